package studio.cymevia.wallpaper.repo.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one database: the package to sub-category table and the sub-category to category
 * table.
 */
@Database(entities = {AppInfo.class, CategoryInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "wellpaper_db";
    private static AppDatabase instance;

    public abstract AppInfoDao appInfoDao();

    public abstract CategoryInfoDao categoryInfoDao();

    /**
     * Synchronized so that two concurrent first calls cannot build two databases.
     */
    public static synchronized AppDatabase getAppDatabaseInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME).build();
        }
        return instance;
    }
}
