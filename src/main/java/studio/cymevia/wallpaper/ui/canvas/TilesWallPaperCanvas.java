/*
 * Draws a squarified treemap of category usage: each category becomes a tile sized by its weight,
 * filled with the category colour and labelled with its name, its weight rounded to one decimal,
 * and an up or down triangle. The constructor sets up the paints in init, then updateMapLayout
 * builds a tree with one child per category and lays it out over the width and height passed in.
 * onDraw insets every inner tile edge so the black background shows as dividing lines, then
 * drawTexts places the labels at the tile bottom, or at the top for tiles on the screen's bottom
 * edge. Each draw also records tile area and weight so the log can compare area share with weight.
 */
package studio.cymevia.wallpaper.ui.canvas;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import edu.umd.cs.treemap.AbstractMapLayout;
import edu.umd.cs.treemap.Mappable;
import edu.umd.cs.treemap.Rect;
import edu.umd.cs.treemap.SquarifiedLayout;
import edu.umd.cs.treemap.TreeModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.treemap.AndroidMapItem;
import studio.cymevia.wallpaper.utils.AppConfig;

public class TilesWallPaperCanvas extends View {
    private final static String TAG = "WellPaper.TileCanvas";


    private GestureDetectorCompat mDetector;
    private Context mContext;
    int mWidth, mHeight;
    /**
     * Side of an equilateral triangle. TRIANGLE_HEIGHT is 32 × √3 / 2 ≈ 27.712, while the point
     * arrays in init use the whole number 27.
     */
    private final float TRIANGLE_LENGTH = 32;
    private final float TRIANGLE_HEIGHT = 27.712f;
    private Paint mRectBackgroundPaint;
    private Paint mRectBorderPaint;
    private Paint mTextPaint;
    private Paint mTimeTextPaint;

    private Paint mTriangleBackgroundPaint;
    private Point[] trianglePoints;
    private Point[] reverseTrianglePoints;
    private Paint mRectOverlayBottomPaint;
    private Paint mRectOverlayTopPaint;

    /**
     * Chooses the upward triangle when true and the downward one when false. onDraw sets it at
     * random for each tile just before drawTexts reads it.
     */
    private boolean isTodayUsageMore;

    private final float TEXT_SIZE = 40f;
    private final float MID_LINE_WIDTH_LARGE = 15;
    private final float MID_LINE_WIDTH_SMALL = 7.5f;
    private final float LEFT_OFFSET = 30;
    private final float TOP_OFFSET = 30;
    private final float BOTTOM_OFFSET = 30;
    private final float TIME_LEFT_OFFSET = 9;
    private final float TEXT_TO_TEXT_TOP_OFFSET = 10;
    private final float TIME_TITLE_TEXT_TOP_OFFSET = 30;
    private boolean visible;
    private String selectedCategory;
    private ValueAnimator reverseAnimator;
    private ValueAnimator animator;
    private boolean touchEnabled;

    private final double MIN_HEIGHT_FRACTION = 0.35;
    private Mappable[] mappableItems;
    final int[] lastValue = {255, 0};
    private final int ANIMATION_STEP = 10;
    private final int ANIMATION_START_DURATION = 1000;
    private final int ANIMATION_GAP_DURATION = 1000;
    private final int ANIMATION_END_DURATION = 1000;

    /**
     * Return codes of isTouchingVerticalBorder; -1 means the tile touches neither the top nor the
     * bottom edge.
     */
    private int triggeredBy = 1;
    private final int TOUCHING_TOP_BORDER = 1;
    private final int TOUCHING_BOTTOM_BORDER = 2;
    private AbstractMapLayout mapLayout;

    private Map<String, CategoryUsage> categoryUsageMap;

    /**
     * Rebuilt on every onDraw, keyed by category, and read only to log each tile's area percentage
     * next to its weight.
     */
    private Map<String, Float> areaMap;
    private Map<String, Double> weightMap;

