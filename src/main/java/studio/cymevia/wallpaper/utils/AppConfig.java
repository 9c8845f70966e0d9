/*
 * Holds the app's fixed settings: wallpaper type codes, preference and intent keys, the six app
 * categories, and per-category colours and positions used to draw wallpapers. Most lookups scan
 * categories for an exact match and use the index found in a parallel table, so every per-category
 * array must keep the same order as categories. An unknown category falls back to index 0. Each
 * lookup that takes a category calls a method on it, so a null category throws
 * NullPointerException.
 */
package studio.cymevia.wallpaper.utils;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import studio.cymevia.wallpaper.models.CategoryUsage;

public class AppConfig {

    /**
     * Fixed at false, so isDEBUG always returns false.
     */
    private static final boolean DEBUG = false;

    private static final String TAG = "WellPaper.AppConfig";

    /*Wallpaper types*/
    public static final byte TILE_WALLPAPER = 1;
    /**
     * Type codes: tile 1, radial 2, glow 3.
     */
    public static final byte RADIAL_WALLPAPER = 2;
    public static final byte GLOW_WALLPAPER = 3;

    public static final String NO_INTERNET = "NO_INTERNET";
    public static final String ERROR = "ERROR";


    /* Shared pref constants */
    public static final String SELECTED_WALLPAPER = "SELECTED_WALLPAPER";

    /*Wallpaper chooser intent request code*/
    public static final int WALLPAPER_REQUEST_CODE = 120;

    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String NO_CATEGORY = "NO_CATEGORY";
    /**
     * This order is the index key for tileColors, textColors, radialColors, neonColors,
     * radialCategoryStartEnd, radialCircleCentres and the three centre-ratio tables.
     */
    private static final String[] categories = {"Information & Business", "Entertainment", "Social",
            "Lifestyle & Communication", "Game", "Tools"};
    /**
     * 210 minutes is 3.5 hours. SharedPrefs.getScreenLimitPref returns it when no limit has been
     * saved.
     */
    public static final int DEFAULT_DAILY_LIMIT_MINUTES = 210;

    /**
     * Returns the array itself, not a copy, so writing into the result changes every later lookup.
     */
    public static String[] getCategories(){
        return categories;
    }
    /**
     * Splits the six categories into two groups of three. One holds indices 0, 1 and 3
     * (Information & Business, Entertainment, Lifestyle & Communication); the other holds 2, 4 and
     * 5 (Social, Game, Tools). These must stay below categories, because a forward reference to it
     * in an initializer would not compile.
     */
    public static String[] categoriesOne = { categories[0], categories[1], categories[3] };
    public static String[] categoriesTwo = { categories[2], categories[4], categories[5] };

