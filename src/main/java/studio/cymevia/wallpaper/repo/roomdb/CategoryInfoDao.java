/*
 * Declares Room access to category_table, implemented by CategoryInfoDao_Impl. Inserting an
 * existing sub_category replaces that row. insertBatch and getAll return Rx types that run only on
 * subscription, and get returns null for an unknown key.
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
public interface CategoryInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryInfo categoryInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertBatch(List<CategoryInfo> categoryInfo);

    @Delete
    void delete(CategoryInfo categoryInfo);

    @Query("SELECT * FROM category_table")
    Single<List<CategoryInfo>> getAll();

    @Query("SELECT * FROM category_table WHERE sub_category = :subCategory")
    CategoryInfo get(@NonNull String subCategory);
}
