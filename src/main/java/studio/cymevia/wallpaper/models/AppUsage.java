/*
 * Holds one app's usage record: package name, display label, total time used and last time used,
 * all fixed at construction.
 */
package studio.cymevia.wallpaper.models;

public class AppUsage {
    public final String packageName;
    public final String label;
    public final long totalTimeUsed;
    public final long lastTimeUsed;

    /**
     * The timeUsed argument becomes totalTimeUsed; no check is made on either long value.
     */
    public AppUsage(String packageName, String label, long timeUsed, long lastTimeUsed) {
        this.packageName = packageName;
        this.label = label;
        this.totalTimeUsed = timeUsed;
        this.lastTimeUsed = lastTimeUsed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public long getTotalTimeUsed() {
        return totalTimeUsed;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

}
