/*
 * Measures how long each app was used in a time window and reshapes the results for display, using
 * the platform usage-stats service and the package manager. Two paths exist:
 * getUsageStatsWithCalender merges the system's per-package stat buckets, while
 * getUsageStatsInTimeWithEvents pairs activity resume and pause events into foreground time. The
 * today and yesterday helpers block on the event path and feed the treemap and label-weight
 * builders. Label and icon helpers go through PackageManager, and addSystemAppsToDb writes a fixed
 * package-to-category table through the DAO. Nothing is cached between calls: each method queries
 * the system again.
 */
package studio.cymevia.wallpaper.repo.usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import androidx.core.content.ContextCompat;

import edu.umd.cs.treemap.TreeModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.repo.roomdb.AppInfo;
import studio.cymevia.wallpaper.repo.roomdb.AppInfoDao;
import studio.cymevia.wallpaper.treemap.AndroidMapItem;

/**
 * Holds only static methods and a log tag, so callers never create an instance and calls share no
 * mutable state.
 */
public class AppUsageManager extends UsageManager
{
    private static final String TAG = "WellPaper.StatsData";


    /**
     * Builds one AppUsage per package from aggregated stats between startTime and endTime, in
     * epoch milliseconds. Buckets for the same package are merged first, then apps under one
     * second are dropped. A package with no ApplicationInfo, such as an uninstalled app, throws
     * NameNotFoundException and is skipped, so it never reaches the result.
     */
    public static List<AppUsage> getUsageStatsWithCalender(Context context, long startTime, long endTime)
    {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        PackageManager packageManager = context.getPackageManager();


        List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);

