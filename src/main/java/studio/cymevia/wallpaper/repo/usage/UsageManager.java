/*
 * Gives the usage managers shared, lazily created access to the app and category DAOs of
 * AppDatabase. Each getter fills its static field on the first call and returns the cached DAO
 * afterwards, so the context matters only on that first call.
 */
package studio.cymevia.wallpaper.repo.usage;

import android.content.Context;

import studio.cymevia.wallpaper.repo.roomdb.AppDatabase;
import studio.cymevia.wallpaper.repo.roomdb.AppInfoDao;
import studio.cymevia.wallpaper.repo.roomdb.CategoryInfoDao;

public class UsageManager {
    private static final String TAG = "WellPaper.UsageManager";
    private static AppInfoDao appInfoDao;
    private static CategoryInfoDao categoryInfoDao;

    /**
     * synchronized makes concurrent first calls wait for one another, so the field is assigned
     * once and every caller gets the same DAO.
     */
    protected static synchronized AppInfoDao getAppInfoDao(Context context) {
        if (appInfoDao == null) {
            appInfoDao = AppDatabase.getAppDatabaseInstance(context).appInfoDao();
        }
        return appInfoDao;
    }

    protected static synchronized CategoryInfoDao getCategoryInfoDao(Context context) {
        if (categoryInfoDao == null) {
            categoryInfoDao = AppDatabase.getAppDatabaseInstance(context).categoryInfoDao();
        }
        return categoryInfoDao;
    }
}