    /**
     * Builds a new HashSet on each call, so callers may change the set without touching
     * categoriesOne.
     */
    public static Set<String> getCategoryOne(){ return new HashSet<>(Arrays.asList(categoriesOne)); }
    public static Set<String> getCategoryTwo(){
        return new HashSet<>(Arrays.asList(categoriesTwo));
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    private static final String[] tileColors = { "#B1B1B1", "#A8332C", "#201B50", "#339185", "#DACCAB", "#C78C49" };
    private static final String[] textColors = {"#000000", "#000000", "#ECECEC", "#000000", "#000000", "#000000" };
    private static final String[] radialColors = { "#E9E9E9", "#FF5D47", "#2E86DE", "#10AC84", "#F368E0", "#FF9F43" };
    private static final String[] neonColors = { "#FEF900", "#FF2079", "#8577FF", "#01F0E3", "#C060FC", "#FFBA69" };
    /**
     * Lists categories in the order that assignCategoryGlowOrder numbers them from 1 to 6.
     */
    private static final String[] categoriesForGlowOrder = { categories[1], categories[0], categories[5],
            categories[3], categories[2], categories[4]};

    /**
     * Below field is mapped using categories
     * Categories: "Information & Business", "Entertainment", "Social",
     *              "Lifestyle & Communication", "Game", "Tools"
     */
    private static final String[][] radialCategoryStartEnd = {
            {"#E9E9E9", "#00E9E9E9" }, {"#FF5D47",  "#00FF5D47" }, {"#2E86DE", "#002E86DE" },
            {"#10AC84", "#0010AC84"}, { "#F368E0", "#00F368E0" }, { "#FF9F43", "#00FF9F43" }
    };
    /**
     * Below field is mapped using categories
     */
    private static final int[][] radialCircleCentres = { { 279, 1152}, { 939, 369}, { 816, 1074 },
        { 279,2046}, {216,423}, {879, 1983} };

    /**
     * Hex alpha byte. getRadialCategoryColorSet puts it in front of a colour's RGB digits to form
     * #AARRGGBB.
     */
    private static final String midAlpha = "40";

    /**
     * Example: "Game" matches index 4 and gives "#DACCAB". A name that matches nothing gives
     * "#B1B1B1".
     */
    public static String getCategoryColor(String category){
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                return tileColors[i];
            }
        }
        return tileColors[0];
    }

    /**
     * Same index scan as getCategoryColor, over neonColors. For example, "Social" gives "#8577FF".
     */
    public static String getCategoryColorForGlow(String category){
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                return neonColors[i];
            }
        }
        return neonColors[0];
    }

    public static String getCategoryColorForRadial(String category){
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                return radialColors[i];
            }
        }
        return radialColors[0];
    }

    /**
     * Only Social gets "#ECECEC". Every other category, including unknown ones, gets "#000000".
     */
    public static String getTextColor(String category){
        if(category.equals(categories[2])) return textColors[2];
        return textColors[0];
    }

    /**
     * Categories: "Information & Business", "Entertainment", "Social",
     *              "Lifestyle & Communication", "Game", "Tools"
     */
    public static final String INFORMATION_AND_BUSINESS = "Information & Business";
    public static final String ENTERTAINMENT = "Entertainment";
    public static final String SOCIAL = "Social";
    public static final String LIFESTYLE_AND_COMM = "Lifestyle & Communication";
    public static final String GAMING = "Game";
    public static final String TOOLS = "Tools";

    /**
     * A category not in categoriesForGlowOrder leaves categoryUsage's current order unchanged.
     */
    public static void assignCategoryGlowOrder(String category, CategoryUsage categoryUsage){
        // Example: "Tools" is categoriesForGlowOrder[2], so its order becomes 3. "Entertainment"
        // is entry 0, so its order becomes 1.
        if(category.contentEquals(categoriesForGlowOrder[0])) {
            categoryUsage.setCategoryOrder(1);
        } else if(category.contentEquals(categoriesForGlowOrder[1])) {
            categoryUsage.setCategoryOrder(2);
        } else if(category.contentEquals(categoriesForGlowOrder[2])) {
            categoryUsage.setCategoryOrder(3);
        } else if(category.contentEquals(categoriesForGlowOrder[3])) {
            categoryUsage.setCategoryOrder(4);
        } else if(category.contentEquals(categoriesForGlowOrder[4])) {
            categoryUsage.setCategoryOrder(5);
        } else if(category.contentEquals(categoriesForGlowOrder[5])) {
            categoryUsage.setCategoryOrder(6);
        }
    }

    /**
     * Returns three ARGB ints for a gradient: the start colour, the same RGB at alpha 0x40, and
     * the end colour. For example, "Social" (index 2) gives "#2E86DE", "#402E86DE" and
     * "#002E86DE".
     */
    public static int[] getRadialCategoryColorSet(String category){
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                // substring(1) drops the '#' so that midAlpha can be placed before the RGB digits.
                return new int[] { Color.parseColor(radialCategoryStartEnd[i][0]),
                        Color.parseColor("#" + midAlpha + radialCategoryStartEnd[i][0].substring(1)),
                        Color.parseColor(radialCategoryStartEnd[i][1])};
            }
        }
        // An unknown category gets index 0's set, built the same way.
        return new int[] { Color.parseColor(radialCategoryStartEnd[0][0]),
                Color.parseColor("#" + midAlpha + radialCategoryStartEnd[0][0].substring(1)),
                Color.parseColor(radialCategoryStartEnd[0][1])};
    }

    /**
     * Returns the stored two-int array itself, so writing into the result changes what later
     * callers get.
     */
    public static int[] getRadialCategoryCircleCentre(String category){
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                return radialCircleCentres[i];
            }
        }
        return radialCircleCentres[0];
    }

    /**
     * Centres of the cosmos planets, the donuts and the botanical flowers, as fractions of the
     * screen's width and height. Mapped using categories, like radialCircleCentres.
     */
    private static final float[][] cosmosCentreRatios = { {0.28f, 0.22f}, {0.72f, 0.15f}, {0.70f, 0.45f},
        {0.30f, 0.58f}, {0.28f, 0.85f}, {0.72f, 0.78f} };
    private static final float[][] donutsCentreRatios = { {0.28f, 0.13f}, {0.72f, 0.23f}, {0.28f, 0.45f},
        {0.72f, 0.55f}, {0.28f, 0.77f}, {0.72f, 0.87f} };
    private static final float[][] floralCentreRatios = { {0.25f, 0.18f}, {0.75f, 0.28f}, {0.30f, 0.45f},
        {0.72f, 0.60f}, {0.25f, 0.75f}, {0.72f, 0.88f} };

    /**
     * The x and y of the result are fractions. For example, "Entertainment" (index 1) gives (0.72,
     * 0.15).
     */
    public static PointF getCosmosCentreRatio(String category){
        return getCentreRatio(cosmosCentreRatios, category);
    }

    public static PointF getDonutsCentreRatio(String category){
        return getCentreRatio(donutsCentreRatios, category);
    }

    public static PointF getFloralCentreRatio(String category){
        return getCentreRatio(floralCentreRatios, category);
    }

    /**
     * A new PointF each call. An unknown category gets index 0.
     */
    private static PointF getCentreRatio(float[][] ratios, String category){
        // A null category throws here. Callers get no fallback for that case.
        for(int i=0; i<categories.length; i++){
            if(category.equals(categories[i])){
                return new PointF(ratios[i][0], ratios[i][1]);
            }
        }
        return new PointF(ratios[0][0], ratios[0][1]);
    }

    public static final String BUG_REPORT_URL = "https://form.asana.com?k=YOUR_FORM_KEY&d=YOUR_FORM_ID";
    /**
     * Ends in an id= query parameter, so the caller appends an application id to form the full
     * link.
     */
    public static final String SHARE_APP_BASE_URL = "https://play.google.com/store/apps/details?id=";


}
