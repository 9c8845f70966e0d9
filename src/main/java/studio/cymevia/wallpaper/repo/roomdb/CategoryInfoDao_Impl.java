/*
 * Implements CategoryInfoDao on a RoomDatabase with the same structure as AppInfoDao_Impl, keyed
 * on sub_category instead of package_name. An insertion adapter writes INSERT OR REPLACE rows and
 * a deletion adapter deletes by key. Synchronous writes commit inside their own transaction, and
 * the Rx methods wrap a Callable that does the work when subscribed. Rows are read back by column
 * name into new CategoryInfo objects.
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
public final class CategoryInfoDao_Impl implements CategoryInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryInfo> __insertionAdapterOfCategoryInfo;

  private final EntityDeletionOrUpdateAdapter<CategoryInfo> __deletionAdapterOfCategoryInfo;

  public CategoryInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding follows the placeholder order, sub_category then category. Inserting ("wall",
    // "nature") after ("wall", "city") leaves one row holding "nature", because REPLACE removes
    // the conflicting row first.
    this.__insertionAdapterOfCategoryInfo = new EntityInsertionAdapter<CategoryInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category_table` (`sub_category`,`category`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryInfo value) {
        if (value.subCategory == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.subCategory);
        }
        if (value.category == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.category);
        }
      }
    };
    // Matching uses sub_category alone, so the category field of the argument has no effect on
    // which row is removed.
    this.__deletionAdapterOfCategoryInfo = new EntityDeletionOrUpdateAdapter<CategoryInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category_table` WHERE `sub_category` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryInfo value) {
        if (value.subCategory == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.subCategory);
        }
      }
    };
  }

  @Override
  public void insert(final CategoryInfo categoryInfo) {
    // setTransactionSuccessful must run before endTransaction for the insert to persist; an
    // exception jumps straight to the finally block and the row is discarded.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryInfo.insert(categoryInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertBatch(final List<CategoryInfo> categoryInfo) {
    // Subscribing runs the whole batch in one transaction, so either every item is stored or, on
    // failure, none are and the Completable emits the error; each resubscription writes the list
    // again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCategoryInfo.insert(categoryInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final CategoryInfo categoryInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryInfo.handle(categoryInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<CategoryInfo>> getAll() {
    final String _sql = "SELECT * FROM category_table";
    // The statement lives as long as the Callable and is freed in its finalize, since repeated
    // subscriptions re-execute the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CategoryInfo>>() {
      @Override
      public List<CategoryInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking indexes up by name keeps the mapping correct whatever order the table declares
          // its columns in; a missing column throws.
          final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final List<CategoryInfo> _result = new ArrayList<CategoryInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryInfo _item;
            final String _tmpSubCategory;
            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item = new CategoryInfo(_tmpSubCategory,_tmpCategory);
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
  public CategoryInfo get(final String subCategory) {
    final String _sql = "SELECT * FROM category_table WHERE sub_category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument is bound as NULL, which equality in SQL never matches, so the method returns
    // null for it.
    if (subCategory == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, subCategory);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final CategoryInfo _result;
      // With sub_category as primary key at most one row exists, so moveToFirst suffices and an
      // empty cursor gives a null result.
      if(_cursor.moveToFirst()) {
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result = new CategoryInfo(_tmpSubCategory,_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike getAll, this call returns the statement to the pool right away, because it is used
      // only once.
      _cursor.close();
      _statement.release();
    }
  }
}
