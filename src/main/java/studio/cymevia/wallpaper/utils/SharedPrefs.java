/*
 * Reads and writes the app's persistent settings and flags, all kept in one private preferences
 * file named by APP_SHARED_PREF. Each setter opens the file, puts one value and calls apply. apply
 * updates the in-memory copy at once and writes to disk in the background, so a getter called
 * right after sees the new value. Each getter supplies its own default for a key that was never
 * written: COMPOSITION for the wallpaper type, false for most flags, true for screen time on taps,
 * AppConfig's daily limit for the screen limit, and the current time for a wallpaper's last
 * tracked time.
 */
package studio.cymevia.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import studio.cymevia.wallpaper.services.BaseWallPaperService;

public class SharedPrefs {

    /**
     * Values stored under WALLPAPER_TYPE by setWallpaperType.
     */
    public final static int COMPOSITION = 1, GLOW = 2, RADIAL = 3;
    public static final String APP_SHARED_PREF = "APP_SHARED_PREF";
    public static final String WALLPAPER_TYPE = "WALLPAPER_TYPE";
    public static final String CATEGORY_DB_UPDATED = "CATEGORY_DB_UPDATED";
    public static final String APP_DB_UPDATED = "APP_DB_UPDATED_V2";
    private static final String TERMS_ACCEPT_STATUS = "TERMS_ACCEPT_STATUS";
    private static final String SCREENTIME_ON_TAPS = "SCREENTIME_ON_TAPS";
    private static final String APPS_CATEGORY_CHANGED = "APPS_CATEGORY_CHANGED";

    /*Daily screen time limit*/
    public static final String DAILY_SCREEN_LIMIT_MINUTES = "DAILY_SCREEN_LIMIT_MINUTES";


    /**
     * Stores any int without checking it against COMPOSITION, GLOW or RADIAL.
     */
    public static void setWallpaperType(Context context, int whichWallpaper){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(WALLPAPER_TYPE, whichWallpaper);
        edit.apply();
    }

    public static int getWallPaperType(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        // Falls back to COMPOSITION when no type has been saved.
        return prefs.getInt(WALLPAPER_TYPE, COMPOSITION);
    }

    /**
     * Stays false until updateCategoryDb runs. No method here sets it back to false.
     */
    public static boolean isCategoryDbUpdated(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CATEGORY_DB_UPDATED, false);
    }

    /**
     * One-way flag. It is written as true and never cleared in this class.
     */
    public static void updateCategoryDb(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CATEGORY_DB_UPDATED, true);
        editor.apply();
    }

    /**
     * Same pattern as isCategoryDbUpdated, under its own key.
     */
    public static boolean isAppDbUpdated(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(APP_DB_UPDATED, false);
    }

    public static void updateAppDb(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(APP_DB_UPDATED, true);
        editor.apply();
    }

    /**
     * Stores the minutes unchecked, so zero or a negative value is kept as given.
     */
    public static void setScreenLimitPref(Context context, int minutes){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DAILY_SCREEN_LIMIT_MINUTES, minutes);
        editor.apply();
    }

    /**
     * Returns 210 until setScreenLimitPref has stored a value.
     */
    public static int getScreenLimitPref(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        return prefs.getInt(DAILY_SCREEN_LIMIT_MINUTES, AppConfig.DEFAULT_DAILY_LIMIT_MINUTES);
    }



    /**
     * The key is the wallpaper's value string, so each wallpaper type keeps its own timestamp in
     * the shared file.
     */
    public static void setWallpaperLastTrackedTime(Context context, BaseWallPaperService.WallPaper wallPaper, long time){
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(wallPaper.value, time);
        editor.apply();
    }

    public static long getWallpaperLastTrackedTime(Context context, BaseWallPaperService.WallPaper wallPaper){
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        // Defaults to now for a wallpaper never tracked. The current time minus this result then
        // comes out near zero, not the time since the epoch.
        return prefs.getLong(wallPaper.value, System.currentTimeMillis());
    }

    /**
     * Can only mark the terms as accepted. Nothing here resets the flag.
     */
    public static void setTermsAcceptStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TERMS_ACCEPT_STATUS, true);
        editor.apply();
    }

    public static boolean isTermsAccepted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(TERMS_ACCEPT_STATUS, false);
    }

    /*Screentime on wallpaper taps*/
    public static void setScreenTimeOnTapsStatus(Context context, boolean isScreenTimeTapsEnabled) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SCREENTIME_ON_TAPS, isScreenTimeTapsEnabled);
        editor.apply();
    }

    /**
     * Defaults to true, so the feature counts as enabled until it is turned off.
     */
    public static boolean isScreenTimeOnTapsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(SCREENTIME_ON_TAPS, true);
    }

    /*Set when the store lookup stores new app categories, so the wallpapers reload at once*/
    public static void setAppsCategoryChanged(Context context, boolean isChanged) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(APPS_CATEGORY_CHANGED, isChanged);
        editor.apply();
    }

    /**
     * Reads false until setAppsCategoryChanged stores true.
     */
    public static boolean isAppsCategoryChanged(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(APPS_CATEGORY_CHANGED, false);
    }
}
