/*
 * Maps one row of category_table: sub_category is the primary key, so each sub category holds at
 * most one nullable category value.
 */
package studio.cymevia.wallpaper.repo.roomdb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "category_table")
public class CategoryInfo {

    @PrimaryKey
    @ColumnInfo(name = "sub_category")
    @NonNull
    public String subCategory;

    @ColumnInfo(name = "category")
    @Nullable
    public String category;

    public CategoryInfo(@NonNull String subCategory, @Nullable String category){
        this.subCategory = subCategory;
        this.category = category;
    }
}
