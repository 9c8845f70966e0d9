/*
 * Implements AppInfoDao on a RoomDatabase through two statement adapters: one builds INSERT OR
 * REPLACE and one builds DELETE by package_name, each binding AppInfo fields to SQL parameters.
 * The single-row writes run at once inside a transaction, while insertBatch and getAll defer their
 * work to an Rx subscriber. Reads look up column indexes by name and build a new AppInfo per row.
 */
package studio.cymevia.wallpaper.repo.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppInfoDao_Impl implements AppInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppInfo> __insertionAdapterOfAppInfo;

  private final EntityDeletionOrUpdateAdapter<AppInfo> __deletionAdapterOfAppInfo;

  public AppInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter indexes 1 and 2 follow the column order in the INSERT text, and a null field is
    // bound as SQL NULL so every parameter is set on each execution.
    this.__insertionAdapterOfAppInfo = new EntityInsertionAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_info` (`package_name`,`sub_category`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.subCategory == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subCategory);
        }
      }
    };
    // Only the key is bound, so deleting new AppInfo("x", "y") removes the row keyed "x" whatever
    // its stored sub_category; an absent key changes no rows.
    this.__deletionAdapterOfAppInfo = new EntityDeletionOrUpdateAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `app_info` WHERE `package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
      }
    };
  }

  @Override
  public void insert(final AppInfo appInfo) {
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // write back instead of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppInfo.insert(appInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertBatch(final List<AppInfo> appInfo) {
    // The callable runs once per subscription, on the caller's scheduler. The whole list shares
    // one transaction, so a failure on the third item also undoes the first two, and the
    // Completable reports the error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppInfo.insert(appInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final AppInfo appInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppInfo.handle(appInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<AppInfo>> getAll() {
    final String _sql = "SELECT * FROM app_info";
    // The statement is released in finalize rather than after the query, because the Single may be
    // subscribed many times and each run reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AppInfo>>() {
      @Override
      public List<AppInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
          // Capacity comes from getCount; an empty table gives an empty list, never null.
          final List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppInfo _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpSubCategory;
            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
            _item = new AppInfo(_tmpPackageName,_tmpSubCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AppInfo get(final String packageName) {
    final String _sql = "SELECT * FROM app_info WHERE package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key is bound as SQL NULL despite @NonNull; "package_name = NULL" never holds in SQL,
    // so the lookup then returns null.
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
      final AppInfo _result;
      // The primary key allows at most one match, so only the first row is read; no row yields
      // null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        _result = new AppInfo(_tmpPackageName,_tmpSubCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are both freed here on success or failure, unlike getAll, whose
      // statement must outlive the call.
      _cursor.close();
      _statement.release();
    }
  }
}
