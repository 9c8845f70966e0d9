/*
 * Draws a squarified treemap of the items taken from a TreeModel. Each box gets a fill color and,
 * when it is large enough, a triangle, a label and a duration text on top. onSizeChanged lays the
 * items out over the whole view, and onDraw then reads each item's bounds, so drawing depends on a
 * size change having happened first. A touch starts a fade that raises a shared opacity from 0 to
 * 255 over two seconds and then lowers it again. Each animation frame updates opacity and
 * invalidates the view, and onDraw applies it to the triangle and both texts while box fills stay
 * opaque.
 */
package studio.cymevia.wallpaper.treemap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import edu.umd.cs.treemap.AbstractMapLayout;
import edu.umd.cs.treemap.Mappable;
import edu.umd.cs.treemap.Rect;
import edu.umd.cs.treemap.SquarifiedLayout;
import edu.umd.cs.treemap.TreeModel;

import studio.cymevia.wallpaper.utils.Utils;

/**
 * A view which draws MapItems from a model using a SquarifiedLayout.
 */

public class MapLayoutViewDemo extends View {

    private final String TAG = "TreeMap.MapLayout";

    private AbstractMapLayout mapLayout;
    private Mappable[] mappableItems;

    // Corner points of the triangle
    private Point[] trianglePoints;
    private Paint mRectBackgroundPaint;
    private Paint mRectBorderPaint;
    private Paint mTextPaint;
    private Paint mTimeTextPaint;
    private Paint mTriangleBackgroundPaint;
    /**
     * Fill colors are picked by item index modulo seven, so the eighth item reuses the first
     * color.
     */
    private String[] colors = new String[]{
            "#96ceb4",
            "#ffeead",
            "#ff6f69",
            "#ffcc5c",
            "#88d8b0",
            "#f37735",
            "#bbbbbb"};

    /**
     * Last value seen by the forward animator (index 0) and the reverse animator (index 1); a
     * frame that repeats the previous value skips the redraw. It is held in an array so the
     * anonymous listeners can update it.
     */
    final int lastValue[] = {255, 0};
    private ValueAnimator reverseAnimator;
    /**
     * Alpha from 0 to 255 applied to the triangle and texts; it starts at 0, so these overlays are
     * invisible until the first touch.
     */
    private int opacity = 0;
    private ValueAnimator animator;

    /**
     * Boxes must be strictly wider and taller than these pixel sizes to get the triangle and
     * texts; smaller boxes show only their fill and border.
     */
    private final int minRectWidth = 200;
    private final int minRectHeight = 200;

