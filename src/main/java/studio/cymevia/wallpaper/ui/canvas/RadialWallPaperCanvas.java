/*
 * Paints a wallpaper of soft, blurred radial-gradient circles over a white full-screen rectangle,
 * with one circle for each usage category. The constructor calls prepareData, which copies the
 * map's values into categoryUsageList, sums their usage into totalUsage and sorts the list by
 * ascending usage, so heavier categories are painted later and land on top. onDraw then takes each
 * category's centre and three colours from AppConfig. It moves the gradient's middle colour stop
 * from 0.5 towards 0.9 in proportion to that category's share of the total.
 */
package studio.cymevia.wallpaper.ui.canvas;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.utils.AppConfig;

public class RadialWallPaperCanvas extends View {
    private final static String TAG = "WellPaper.RadialCanvas";

    private final Context mContext;
    private final Paint paint;
    private long totalUsage;
    private final Paint whitePaint;
    private int screenWidth, screenHeight;

    /**
     * Half of the larger screen side, so 1080x2400 gives 1200. It serves as the gradient radius,
     * the circle radius and the blur radius.
     */
    private float initRadius;

    private final List<CategoryUsage> categoryUsageList;
    private Map<String, CategoryUsage> categoryUsageMap;

    private BlurMaskFilter blurMaskFilter;

    public RadialWallPaperCanvas(Context context, int width, int height, Map<String, CategoryUsage> categoryUsageMap) {
        super(context);
        mContext = context;
        categoryUsageList = new ArrayList<>();
        this.categoryUsageMap = categoryUsageMap;

        this.screenWidth = width;
        this.screenHeight = height;

        Log.d(TAG, "width : " + screenWidth + " height : " + screenHeight);

        initRadius = (Math.max(this.screenWidth, this.screenHeight)) / 2f;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#ffffff"));

        // The blur radius equals the circle radius, so each circle fades out over its whole radius
        // instead of having a hard edge.
        blurMaskFilter = new BlurMaskFilter(initRadius, BlurMaskFilter.Blur.NORMAL);

        prepareData();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "draw");
        canvas.drawColor(Color.BLACK);
        Log.d(TAG, "draw: " + canvas.isHardwareAccelerated());
        // Covers only the size given to the constructor. Any part of the view beyond screenWidth x
        // screenHeight keeps the black fill.
        canvas.drawRect(0, 0, screenWidth, screenHeight, whitePaint);

        for (int i = 0; i < categoryUsageList.size(); i++) {
            CategoryUsage categoryUsage = categoryUsageList.get(i);
            String categoryName = categoryUsage.getCategoryName();

            // Because prepareData seeds totalUsage with 1, the total is always at least 1 and the
            // ratio stays below 1, even for a single category.
            float ratio = totalUsage > 0 ? ((float) categoryUsage.getTotalCategoryUsage() / totalUsage) : 0f;

            float increment = ratio * 0.4f;

            // val lies in [0.5, 0.9). For example, usage 300 of a total of 1000 gives ratio 0.3,
            // increment 0.12 and val 0.62.
            float val = increment + 0.5f;

            int[] centre = AppConfig.getRadialCategoryCircleCentre(categoryName);

            int[] colorSet = AppConfig.getRadialCategoryColorSet(categoryName);

            // The three stops (0, val, 1) must pair with exactly three colours in colorSet,
            // because RadialGradient rejects colour and position arrays of different lengths.
            RadialGradient radialGradient = new RadialGradient(
                    centre[0], centre[1],
                    initRadius,
                    colorSet,
                    new float[]{0.0f, val, 1.0f},
                    Shader.TileMode.CLAMP);

            // One Paint is shared by all circles, so its shader is replaced for each category
            // before drawing.
            paint.setShader(radialGradient);
            paint.setMaskFilter(blurMaskFilter);
            canvas.drawCircle(
                    centre[0], centre[1],
                    initRadius,
                    paint
            );
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Rebuilds the list from scratch and starts totalUsage at 1, not 0. An empty map therefore
     * leaves an empty list and a total of 1, and onDraw draws only the white rectangle.
     */
    void prepareData() {
        totalUsage = 1;
        categoryUsageList.clear();

        for (String key : categoryUsageMap.keySet()) {
            CategoryUsage categoryUsage = categoryUsageMap.get(key);
            categoryUsageList.add(categoryUsage);
            totalUsage += categoryUsage.getTotalCategoryUsage();
        }

        // Sorts ascending by usage, so the largest categories are drawn last and overlap the
        // smaller ones.
        categoryUsageList.sort((o1, o2) -> (int)(o1.getTotalCategoryUsage() - o2.getTotalCategoryUsage()));
    }
}