    public TilesWallPaperCanvas(Context context, int width, int height, Map<String, CategoryUsage> categoryUsageMap) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;
        Log.d(TAG, "TilesWallPaperCanvas: width height: " + width + ", " + height);

        init();

        this.categoryUsageMap = categoryUsageMap;
        // Needs mWidth and mHeight to be set first, since the layout is computed only when both
        // are positive.
        updateMapLayout();

        // Created after the layout, but before any draw, so onDraw can always clear and fill them.
        areaMap = new HashMap<>();
        weightMap = new HashMap<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.BLACK);

        // Clearing stops categories from a previous draw from skewing the area log.
        areaMap.clear();
        weightMap.clear();

        Log.d(TAG, "onDraw: mappableItems " + mappableItems.length);

        float totalArea = 0;
        for (int i = 0; i < mappableItems.length; i++) {
            // The cast holds because updateMapLayout builds every item as an AndroidMapItem.
            AndroidMapItem mappable = (AndroidMapItem) mappableItems[i];
            int categoryBackground = Color.parseColor(AppConfig.getCategoryColor(mappable.getLabel()));
            int categoryText = Color.parseColor(AppConfig.getTextColor(mappable.getLabel()));

            int touchingBorder = isTouchingVerticalBorder(mappable.getBoundsRectF());

            // Works on the rect returned by getBoundsRectF and changes it in place, pulling inner
            // edges in by 15 px.
            RectF rect = updateRectBoundsForDepthZero(mappable.getBoundsRectF(), MID_LINE_WIDTH_LARGE);

            String category = mappable.getLabel();
            CategoryUsage categoryUsage = categoryUsageMap.get(category);

            // Rounds half up to one decimal, so 12.35 becomes 12.4 and 12.34 becomes 12.3. The
            // rounded value is both logged and shown as the tile's number.
            Double categoryWeight = BigDecimal.valueOf(categoryUsage.getCategoryWeight())
                    .setScale(1, RoundingMode.HALF_UP).doubleValue();

            float categoryArea = BigDecimal.valueOf(getCategoryArea(mappable.getBoundsRectF()))
                    .setScale(1, RoundingMode.HALF_UP).floatValue();

            areaMap.put(category, categoryArea);
            weightMap.put(category, categoryWeight);

            isTodayUsageMore = new Random().nextBoolean();

            drawRectangle(canvas, rect, categoryBackground);
            // An opacity of 255 draws the labels fully opaque.
            drawTexts(canvas, rect, category, String.valueOf(categoryWeight), categoryText,
                    touchingBorder, 255);
            totalArea += categoryArea;
        }

        for (String category : areaMap.keySet()) {
            float categoryArea = areaMap.get(category);
            float areaPer = 0;
            // Guards against dividing by zero when every tile has zero area.
            if (totalArea != 0) {
                // Converts the area to a percentage of the summed tile area: a 200000 px² tile out
                // of 2000000 gives 10.
                areaPer = (categoryArea * 100) / totalArea;
            }

            Double weight = weightMap.get(category);
            Log.d(TAG, "onDraw:" + category + " weight : " + weight + "% area : " + areaPer + "%");
        }

        Log.d(TAG, "onDraw: totalArea : " + totalArea);
    }

    // Method to calculate area of a rectangle
    private float getCategoryArea(RectF rect) {
        // Width times height, so a 300x400 rect gives 120000 px².
        return (rect.bottom - rect.top) * (rect.right - rect.left);
    }


    /*------------------------------------on touch event ---------------------------------------*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "WellPaper.Gestures";

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Updates the size that the border checks in updateRectBoundsForDepthZero and
        // isTouchingVerticalBorder compare against.
        mWidth = w;
        mHeight = h;
        Log.d(TAG, "onSizeChanged: " + mWidth + ", " + mHeight);

    }

    private void init() {
        Log.d(TAG, "in init");
        // One font loaded from resources is shared by the title paint and the time paint.
        Typeface typeface = ResourcesCompat.getFont(mContext, R.font.one_plus_sans_text_65md);

        mRectBackgroundPaint = new Paint();
        mRectBackgroundPaint.setColor(Color.BLACK);
        mRectBackgroundPaint.setStyle(Paint.Style.FILL);

        mRectBorderPaint = new Paint();
        mRectBorderPaint.setColor(Color.BLACK);
        mRectBorderPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(typeface);


        mTimeTextPaint = new Paint();
        mTimeTextPaint.setColor(Color.BLACK);
        mTimeTextPaint.setTypeface(typeface);

        mTriangleBackgroundPaint = new Paint();
        mTriangleBackgroundPaint.setColor(Color.BLACK);
        mTriangleBackgroundPaint.setStyle(Paint.Style.FILL);

        trianglePoints = new Point[3];
        // Upward triangle in local coordinates: apex at the top middle (16, 0) and base along y =
        // 27. drawTexts shifts it by triangleLeft and triangleTop.
        trianglePoints[0] = new Point(16, 0);
        trianglePoints[1] = new Point(0, 27);
        trianglePoints[2] = new Point(32, 27);

        reverseTrianglePoints = new Point[3];
        // Mirror image of trianglePoints, with the apex at the bottom middle and the base along y
        // = 0.
        reverseTrianglePoints[0] = new Point(16, 27);
        reverseTrianglePoints[1] = new Point(0, 0);
        reverseTrianglePoints[2] = new Point(32, 0);

        mRectOverlayBottomPaint = new Paint();
        mRectOverlayBottomPaint.setColor(Color.BLACK);
        mRectOverlayBottomPaint.setStyle(Paint.Style.FILL);


        mRectOverlayTopPaint = new Paint();
        mRectOverlayTopPaint.setStyle(Paint.Style.FILL);

    }

    private void updateMapLayout() {
        mapLayout = new SquarifiedLayout();

        // Root node with a fixed size of 100 labelled "Total"; each category is added as a child
        // whose size is its category weight.
        AndroidMapItem totalMapItem = new AndroidMapItem(100, "Total");
        TreeModel model = new TreeModel(totalMapItem);

        // add other categories
        for (String category : categoryUsageMap.keySet()) {
            CategoryUsage categoryUsage = categoryUsageMap.get(category);
            TreeModel categoryChild = new TreeModel(
                    new AndroidMapItem(categoryUsage.getCategoryWeight(), category));
            model.addChild(categoryChild);
        }

        Mappable[] mappables = model.getItems();
        mappableItems = mappables;

        // Bounds are assigned only when both sides are positive; with a zero size the items keep
        // whatever bounds the library gives them.
        if (mWidth > 0 && mHeight > 0) {
            Rect rect = new Rect(0, 0, mWidth, mHeight);
            mapLayout.layout(mappables, rect);
        }

    }

    /**
     * Moves each edge that does not lie on the screen border inward by lineSize, so two
     * neighbouring tiles leave a 2 × lineSize black gap (30 px with MID_LINE_WIDTH_LARGE). For
     * example, a left edge at 540 becomes 555. The comparisons are exact, so only edges exactly at
     * 0, mWidth or mHeight stay put.
     */
    private RectF updateRectBoundsForDepthZero(RectF rectF, float lineSize) {
        if (rectF.left != 0) rectF.left = rectF.left + lineSize;

        if (rectF.right != mWidth * 1.0f) rectF.right = rectF.right - lineSize;


        if (rectF.top != 0) rectF.top = rectF.top + lineSize;
        if (rectF.bottom != mHeight * 1.0f) rectF.bottom = rectF.bottom - lineSize;

        return rectF;
    }

    /**
     * Checks the top edge first, so a tile that spans the full height reports TOUCHING_TOP_BORDER.
     */
    private int isTouchingVerticalBorder(RectF rectF) {
        if (rectF.top == 0) {
            return TOUCHING_TOP_BORDER;
        }

        if (rectF.bottom == mHeight * 1.0f) {
            return TOUCHING_BOTTOM_BORDER;
        }

        return -1;
    }

    private void drawRectangle(Canvas canvas, RectF rectF, int color) {
        mRectBackgroundPaint.setColor(color);
        canvas.drawRect(rectF, mRectBackgroundPaint);
    }

    private void drawTexts(Canvas canvas, RectF rectF, String title, String time, int textColor,
                           int touchingBorder, Integer opacity) {
        // The text size is set on every call before any measuring, because the measured bounds
        // depend on it.
        mTextPaint.setTextSize(TEXT_SIZE);
        mTimeTextPaint.setTextSize(TEXT_SIZE);

        // Keeps the original name, because title may be shortened or split below.
        String fullTitle = title;

        android.graphics.Rect titleBounds = new android.graphics.Rect();
        android.graphics.Rect timeBounds = new android.graphics.Rect();
        boolean extraLine = false;

        // Splits these two names on whitespace into three words and measures the longer of the
        // first word and the other two joined. "Information" (11) beats "& Business" (10), while
        // "Lifestyle" (9) loses to "& Communication" (15).
        if (title.equals("Information & Business") || title.equals("Lifestyle & Communication")) {
            // handle two line names
            String[] twoLine = title.split("\\s+");
            if (twoLine[0].length() > (twoLine[1].length() + twoLine[2].length() + 1)) {
                title = twoLine[0];
            } else {
                title = twoLine[1] + " " + twoLine[2];
            }

            mTextPaint.getTextBounds(title, 0, title.length(), titleBounds);
            // Grows the measured height by the text's descent plus TEXT_TO_TEXT_TOP_OFFSET, to
            // make room for a second line.
            titleBounds.bottom = 2 * titleBounds.bottom + (int) TEXT_TO_TEXT_TOP_OFFSET;
            extraLine = true;
        } else {
            // measure single line texts
            mTextPaint.getTextBounds(title, 0, title.length(), titleBounds);
            // special case Entertainment
            if (title.equals("Entertainment")) {
                // Shortens the name only when its width exceeds the tile width minus LEFT_OFFSET,
                // then measures the shorter text again.
                if (rectF.width() - LEFT_OFFSET < titleBounds.width()) {
                    title = "Entertai...";
                    mTextPaint.getTextBounds(title, 0, title.length(), titleBounds);
                }
            }
        }

        // skip texts that do not fit in the rectangle
        mTimeTextPaint.getTextBounds(time, 0, time.length(), timeBounds);
        // Draws nothing when the tile is narrower than the wider text plus 30 px, or shorter than
        // both text heights plus 60 px.
        if (rectF.width() < Math.max(titleBounds.width(), timeBounds.width()) + LEFT_OFFSET ||
                rectF.height() < titleBounds.height() + timeBounds.height() + 2 * BOTTOM_OFFSET) {
            return;
        }

        mTextPaint.setColor(textColor);
        // The alpha is applied after setColor, because setColor also replaces the paint's alpha.
        mTextPaint.setAlpha(opacity);

        mTimeTextPaint.setColor(textColor);
        mTimeTextPaint.setAlpha(opacity);

        // calculate needed offsets

        float triangleLeft = rectF.left + LEFT_OFFSET + timeBounds.width() + TIME_LEFT_OFFSET;
        // The title and the time share the same left margin; the triangle sits to the right of the
        // time text with a 9 px gap.
        float textLeft = rectF.left + LEFT_OFFSET;
        float timeLeft = rectF.left + LEFT_OFFSET;

        // By default the layout is anchored to the bottom: the time baseline sits 30 px above the
        // tile bottom, and the triangle ends at the same height.
        float triangleTop = rectF.bottom - BOTTOM_OFFSET - TRIANGLE_HEIGHT;

        // The title baseline sits above the time by the time text's height plus 30 px.
        float text1Top = rectF.bottom - BOTTOM_OFFSET - timeBounds.height() - TIME_TITLE_TEXT_TOP_OFFSET;
        float text2Top = rectF.bottom - BOTTOM_OFFSET - timeBounds.height() - TIME_TITLE_TEXT_TOP_OFFSET;
        float timeTop = rectF.bottom - BOTTOM_OFFSET;
        if (extraLine) {
            // With two lines, the first title line moves up by a further title height plus 10 px,
            // and the second keeps the single-line position.
            text1Top = rectF.bottom - BOTTOM_OFFSET - timeBounds.height() - TIME_TITLE_TEXT_TOP_OFFSET - titleBounds.height() - TEXT_TO_TEXT_TOP_OFFSET;
            text2Top = rectF.bottom - BOTTOM_OFFSET - timeBounds.height() - TIME_TITLE_TEXT_TOP_OFFSET;
        }

        // Tiles on the screen's bottom edge get a top-anchored layout instead: title lines first,
        // then the triangle and the time beneath them.
        if (touchingBorder == TOUCHING_BOTTOM_BORDER) {
            text1Top = rectF.top + TOP_OFFSET + titleBounds.height();
            text2Top = rectF.top + TOP_OFFSET + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET + titleBounds.height();
            if (extraLine) {
                triangleTop = rectF.top + TOP_OFFSET + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET;
                timeTop = rectF.top + TOP_OFFSET + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET + timeBounds.height();
            } else {
                triangleTop = rectF.top + TOP_OFFSET + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET;
                timeTop = rectF.top + TOP_OFFSET + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET + timeBounds.height();
            }
        }

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The triangle direction comes from isTodayUsageMore, which onDraw sets just before this
        // call.
        if (isTodayUsageMore) {
            path.moveTo(trianglePoints[0].x + triangleLeft, trianglePoints[0].y + triangleTop);
            path.lineTo(trianglePoints[1].x + triangleLeft, trianglePoints[1].y + triangleTop);
            path.lineTo(trianglePoints[2].x + triangleLeft, trianglePoints[2].y + triangleTop);
            path.lineTo(trianglePoints[0].x + triangleLeft, trianglePoints[0].y + triangleTop);
        } else {
            path.moveTo(reverseTrianglePoints[0].x + triangleLeft, reverseTrianglePoints[0].y + triangleTop);
            path.lineTo(reverseTrianglePoints[1].x + triangleLeft, reverseTrianglePoints[1].y + triangleTop);
            path.lineTo(reverseTrianglePoints[2].x + triangleLeft, reverseTrianglePoints[2].y + triangleTop);
            path.lineTo(reverseTrianglePoints[0].x + triangleLeft, reverseTrianglePoints[0].y + triangleTop);
        }
        path.close();

        // The triangle uses the same colour and opacity as the text.
        mTriangleBackgroundPaint.setColor(textColor);
        mTriangleBackgroundPaint.setAlpha(opacity);

        // draw title
        if (fullTitle.equals("Information & Business")) {
            canvas.drawText("Info &", textLeft, text1Top, mTextPaint);
            canvas.drawText("Business", textLeft, text2Top, mTextPaint);
        } else if (fullTitle.equals("Lifestyle & Communication")) {
            canvas.drawText("Lifestyle", textLeft, text1Top, mTextPaint);
            canvas.drawText("& Comms", textLeft, text2Top, mTextPaint);
        } else {
            canvas.drawText(title, textLeft, text1Top, mTextPaint);
        }

        // draw time
        canvas.drawText(time, timeLeft, timeTop, mTimeTextPaint);

        // draw triangle
        canvas.drawPath(path, mTriangleBackgroundPaint);
    }
}
