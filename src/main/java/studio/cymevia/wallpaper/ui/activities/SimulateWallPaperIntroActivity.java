/*
 * Renders a full-screen preview of the tiles or radial wallpaper from category usage figures
 * passed in through the intent, rather than from device usage. onCreate reads the "MAP" extra and
 * the selected wallpaper type, and turns the usage map into CategoryUsage entries weighted by
 * getTodayCategoryUsageMapSimulate. It then measures the real display size and hands the size and
 * the weights to the matching canvas view, which becomes the content view. The window is set to
 * draw under transparent system bars with navigation hidden, so the canvas fills the whole screen.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.ui.canvas.RadialWallPaperCanvas;
import studio.cymevia.wallpaper.ui.canvas.TilesWallPaperCanvas;
import studio.cymevia.wallpaper.utils.AppConfig;

public class SimulateWallPaperIntroActivity extends AppCompatActivity {

    private static final String TAG = "WallPaper.Simulate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing translucency and letting the window draw its own bar backgrounds is what lets
        // the transparent status bar colour below take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The "MAP" extra must hold a value for every category in AppConfig.getCategories(),
        // because each value is unboxed to a long when the weights are built.
        Map<String, Long> categoryUsageMap = (Map<String, Long>) getIntent().getSerializableExtra("MAP");

        // With no SELECTED_WALLPAPER extra the tiles preview is shown.
        byte selectedWallPaper = getIntent().getByteExtra(AppConfig.SELECTED_WALLPAPER, AppConfig.TILE_WALLPAPER);

        // Weight each category by its share of the total usage
        Map<String, CategoryUsage> categoryWeightMap = getTodayCategoryUsageMapSimulate(categoryUsageMap);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bar areas, so the canvas is sized for the full screen
        // that the fullscreen flags above expose.
        display.getRealSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Any SELECTED_WALLPAPER value other than tiles or radial leaves the activity with no
        // content view.
        if (selectedWallPaper == AppConfig.TILE_WALLPAPER) {
            setContentView(new TilesWallPaperCanvas(this, screenWidth, screenHeight, categoryWeightMap));
        } else if (selectedWallPaper == AppConfig.RADIAL_WALLPAPER) {
            setContentView(new RadialWallPaperCanvas(this, screenWidth, screenHeight, categoryWeightMap));
        }
    }

    /**
     * Each weight is a 4.0 floor plus the category's share of the total usage scaled to at most 76
     * points. For example, with two categories at 30 and 69, totalTime is 1 + 30 + 69 = 100,
     * giving weights 30 * 0.76 * 100 / 100 + 4 = 26.8 and 69 * 0.76 + 4 = 56.44. Iteration follows
     * the order of AppConfig.getCategories().
     */
    private Map<String, CategoryUsage> getTodayCategoryUsageMapSimulate(Map<String, Long> categoryUsageMap) {


        String[] categories = AppConfig.getCategories();
        List<CategoryUsage> todayCategoryUsageList = new ArrayList<>();
        Random random = new Random();
        for (String category: categories) {
            long eachCategoryTime = categoryUsageMap.get(category);
            // The last argument is drawn at random for each category each time the activity is
            // created.
            CategoryUsage categoryUsage = new CategoryUsage(category, eachCategoryTime, AppConfig.getCategoryColor(category), 1, random.nextBoolean());
            todayCategoryUsageList.add(categoryUsage);
        }

        // Keyed by category name, so a name listed twice in the categories keeps only its last
        // entry.
        HashMap<String, CategoryUsage> categoryWeight = new HashMap<>();
        // Starting at 1 rather than 0 keeps the division below defined; when all usage is zero
        // every category gets 0 * 0.76 * 100 / 1 + 4.0 = 4.0.
        long totalTime = 1;
        for (int i = 0; i < todayCategoryUsageList.size(); i++) {
            long currentCategoryTime = todayCategoryUsageList.get(i).getTotalCategoryUsage();
            totalTime += currentCategoryTime;
        }

        // With this ratio the usage-based parts of all weights add up to just under 76, and the
        // floors add 4.0 per category on top.
        double scaleRatio = 0.76;
        Log.d(TAG, "getTodayCategoryUsageMapSimulate: scaleRatio : "+scaleRatio);
        double totalWeight = 0;
        double minWeight = 4.0;
        for (int i = 0; i < todayCategoryUsageList.size(); i++) {
            CategoryUsage categoryUsage = todayCategoryUsageList.get(i);
            long currentCategoryTime = categoryUsage.getTotalCategoryUsage();

            double currentCategoryWeight;

            if (totalTime != 0) {
                currentCategoryWeight = ((((double) currentCategoryTime) * scaleRatio * 100 / totalTime) + minWeight);
            } else {
                // This is used to provide minimum weight so that all categories will be visible in canvas
                currentCategoryWeight = minWeight;
            }

            categoryUsage.setCategoryWeight(currentCategoryWeight);
            categoryWeight.put(categoryUsage.getCategoryName(), categoryUsage);
            totalWeight = totalWeight + currentCategoryWeight;

            Log.d(TAG, "getTodayCategoryUsageMapSimulate: name : "+ categoryUsage.getCategoryName()
                    +" \tweight : "+currentCategoryWeight
                    +" \tcategoryTime : "+currentCategoryTime);
        }

        Log.d(TAG, "getTodayCategoryUsageMapSimulate: totalWeight : "+totalWeight);
        return categoryWeight;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
