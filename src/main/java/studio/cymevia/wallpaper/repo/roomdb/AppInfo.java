/*
 * Maps one row of the Room table app_info: package_name is the primary key, so each package has at
 * most one row, while sub_category may be null and has no declared foreign key.
 */
package studio.cymevia.wallpaper.repo.roomdb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "app_info")
public class AppInfo {

    @PrimaryKey
    @ColumnInfo(name = "package_name")
    @NonNull
    public String packageName;

    @ColumnInfo(name = "sub_category")
    @Nullable
    public String subCategory;

    public AppInfo(@NonNull String packageName, @Nullable String subCategory) {
        this.packageName = packageName;
        this.subCategory = subCategory;
    }
}
