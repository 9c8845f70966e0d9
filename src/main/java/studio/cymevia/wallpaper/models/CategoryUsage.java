/*
 * Holds usage figures for one named, coloured category. Name and colour are fixed at construction;
 * total usage, app count, weight, display order and top-category flag can be changed later through
 * setters.
 */
package studio.cymevia.wallpaper.models;

public class CategoryUsage {
    private final String categoryName;
    private long totalCategoryUsage;
    private final String categoryColor;
    /**
     * Stays 0.0 until setCategoryWeight is called, because the constructor does not set it.
     */
    private double categoryWeight;
    private boolean isUsageMoreThanYesterday;
    private int categoryOrder;
    private int numOfAppsUsed;
    /**
     * Starts false; only setTopCategory changes it.
     */
    private boolean isTopCategory;


    /**
     * categoryOrder is set to 0 here, and the weight and top-category flag keep their defaults
     * until set.
     */
    public CategoryUsage(String catName, long totalCatUsage, String catColor, int numOfAppsUsed, boolean isUsageMoreThanYesterday) {
        this.categoryName = catName;
        this.totalCategoryUsage = totalCatUsage;
        this.categoryColor = catColor;
        this.isUsageMoreThanYesterday = isUsageMoreThanYesterday;
        this.categoryOrder = 0;
        this.numOfAppsUsed = numOfAppsUsed;
    }

    public boolean isTopCategory() {
        return isTopCategory;
    }

    public void setTopCategory(boolean topCategory) {
        isTopCategory = topCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getTotalCategoryUsage() {
        return totalCategoryUsage;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public boolean isUsageMoreThanYesterday() {
        return isUsageMoreThanYesterday;
    }

    public double getCategoryWeight() {
        return categoryWeight;
    }

    public void setCategoryWeight(double categoryWeight) {
        this.categoryWeight = categoryWeight;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public int getNumOfAppsUsed() {
        return numOfAppsUsed;
    }

    public void setNumOfAppsUsed(int numOfAppsUsed) {
        this.numOfAppsUsed = numOfAppsUsed;
    }

    public void setTotalCategoryUsage(long totalCategoryUsage) {
        this.totalCategoryUsage = totalCategoryUsage;
    }
}
