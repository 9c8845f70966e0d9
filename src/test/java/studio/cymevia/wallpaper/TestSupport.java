package studio.cymevia.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import studio.cymevia.wallpaper.repo.roomdb.AppDatabase;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.repo.usage.UsageManager;
import studio.cymevia.wallpaper.utils.AnalyticsManager;

/**
 * What the device and the user give the app in the tests: usage access, installed apps, a home
 * launcher, usage events; and a reset of the app's process-wide singletons between tests.
 */
public final class TestSupport {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static long nextEventTime;

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Forgets the singletons of an earlier test's process, and sets the local time to early
     * afternoon so that today's usage fits between midnight and now.
     */
    public static void reset() throws Exception {
        setStatic(AppDatabase.class, "instance", null);
        setStatic(UsageManager.class, "appInfoDao", null);
        setStatic(UsageManager.class, "categoryInfoDao", null);
        setStatic(AnalyticsManager.class, "instance", null);
        // Holds the Application it was first made with, which a real process has only one of.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        long hourUtc = (System.currentTimeMillis() / 3_600_000L) % 24;
        long offset = (13 - hourUtc + 24) % 24;
        if (offset > 12) offset -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        nextEventTime = System.currentTimeMillis() - 4 * 3_600_000L;
        setUsageAccessMode(AppOpsManager.MODE_DEFAULT);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void grantUsageAccess() {
        setUsageAccessMode(AppOpsManager.MODE_ALLOWED);
    }

    /**
     * A new install has not been given usage access; Robolectric would allow every op.
     */
    private static void setUsageAccessMode(int mode) {
        Application app = app();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void installHomeLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.launcher";
        resolveInfo.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(home, resolveInfo);
    }

    /**
     * Today's usage: the app resumed and paused again, after the usage added before it.
     */
    public static void addUsageToday(String packageName, long minutes) {
        addUsage(packageName, nextEventTime, minutes);
        nextEventTime += minutes * 60_000L + 1000;
    }

    private static void addUsage(String packageName, long start, long minutes) {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE));
        for (int i = 0; i < 2; i++) {
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                    .setPackage(packageName).setClass(packageName + ".Main")
                    .setTimeStamp(start + i * minutes * 60_000L)
                    .setEventType(i == 0 ? UsageEvents.Event.ACTIVITY_RESUMED : UsageEvents.Event.ACTIVITY_PAUSED)
                    .build());
        }
    }

    /**
     * Runs the main looper while background work goes on, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs a database call off the main thread, where Room allows it, and returns its result.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        return BACKGROUND.submit(call).get();
    }

    /**
     * The first launch's seed: the category table and the built-in apps.
     */
    public static void seed() throws Exception {
        offMain(() -> CategoryUsageManager.addCategoryDataToDB(app()).blockingGet()
                && AppUsageManager.addSystemAppsToDb(app()).blockingGet());
    }

    public static AppDatabase db() {
        return AppDatabase.getAppDatabaseInstance(app());
    }

    /**
     * Lays a list out as a screen would, so that its rows are bound.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    public static ComponentName component(Class<?> type) {
        return new ComponentName(app(), type);
    }
}
