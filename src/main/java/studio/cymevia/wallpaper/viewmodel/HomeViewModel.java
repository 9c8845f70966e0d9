/*
 * Holds the home screen's state as LiveData that the UI observes: the selected indices, the daily
 * screen-time limit, today's per-category usage and flags for sync and internet need. The
 * constructor loads the saved limit from SharedPrefs, and setScreenTimeLimit writes it back and
 * republishes it. initDBRepo seeds the category and app tables on an IO thread and signals
 * completion through isDBSyncedWithPreData. updateCategoryUsageList turns today's app usage stats
 * into a category list sorted by usage time. The permission and wallpaper queries read system
 * services directly on the calling thread.
 */
package studio.cymevia.wallpaper.viewmodel;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.AnalyticsManager;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

public class HomeViewModel extends AndroidViewModel {

    private static final String TAG = "WellPaper.HomeViewModel";
    private MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    private MutableLiveData<Integer> mWallpaperSelectedIndex = new MutableLiveData<>();
    private MutableLiveData<List<CategoryUsage>> categoryListLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mScreenTimeLimit = new MutableLiveData<>();

    private MutableLiveData<Boolean> mIsInternetRequiredLvData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mUsageStatsSyncStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> isDBSyncedWithPreData = new MutableLiveData<>();

    /**
     * Stays false until the first successful usage load and is never reset afterwards.
     */
    private boolean isCategoriesDisplayed;

    private Context context;
    private WallpaperManager wallpaperManager;

    /**
     * The same list instance is cleared, refilled and posted on every load, so observers always
     * receive this one object.
     */
    private List<CategoryUsage> categoryUsageList;
    private List<AppUsage> appUsageList;

    private int screenTimeLimitMinutes;

    public HomeViewModel(Application application) {
        super(application);

        categoryUsageList = new ArrayList<>();

        // context
        context = getApplication().getApplicationContext();

        // Gives observers a false value before the first usage load completes.
        mIsInternetRequiredLvData.postValue(false);

        // category settings
        screenTimeLimitMinutes = SharedPrefs.getScreenLimitPref(context);
        mScreenTimeLimit.postValue(screenTimeLimitMinutes);

        wallpaperManager = WallpaperManager.getInstance(application);
    }

    public void setIndex(int index) {
        mIndex.postValue(index);
    }

    public void setmWallpaperSelectedIndex(int position) {
        mWallpaperSelectedIndex.postValue(position);
    }

    public MutableLiveData<Integer> getmWallpaperSelectedIndex() {
        return mWallpaperSelectedIndex;
    }

    public void setScreenTimeLimit(int screenTimeLimit) {
        SharedPrefs.setScreenLimitPref(context, screenTimeLimit);
        AnalyticsManager.getInstance().sendTimeEditEvent(AnalyticsManager.Action.EDIT);
        // Cached so that updateCategoryUsageList can republish the current limit after each load.
        screenTimeLimitMinutes = screenTimeLimit;
        mScreenTimeLimit.postValue(screenTimeLimit);
    }

    public MutableLiveData<Integer> getScreenTimeLimit() {
        return mScreenTimeLimit;
    }

    public MutableLiveData<List<CategoryUsage>> getCategoryListLiveData() {
        return categoryListLiveData;
    }

    public MutableLiveData<Boolean> getmIsInternetRequiredLvData() {
        return mIsInternetRequiredLvData;
    }

    public MutableLiveData<Boolean> getmUsageStatsSyncStatus() {
        return mUsageStatsSyncStatus;
    }

    public MutableLiveData<Boolean> getIsDBSyncedWithPreData() {
        return isDBSyncedWithPreData;
    }

    public boolean isCategoriesDisplayed() {
        return isCategoriesDisplayed;
    }

    public void initDBRepo() {
        // adding the categories and apps to the db only once
        if (SharedPrefs.isCategoryDbUpdated(context) &&
                SharedPrefs.isAppDbUpdated(context)) {
            // Both seed flags are already set, so seeding is skipped and observers are told at
            // once.
            isDBSyncedWithPreData.postValue(true);
        } else {
            // flatMap starts the app insert only after the category insert emits, and the app
            // insert's boolean is the result that reaches subscribe. If the category insert fails,
            // the app insert is skipped and the error handler runs.
            CategoryUsageManager.addCategoryDataToDB(context)
                    .flatMap(categoriesAdded -> AppUsageManager.addSystemAppsToDb(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success -> {
                        // On false neither flag is saved, so the next call retries the whole seed,
                        // and isDBSyncedWithPreData receives no value.
                        if (success) {
                            SharedPrefs.updateCategoryDb(context);
                            SharedPrefs.updateAppDb(context);
                            isDBSyncedWithPreData.postValue(true);
                        }
                        Log.d(TAG, "isCategoryDb & AppDB Updated  " + success);
                    }, throwable -> {
                        // An error also leaves both flags unset, so seeding is retried on the next
                        // call.
                        Log.d(TAG, "isCategory or app DbUpdated error");
                        throwable.printStackTrace();
                    });
        }
    }

    public String getDeviceWallpaperName() {
        // WallpaperManager returns null here when the current wallpaper is a static image rather
        // than a live wallpaper, so this method then returns null.
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        if (info != null) {
            String serviceName = info.getServiceName();
            Log.d(TAG, serviceName + " " + info.getServiceInfo().name);
            return serviceName;
        }
        return null;
    }

    public void updateCategoryUsageList() {
        // Resets the sync status to false and posts an empty list, so the UI can show a loading
        // state before the async result arrives.
        mUsageStatsSyncStatus.postValue(false);
        categoryListLiveData.postValue(new ArrayList<>());

        // Today's stats are read synchronously on the calling thread; only the category mapping
        // runs on the IO scheduler.
        appUsageList = AppUsageManager.getTodaysUsageStats(context);
        CategoryUsageManager.getCategoryUsageList(context, appUsageList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categoryUsages -> {

                    categoryUsageList.clear();
                    categoryUsageList.addAll(categoryUsages);

                    // The order comes from Utils.CategoryUsageTimeComparator.
                    Collections.sort(categoryUsageList, new Utils.CategoryUsageTimeComparator());
                    categoryListLiveData.postValue(categoryUsageList);

                    isCategoriesDisplayed = true;

                    mUsageStatsSyncStatus.postValue(true);
                    // Republishes the cached limit so observers can redraw it against the new
                    // usage.
                    mScreenTimeLimit.postValue(screenTimeLimitMinutes);
                    mIsInternetRequiredLvData.postValue(CategoryUsageManager.isIsInternetRequired());

                }, throwable -> {
                    // On error the sync status stays false and the empty list posted earlier
                    // remains.
                    Log.d(TAG, String.valueOf(throwable.getMessage()));
                    throwable.printStackTrace();
                });

    }

    public boolean isUsageStatsPermissionGranted() {
        boolean granted = false;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            // Any other mode, including MODE_DEFAULT, counts as not granted.
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be looked up, the permission is reported as not
            // granted.
            return false;
        }

        return granted;

    }

    public float getTotalCategoriesUsageTimeInMinutes() {
        // Converts milliseconds to minutes; for example, 5,400,000 ms divided by 60000 gives 90.0.
        float totalMinutes = CategoryUsageManager.getCategoriesTotalUsageTime() / 60000f;
        Log.d(TAG, "total cat min = " + totalMinutes);
        return totalMinutes;
    }

}