        Map<String, String> appNames = new ArrayMap<>();
        Map<String, UsageStats> packageStats = new ArrayMap<>();
        for (int i = 0, size = usageStats.size(); i < size; i++)
        {
            UsageStats pkgStats = usageStats.get(i);
            try
            {

                // This one launcher package is skipped by name before any lookup, so it gets no
                // label and no merged stats.
                if (pkgStats.getPackageName().equals("net.oneplus.launcher"))
                    continue;


                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgStats.getPackageName(), 0);
                String appName = applicationInfo.loadLabel(packageManager).toString();
                // Labels are stored per package here so the second loop, which only has the merged
                // UsageStats, can attach them.
                appNames.put(pkgStats.getPackageName(), appName);

                // merge the stats of entries belonging to the same package
                UsageStats existingStats =
                        packageStats.get(pkgStats.getPackageName());
                // The first bucket for a package is kept as the accumulator and later buckets are
                // added into it. This changes that UsageStats object in place rather than copying
                // it.
                if (existingStats == null)
                {
                    packageStats.put(pkgStats.getPackageName(), pkgStats);
                } else
                {
                    existingStats.add(pkgStats);
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        List<UsageStats> packageList =
                new ArrayList<>(packageStats.values());

        List<AppUsage> data = new ArrayList<>();

        for (int i = 0; i < packageList.size(); i++)
        {
            UsageStats model = packageList.get(i);
            String packageName = model.getPackageName();
            String appName = appNames.get(packageName);
            long totalTimeInMS;
            // From Android Q (API 29) on, visible time is used; older releases only offer
            // foreground time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                totalTimeInMS = model.getTotalTimeVisible();
            else
                totalTimeInMS = model.getTotalTimeInForeground();

            long lastTimeUsed = model.getLastTimeUsed();
            // Integer division sets a one-second floor. For example, 999 ms gives 0 and is
            // dropped, while 1000 ms gives 1 and is kept.
            if (totalTimeInMS / 1000 > 0)
            {
                AppUsage tempModel = new AppUsage(packageName, appName, totalTimeInMS, lastTimeUsed);
                Log.d(TAG, "package name : " + packageName + " timeUsed : " + totalTimeInMS);
                data.add(tempModel);
            }
        }
        return data;
    }

    /**
     * Covers today from 00:00:01 local time up to the current instant. It waits on the event-based
     * Single on the calling thread, so a failure inside it is rethrown here.
     */
    public static List<AppUsage> getTodaysUsageStats(Context context)
    {

        Calendar startMidNightTimeCalender = Calendar.getInstance();
        startMidNightTimeCalender.set(Calendar.HOUR_OF_DAY, 0);
        startMidNightTimeCalender.set(Calendar.MINUTE, 0);
        // Seconds are set to 1, not 0, so events in the first second after midnight fall outside
        // the window.
        startMidNightTimeCalender.set(Calendar.SECOND, 1);
        startMidNightTimeCalender.set(Calendar.MILLISECOND, 0);

        Log.d(TAG, "date : " + startMidNightTimeCalender.getTime());
        Log.d(TAG, "time zone : " + startMidNightTimeCalender.getTimeZone());

        Calendar endMidNightTimeCalender = Calendar.getInstance();

        Log.d(TAG, "date : " + endMidNightTimeCalender.getTime());
        Log.d(TAG, "time zone : " + endMidNightTimeCalender.getTimeZone());

        return getUsageStatsInTimeWithEvents(context, startMidNightTimeCalender.getTimeInMillis(), endMidNightTimeCalender.getTimeInMillis())
                .blockingGet();

    }


    /**
     * Covers yesterday from 00:00:01 to 23:59:59.999 local time. Moving DAY_OF_YEAR back by one
     * lets Calendar roll across month and year ends; for example, January 1 becomes December 31 of
     * the previous year before the hours are set.
     */
    public static List<AppUsage> getYesterdaysUsageStats(Context context)
    {

        Calendar startMidNightTimeCalender = Calendar.getInstance();
        startMidNightTimeCalender.add(Calendar.DAY_OF_YEAR, -1);
        startMidNightTimeCalender.set(Calendar.HOUR_OF_DAY, 0);
        startMidNightTimeCalender.set(Calendar.MINUTE, 0);
        startMidNightTimeCalender.set(Calendar.SECOND, 1);
        startMidNightTimeCalender.set(Calendar.MILLISECOND, 0);

        Calendar endMidNightTimeCalender = Calendar.getInstance();
        endMidNightTimeCalender.add(Calendar.DAY_OF_YEAR, -1);
        endMidNightTimeCalender.set(Calendar.HOUR_OF_DAY, 23);
        endMidNightTimeCalender.set(Calendar.MINUTE, 59);
        endMidNightTimeCalender.set(Calendar.SECOND, 59);
        endMidNightTimeCalender.set(Calendar.MILLISECOND, 999);


        return getUsageStatsInTimeWithEvents(context, startMidNightTimeCalender.getTimeInMillis(), endMidNightTimeCalender.getTimeInMillis())
                .blockingGet();

    }

    /**
     * Builds a one-level tree for a treemap view. The root is a fixed-weight item labelled "Total"
     * and holds one child per app used more than 10 seconds today, weighted in seconds. For
     * example, 95,000 ms becomes a child of weight 95.0, while exactly 10,000 ms gives 10.0 and is
     * left out.
     */
    public static TreeModel getTodaysUsageStatsForTreeMap(Context context)
    {
        List<AppUsage> mAppUsage = getTodaysUsageStats(context);

        // The root weight is the constant 7,000,000 and is not the sum of the children.
        AndroidMapItem rootItem = new AndroidMapItem(7_000_000, "Total");
        TreeModel model = new TreeModel(rootItem);

        for (int i = 0; i < mAppUsage.size(); i++)
        {
            AppUsage appUsage = mAppUsage.get(i);
            double usageSeconds = (double) appUsage.getTotalTimeUsed() / 1000;
            if (usageSeconds > 10)
            {
                AndroidMapItem androidMapItem = new AndroidMapItem(usageSeconds, appUsage.getLabel());
                TreeModel modelChild = new TreeModel(androidMapItem);
                model.addChild(modelChild);
            }

        }

        return model;
    }

    /**
     * Maps each app label to yesterday's use in minutes, for example 90,000 ms to 1.5. Labels are
     * the keys, so two packages with the same label collapse into one entry and the later one in
     * the list wins. A label lookup that failed upstream puts its time under the null key.
     */
    public static Map<String, Double> getYesterdaysUsageMapWithLabelWeights(Context context)
    {
        List<AppUsage> mAppUsage = getYesterdaysUsageStats(context);

        Map<String, Double> mLabelWeightMap = new HashMap<>();

        for (int i = 0; i < mAppUsage.size(); i++)
        {
            AppUsage appUsage = mAppUsage.get(i);
            double usageMinutes = (double) appUsage.getTotalTimeUsed() / 60000;
            // Entries from the event path are at least 1000 ms, about 0.0167 minutes, so this
            // check passes for every one of them.
            if (usageMinutes > 0)
            {
                mLabelWeightMap.put(appUsage.getLabel(), usageMinutes);
            }

        }
        
        return mLabelWeightMap;
    }

    /**
     * Returns the display label for a package. If the package is not installed, the exception is
     * printed and null is returned, so callers must handle null.
     */
    public static String getAppLabel(Context context, String packageName)
    {
        Log.d(TAG, "packageName : " + packageName);

        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try
        {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String appName = null;
        if (applicationInfo != null)
            appName = applicationInfo.loadLabel(packageManager).toString();

        return appName;
    }

    /**
     * Starts from this app's own launcher icon and replaces it with the package's icon when the
     * package exists. A missing package therefore yields the default icon instead of null.
     */
    public static Drawable getAppIcon(Context context, String packageName)
    {

        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        try
        {
            drawable = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();

        }

        return drawable;
    }

    // Used for getting time in foreground using UsageEvents
    public static Single<List<AppUsage>> getUsageStatsInTimeWithEvents(Context context, long startTime, long endTime)
    {
        return Single.create(it -> {

            Map<String, AppUsageInfo> map = new HashMap<>();
            PackageManager packageManager = context.getPackageManager();

            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);

            List<UsageEvents.Event> allEvents = new ArrayList<>();
            while (usageEvents.hasNextEvent())
            {
                // A new Event is needed on each pass because getNextEvent fills the object it is
                // given. Reusing one object would leave every list slot pointing at the last event
                // read.
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                // Only resume and pause events are kept. Every package that has one gets an
                // accumulator, even if it ends up with no paired time.
                if ((event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) || (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED))
                {

                    allEvents.add(event);
                    String key = event.getPackageName();

                    if (map.get(key) == null)
                        map.put(key, new AppUsageInfo(key));
                }

            }

            // Consecutive pairs are compared. Time is counted only when a resume is immediately
            // followed by a pause of the same activity class. For example, RESUMED at 1000 and
            // PAUSED at 5000 adds 4000 ms. A resume with no later pause inside the window, such as
            // an app still open at endTime, adds nothing, and neither does a pause whose resume
            // came before startTime.
            for (int i = 0; i < allEvents.size() - 1; i++)
            {
                UsageEvents.Event event = allEvents.get(i);
                UsageEvents.Event nextEvent = allEvents.get(i + 1);

                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED && nextEvent.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && event.getClassName().equals(nextEvent.getClassName()))
                {
                    long diff = nextEvent.getTimeStamp() - event.getTimeStamp();
                    // The lookup cannot miss, because the first loop created an entry for the
                    // package of every event in allEvents.
                    AppUsageInfo appUsageInfo = map.get(event.getPackageName());
                    appUsageInfo.timeInForeground += diff;


                }
            }


            List<AppUsageInfo> mAppUsages = new ArrayList<>(map.values());


            // Resolves the activity that handles the HOME intent, which is the current launcher,
            // so its time can be left out of the results.
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            String launcherName = packageManager.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            Log.d(TAG, "launcher : " + launcherName);


            List<AppUsage> data = new ArrayList<>();

            for (int i = 0; i < mAppUsages.size(); i++)
            {
                AppUsageInfo appUsageInfo = mAppUsages.get(i);
                String packageName = appUsageInfo.packageName;
                long totalTimeInMS = appUsageInfo.timeInForeground;
                // This is the same one-second floor as the aggregated path: totals under 1000 ms
                // are dropped.
                if (totalTimeInMS / 1000 > 0)
                {

                    if (!packageName.equals(launcherName))
                    {
                        String appName = null;
                        try
                        {
                            // Any failure to resolve the label leaves appName null. The app is
                            // still added with its measured time.
                            appName = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The event path does not track the last use, so 0 is passed in its place.
                        AppUsage tempModel = new AppUsage(packageName, appName, totalTimeInMS, 0);
                        data.add(tempModel);
                    }
                }
            }


            it.onSuccess(data);
        });
    }

    /**
     * Accumulates one package's paired foreground time while events are being scanned. It is keyed
     * by packageName in the method's map.
     */
    static class AppUsageInfo
    {
        String packageName;
        String appName;
        /**
         * Private, but the enclosing class can still reach it because this class is nested inside
         * it. It starts at 0 and grows only through the pairing loop.
         */
        private long timeInForeground = 0;

        AppUsageInfo(String pkg)
        {
            packageName = pkg;
        }
    }


    /**
     * Seeds the database with fixed package-to-category rows. It emits true when the batch insert
     * completes and false when the insert reports an error. onError is used only if getting the
     * DAO or building the list throws.
     */
    public static Single<Boolean> addSystemAppsToDb(Context context)
    {
        return Single.create(it -> {

            try
            {
                AppInfoDao appInfoDao = getAppInfoDao(context);

                List<AppInfo> items = new ArrayList<>();
                // Each row pairs a package name with a category string. The list spans generic
                // Android packages and preinstalled packages from several device makers, so that
                // each of them can be categorised.
                items.add(new AppInfo("com.google.android.dialer", "COMMUNICATION"));
                items.add(new AppInfo("com.google.android.contacts", "COMMUNICATION"));
                items.add(new AppInfo("com.google.android.apps.messaging", "COMMUNICATION"));
                items.add(new AppInfo("com.android.notes", "TOOLS"));
                items.add(new AppInfo("com.android.camera", "TOOLS"));
                items.add(new AppInfo("com.android.filemanager", "TOOLS"));
                items.add(new AppInfo("com.android.phone", "COMMUNICATION"));
                items.add(new AppInfo("com.android.browser", "COMMUNICATION"));
                items.add(new AppInfo("com.android.contacts", "COMMUNICATION"));
                items.add(new AppInfo("com.android.providers.contacts", "COMMUNICATION"));
                items.add(new AppInfo("com.android.documentsui", "TOOLS"));


// OnePlus
                items.add(new AppInfo("com.oneplus.gallery", "LIFESTYLE"));
                items.add(new AppInfo("com.oneplus.photos", "LIFESTYLE"));
                items.add(new AppInfo("com.oneplus.mms", "COMMUNICATION"));
                items.add(new AppInfo("com.oneplus.dialer", "COMMUNICATION"));
                items.add(new AppInfo("com.oneplus.contacts", "COMMUNICATION"));
                items.add(new AppInfo("com.oneplus.camera", "TOOLS"));
                items.add(new AppInfo("com.android.settings", "TOOLS"));
                items.add(new AppInfo("com.oneplus.filemanager", "TOOLS"));
                items.add(new AppInfo("com.oneplus.note", "TOOLS"));
                items.add(new AppInfo("com.oneplus.gamespace", "GAMING"));
                items.add(new AppInfo("com.android.dialer", "COMMUNICATION"));
                items.add(new AppInfo("android", "TOOLS"));


//Xiaomi/redmi
                items.add(new AppInfo("com.xiaomi.misettings", "COMMUNICATION"));
                items.add(new AppInfo("com.android.incallui", "COMMUNICATION"));
                items.add(new AppInfo("com.android.mms", "COMMUNICATION"));
                items.add(new AppInfo("com.xiaomi.payment", "FINANCE"));
                items.add(new AppInfo("com.mipay.wallet.in", "FINANCE"));
                items.add(new AppInfo("com.miui.videoplayer", "ENTERTAINMENT"));
                items.add(new AppInfo("com.miui.player", "ENTERTAINMENT"));
                items.add(new AppInfo("com.miui.notes", "TOOLS"));
                items.add(new AppInfo("com.miui.gallery", "LIFESTYLE"));
                items.add(new AppInfo("com.android.fileexplorer", "TOOLS"));

//Samsung
                items.add(new AppInfo("com.samsung.android.contacts", "COMMUNICATION"));
                items.add(new AppInfo("com.sec.android.app.gallery3d", "LIFESTYLE"));
                items.add(new AppInfo("com.samsung.android.messaging", "COMMUNICATION"));
                items.add(new AppInfo("com.samsung.android.video", "ENTERTAINMENT"));
                items.add(new AppInfo("com.sec.android.app.music", "ENTERTAINMENT"));
                items.add(new AppInfo("com.sec.android.app.sbrowser", "COMMUNICATION"));
                items.add(new AppInfo("com.sec.android.app.camera", "TOOLS"));
                items.add(new AppInfo("com.samsung.android.app.notes", "TOOLS"));
                items.add(new AppInfo("com.sec.android.app.myfiles", "TOOLS"));
                items.add(new AppInfo("com.samsung.android.pay", "FINANCE"));
                items.add(new AppInfo("com.sec.android.app.quicktool", "TOOLS"));
                items.add(new AppInfo("com.samsung.app.newtrim", "TOOLS"));
                items.add(new AppInfo("com.samsung.android.app.contacts", "COMMUNICATION"));


                items.add(new AppInfo("com.sec.factory.camera", "TOOLS"));
                items.add(new AppInfo("com.samsung.android.incallui", "COMMUNICATION"));
                items.add(new AppInfo("com.samsung.android.dialer", "COMMUNICATION"));
                items.add(new AppInfo("com.sec.android.gallery3d", "COMMUNICATION"));

                items.add(new AppInfo("com.sec.android.mimage.photoretouching", "TOOLS"));


///Vivo
                items.add(new AppInfo("com.android.bbkmusic", "ENTERTAINMENT"));
                items.add(new AppInfo("com.vivo.browser", "COMMUNICATION"));
                items.add(new AppInfo("com.vivo.gallery", "LIFESTYLE"));

//OPPO

                items.add(new AppInfo("com.coloros.filemanager", "TOOLS"));
                items.add(new AppInfo("com.coloros.musiclink", "ENTERTAINMENT"));
                items.add(new AppInfo("com.coloros.video", "ENTERTAINMENT"));


                items.add(new AppInfo("com.oppo.music", "ENTERTAINMENT"));
                items.add(new AppInfo("com.oppo.camera", "TOOLS"));

                items.add(new AppInfo("com.coloros.gallery3d", "LIFESTYLE"));

                items.add(new AppInfo("com.coloros.gamespaceui", "GAMING"));

                items.add(new AppInfo("com.heytap.mcs", "COMMUNICATION"));


//LG
                items.add(new AppInfo("com.lge.music", "ENTERTAINMENT"));

                items.add(new AppInfo("com.lge.videoplayer", "ENTERTAINMENT"));
                items.add(new AppInfo("com.lge.videostudio", "ENTERTAINMENT"));

                items.add(new AppInfo("com.lge.lgworld", "TOOLS"));

                items.add(new AppInfo("com.android.gallery3d", "LIFESTYLE"));

                items.add(new AppInfo("com.lge.gametuner", "GAMING"));
                items.add(new AppInfo("com.lge.gamelauncher", "GAMING"));

                items.add(new AppInfo("com.coloros.mcs", "COMMUNICATION"));
                items.add(new AppInfo("com.coloros.gamespace", "GAMING"));
                items.add(new AppInfo("com.socialnmobile.dictapps.notepad.color.note", "TOOLS"));
                items.add(new AppInfo("com.coloros.oshare", "TOOLS"));


                // The insert runs on the io scheduler and its callbacks run on the single
                // scheduler. The outer Single completes only when one of those callbacks fires, so
                // a subscriber waits until the write finishes or fails.
                appInfoDao.insertBatch(items)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.single())
                        .subscribe(() -> it.onSuccess(true), throwable -> it.onSuccess(false));

            } catch (Exception e)
            {
                // This is reached only by synchronous failures before the insert is subscribed.
                // Failures during the insert arrive as the false value instead.
                it.onError(e);
            }
        });
    }

}
