/*
 * Concrete Room database for the two tables. createOpenHelper builds the SQLite helper whose
 * callback creates or drops the tables and, on each open, records the database and starts the
 * invalidation tracker, which watches both tables by name. Each of the two DAO getters builds its
 * DAO on first call and returns that same object afterwards.
 */
package studio.cymevia.wallpaper.repo.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AppInfoDao _appInfoDao;

  private volatile CategoryInfoDao _categoryInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper creates the tables on first open and keeps the schema's identity hash in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // package_name is the key, so each package has at most one row; sub_category may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`package_name` TEXT NOT NULL, `sub_category` TEXT, PRIMARY KEY(`package_name`))");
        // Likewise one row per sub_category, whose category may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`sub_category` TEXT NOT NULL, `category` TEXT, PRIMARY KEY(`sub_category`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_info`");
        _db.execSQL("DROP TABLE IF EXISTS `category_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, not only the first.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "5c1f0c8a3e2d4b6f9a7e1d2c3b4a5f60", "5c1f0c8a3e2d4b6f9a7e1d2c3b4a5f60");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Listing both tables lets queries on either be observed for changes.
    return new InvalidationTracker(this, "app_info", "category_table");
  }

  @Override
  public void clearAllTables() {
    performClear(false, "app_info", "category_table");
  }

  @Override
  public AppInfoDao appInfoDao() {
    // Double-checked: the volatile field lets later calls skip the lock, and the second check
    // inside it stops two threads from both building a DAO.
    if (_appInfoDao != null) {
      return _appInfoDao;
    }
    synchronized(this) {
      if (_appInfoDao == null) {
        _appInfoDao = new AppInfoDao_Impl(this);
      }
      return _appInfoDao;
    }
  }

  @Override
  public CategoryInfoDao categoryInfoDao() {
    if (_categoryInfoDao != null) {
      return _categoryInfoDao;
    }
    synchronized(this) {
      if (_categoryInfoDao == null) {
        _categoryInfoDao = new CategoryInfoDao_Impl(this);
      }
      return _categoryInfoDao;
    }
  }
}
