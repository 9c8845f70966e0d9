/*
 * Holds three values for time not assigned to a category: total time in milliseconds, the number
 * of apps and a whole-number percentage. The constructor sets them once, and only getters expose
 * them.
 */
package studio.cymevia.wallpaper.models;

public class UnCategorizedUsage {
    public long getCategoryTimeUsageInMillis() {
        return categoryTimeUsageInMillis;
    }

    public int getNumberOfAppUsed() {
        return numberOfAppUsed;
    }

    public int getPercentageOfTime() {
        return percentageOfTime;
    }

    private long categoryTimeUsageInMillis;
    private int numberOfAppUsed;
    private int percentageOfTime;

    /**
     * No range is checked, so the percentage is stored exactly as passed in.
     */
    public UnCategorizedUsage(long categoryTimeUsageInMillis, int numberOfAppUsed, int percentageOfTime) {
        this.categoryTimeUsageInMillis = categoryTimeUsageInMillis;
        this.numberOfAppUsed = numberOfAppUsed;
        this.percentageOfTime = percentageOfTime;
    }
}