    /**
     * Inflated from a layout, the view keeps its attributes and has no items, so it draws an
     * empty map; only the TreeModel constructor sets items and paints.
     */
    public MapLayoutViewDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapLayout = new SquarifiedLayout();
        mappableItems = new Mappable[0];
    }

    public MapLayoutViewDemo(Context context, TreeModel model) {
        super(context);

        mapLayout = new SquarifiedLayout();
        mappableItems = model.getTreeItems();
        mRectBackgroundPaint = new Paint();
        mRectBackgroundPaint.setColor(Color.CYAN);
        mRectBackgroundPaint.setStyle(Paint.Style.FILL);
        mRectBorderPaint = new Paint();
        mRectBorderPaint.setColor(Color.BLACK);
        mRectBorderPaint.setStyle(Paint.Style.STROKE);
        mRectBorderPaint.setStrokeWidth(2);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(20);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        mTimeTextPaint = new Paint();
        mTimeTextPaint.setColor(Color.BLACK);
        mTimeTextPaint.setTextSize(20);
        mTimeTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        mTriangleBackgroundPaint = new Paint();
        mTriangleBackgroundPaint.setColor(Color.BLACK);
        mTriangleBackgroundPaint.setStyle(Paint.Style.FILL);

        // Triangle in local coordinates: apex at (40,0), base from (20,40) to (60,40);
        // drawTriangle shifts it into each box's lower left corner.
        trianglePoints = new Point[3];
        trianglePoints[0] = new Point(40, 0);
        trianglePoints[1] = new Point(20, 40);
        trianglePoints[2] = new Point(60, 40);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Lays out the items over the full new size so each item's bounds match the view; onDraw
        // only reads these bounds and never lays out itself.
        mapLayout.layout(mappableItems, new Rect(0, 0, w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both animators are built once, on the first touch; later touches only restart the
        // forward fade.
        if(animator != null && reverseAnimator != null) {

            // Do it only if there is no running animator
            if (!animator.isRunning() && !reverseAnimator.isRunning()) {
                animator.start();
            }
        } else {
            animator = ValueAnimator.ofInt(0, 255);
            animator.setDuration(2000);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Skips a redundant invalidate when the int animator yields the same value on
                    // consecutive frames.
                    if (value != lastValue[0]) {
                        opacity = value;
                        lastValue[0] = value;
                        invalidate();
                    }
                }
            });

            // Chains the fade out: when the forward animation finishes the reverse one starts, so
            // one touch gives four seconds of fade in and out. Touches during either half are
            // ignored by the running checks.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    reverseAnimator.start();
                }
            });

            reverseAnimator = ValueAnimator.ofInt(255, 0);
            reverseAnimator.setDuration(2000);
            reverseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    if (value != lastValue[1]) {
                        opacity = value;
                        lastValue[1] = value;
                        invalidate();
                    }
                }
            });

            // Do it only if there is no running animator
            if (!animator.isRunning() && !reverseAnimator.isRunning()) {
                animator.start();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mappableItems.length; i++) {
            int color = Color.parseColor(colors[i % colors.length]);
            // The cast requires every item in the model to be an AndroidMapItem, which supplies
            // both the RectF bounds and the label.
            AndroidMapItem item = (AndroidMapItem) mappableItems[i];

            RectF bounds = item.getBoundsRectF();
            drawRectangle(canvas, item.getBoundsRectF(), color);
            drawTriangle(canvas, bounds, opacity);
            drawText(canvas, item.getLabel(), item.getBoundsRectF(), opacity);
            // The weight is truncated to int before formatting; for example, a weight of 90.7 is
            // passed to Utils.formatSeconds as 90.
            drawTimeText(canvas, Utils.formatSeconds((int) item.getWeight()), bounds, opacity);
        }
    }

    private void drawRectangle(Canvas canvas, RectF bounds, int color) {
        mRectBackgroundPaint.setColor(color);
        canvas.drawRect(bounds, mRectBackgroundPaint);
        canvas.drawRect(bounds, mRectBorderPaint);
    }

    private void drawTriangle(Canvas canvas, RectF bounds, int opacity) {
        if (bounds.width() > minRectWidth && bounds.height() > minRectHeight) {
            // Works out to bounds.left + 10, which is 30 minus half the 40-pixel base width. For
            // bounds with left 0 and bottom 500 the start is (10, 430). That puts the apex at (50,
            // 430) and the base from (30, 470) to (70, 470), 30 pixels above the bottom edge.
            float triangleStartingX = (float) (bounds.left + 30 -
                    ((trianglePoints[2].x - trianglePoints[1].x) / 2.0));
            float triangleStartingY = bounds.bottom - (trianglePoints[1].y -
                    trianglePoints[0].y) - 30f;

            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(trianglePoints[0].x + triangleStartingX, trianglePoints[0].y + triangleStartingY);
            path.lineTo(trianglePoints[1].x + triangleStartingX, trianglePoints[1].y + triangleStartingY);
            path.lineTo(trianglePoints[2].x + triangleStartingX, trianglePoints[2].y + triangleStartingY);
            path.lineTo(trianglePoints[0].x + triangleStartingX, trianglePoints[0].y + triangleStartingY);
            path.close();

            // Alpha is set on the shared paint on each call, so every triangle in a frame uses the
            // current opacity.
            mTriangleBackgroundPaint.setAlpha(opacity);
            canvas.drawPath(path, mTriangleBackgroundPaint);
        }
    }

    private void drawText(Canvas canvas, String text, RectF bounds, Integer opacity) {
        if (bounds.width() > minRectWidth && bounds.height() > minRectHeight) {
            int textSpacing = 20;
            // Overrides the size 20 set in the constructor; the baseline sits 40 pixels below the
            // top edge and 20 in from the left.
            mTextPaint.setTextSize(40);
            mTextPaint.setAlpha(opacity);
            canvas.drawText(text, bounds.left + textSpacing,
                    bounds.top + textSpacing + textSpacing, mTextPaint);
        }
    }

    private void drawTimeText(Canvas canvas, String text, RectF bounds, Integer opacity) {
        if (bounds.width() > minRectWidth && bounds.height() > minRectHeight) {
            mTimeTextPaint.setAlpha(opacity);
            int textSpacing = 20;
            mTimeTextPaint.setTextSize(40);
            // The baseline is 40 pixels above the bottom edge and 100 in from the left, to the
            // right of the triangle, which ends at left + 70.
            canvas.drawText(text, bounds.left + 100,
                    bounds.bottom - textSpacing - textSpacing, mTimeTextPaint);
        }
    }

}
