/*
 * Declares Room access to app_info, implemented by AppInfoDao_Impl. Both inserts overwrite any row
 * with the same package_name. insertBatch and getAll return Rx types that do nothing until
 * subscribed. get returns null when no row matches.
 */
package studio.cymevia.wallpaper.repo.roomdb;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface AppInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppInfo appInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertBatch(List<AppInfo> appInfo);

    @Delete
    void delete(AppInfo appInfo);

    @Query("SELECT * FROM app_info")
    Single<List<AppInfo>> getAll();

    @Query("SELECT * FROM app_info WHERE package_name = :packageName")
    AppInfo get(@NonNull String packageName);
}
