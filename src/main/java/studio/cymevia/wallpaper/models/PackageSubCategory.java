/*
 * Pairs a package name with a sub-category string; both values are fixed at construction.
 */
package studio.cymevia.wallpaper.models;

public class PackageSubCategory {
    private final String packageName;
    private final String subCategory;

    public PackageSubCategory(String packageName, String subCategory) {
        this.packageName = packageName;
        this.subCategory = subCategory;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
