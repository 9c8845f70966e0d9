/*
 * Turns per-app usage times into per-category totals: each package is mapped to a store
 * sub-category, either from the local app table or by scraping the store's details page, then to a
 * parent category through the category table, and times are summed per parent.
 * getCategoryUsageList and getCategoryUsageListForService both build their result through
 * getCategoryListFromMap, which fills in every configured category; the weight and minute maps are
 * built on the service variant. Web lookups are written back to the app table so later calls read
 * them locally. The category table must be filled by addCategoryDataToDB first, or no app finds a
 * parent category. Two static fields hold the total time and internet-needed flag of the latest
 * getCategoryUsageList run.
 */
package studio.cymevia.wallpaper.repo.usage;

import android.content.Context;
import android.util.Log;

import edu.umd.cs.treemap.TreeModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.roomdb.AppInfo;
import studio.cymevia.wallpaper.repo.roomdb.AppInfoDao;
import studio.cymevia.wallpaper.repo.roomdb.CategoryInfo;
import studio.cymevia.wallpaper.repo.roomdb.CategoryInfoDao;
import studio.cymevia.wallpaper.treemap.AndroidMapItem;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

public class CategoryUsageManager extends UsageManager {
    private static final String TAG = "WellPaper.CategoryStats";
    private static final String GOOGLE_URL = "https://play.google.com/store/apps/details?hl=en&id=";
    /**
     * Names the setting that points the lookups at another details page, such as a stand-in
     * store on this machine. Without it they go to GOOGLE_URL.
     */
    public static final String STORE_URL_PROPERTY = "studio.cymevia.wallpaper.storeUrl";

    /**
     * Reads the system property on every call, so setting it takes effect for the next lookup
     * without a restart; the package name is appended straight to the returned prefix.
     */
    private static String storeUrl() {
        return System.getProperty(STORE_URL_PROPERTY, GOOGLE_URL);
    }
    /**
     * Sum of the usage of apps that resolved to a parent category in the latest
     * getCategoryUsageList run; reset to zero when each run starts, and shared by all callers
     * because it is static.
     */
    private static int categoriesTotalUsageTime;
    /**
     * Set when any app in the latest getCategoryUsageList run could not be looked up for lack of a
     * connection, telling the caller the result is incomplete and worth asking for again.
     */
    private static boolean isInternetRequired;

    public static boolean isIsInternetRequired() {
        return isInternetRequired;
    }

    public static int getCategoriesTotalUsageTime() {
        return categoriesTotalUsageTime;
    }

    /**
     * Resolves every app asynchronously and emits one list once all lookups have ended, whether
     * they succeeded or failed. Apps whose category came from the web are collected and
     * batch-inserted into the app table before the list is emitted, so the emission waits on that
     * insert and an insert failure becomes the Single's error.
     */
    public static Single<List<CategoryUsage>> getCategoryUsageList(Context context,
                                                                   List<AppUsage> appUsageList) {
        return Single.create((SingleEmitter<List<CategoryUsage>> emitter) -> {
            Map<String, CategoryUsage> categoryUsageMap = new HashMap<>();
            CompositeDisposable disposable = new CompositeDisposable();
            // Counts finished lookups; when it equals the input size every per-app Single has
            // ended and the result can be emitted.
            AtomicInteger counter = new AtomicInteger();
            List<AppInfo> newAppsToInsertList = new ArrayList<>();
            // Resetting both statics here means a caller must read them after this Single
            // succeeds, and a second run started at the same time would overwrite them.
            categoriesTotalUsageTime = 0;
            isInternetRequired = false;
            // With no apps no lookup would ever reach the counter check below, so the emission
            // must happen here or the Single would never complete.
            if (appUsageList.isEmpty()) {
                emitter.onSuccess(getCategoryListFromMap(categoryUsageMap));
                return;
            }

            for (int index = 0; index < appUsageList.size(); index++) {
                long appUsageTime = appUsageList.get(index).getTotalTimeUsed();
                String packageName = appUsageList.get(index).packageName;
                // The lookup runs on the io scheduler, but every callback is moved to the single
                // scheduler, so the shared map, list and statics are only touched from one thread.
                disposable.add(fetchSubCategoryName(packageName, getAppInfoDao(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.single())
                        .doFinally(() -> {
                            // doFinally runs after the subscriber below has handled the value or
                            // error, so when the last lookup finishes its usage or its failure
                            // entry is already recorded.
                            counter.getAndIncrement();
                            if (counter.get() == appUsageList.size()) {
                                Log.d(TAG, "disposed all fetch Category observables");
                                disposable.clear();
                                Log.d(TAG, "categories to batch insert = " + newAppsToInsertList.size());
                                getAppInfoDao(context).insertBatch(newAppsToInsertList)
                                        .observeOn(Schedulers.single())
                                        .subscribe(() -> {
                                            Log.d(TAG, "batch insert success");
                                            // The flag is only raised when at least one new row is
                                            // inserted; an empty batch still goes through
                                            // insertBatch and still leads to the emission.
                                            if (!newAppsToInsertList.isEmpty()) SharedPrefs.setAppsCategoryChanged(context, true);
                                            newAppsToInsertList.clear();
                                            emitter.onSuccess(getCategoryListFromMap(categoryUsageMap));
                                        }, emitter::onError);
                            }
                        })
                        .subscribe((String subCategory) -> {
                            /*
                             * This onSuccess will be called from fetchSubCategoryName function
                             * after fetching the subCategory from appInfoDb or from the web.
                             * */
                            if (subCategory.contains(".cloud")) {
                                // Web results carry a ".cloud" suffix to mark them as new; e.g.
                                // "TOOLS.cloud" becomes "TOOLS" and is queued for insertion, while
                                // values read from the table pass through unchanged.
                                subCategory = subCategory.split("\\.")[0];
                                Log.d(TAG, "for insert =" + subCategory);

                                newAppsToInsertList.add(new AppInfo(packageName, subCategory));
                            }
                            CategoryInfo categoryInfo = getCategoryInfoDao(context).get(subCategory);
                            // Sub-categories without a row in the category table, such as a stored
                            // "NO_CATEGORY" unless the table holds one, contribute nothing to any
                            // total.
                            if (categoryInfo == null) return;
                            String parentCategory = categoryInfo.category;

                            // The first app in a parent category creates its entry with an app
                            // count of 1; later apps add their time and bump the count, e.g.
                            // 600000 ms and 300000 ms in one category give 900000 ms over 2 apps.
                            if (categoryUsageMap.containsKey(parentCategory)) {
                                CategoryUsage categoryUsage = categoryUsageMap.get(parentCategory);
                                categoryUsage.setTotalCategoryUsage(categoryUsageMap.get(parentCategory)
                                        .getTotalCategoryUsage() + appUsageTime);
                                categoryUsage.setNumOfAppsUsed(categoryUsage.getNumOfAppsUsed() + 1);
                                categoryUsageMap.put(parentCategory, categoryUsage);
                            } else {
                                String categoryColor = AppConfig.getCategoryColor(parentCategory);
                                categoryUsageMap.put(parentCategory, new CategoryUsage(
                                        parentCategory, appUsageTime, categoryColor, 1, true));
                            }
                            categoriesTotalUsageTime += appUsageTime;
                        }, throwable -> {
                            // The message text is the only link to fetchSubCategoryName, which
                            // raises exactly these three messages. "ERROR" and "NO_CATEGORY" are
                            // stored so the app table records the outcome, while a missing
                            // connection stores nothing so the next run tries again.
                            if (throwable.getMessage().contentEquals("ERROR")) {
                                // cloud could not fetch the category
                                newAppsToInsertList.add(new AppInfo(packageName, "ERROR"));
                            } else if (throwable.getMessage().contentEquals("NO_CATEGORY")) {
                                // cloud could not fetch the category for this app, dont try again
                                newAppsToInsertList.add(new AppInfo(packageName, "NO_CATEGORY"));
                            } else if (throwable.getMessage().contentEquals("NO_INTERNET")) {
                                // category could not be fetched... MUST retry
                                isInternetRequired = true;
                            }
                        }));
            }
        });
    }

    /**
     * Synchronous variant: reads the local tables on the calling thread, emits at once, and only
     * then starts a background web lookup for apps with no row or an "ERROR" row. Those lookups
     * cannot change this result; they only improve later calls.
     */
    public static Single<List<CategoryUsage>> getCategoryUsageListForService(Context context, List<AppUsage> appUsageList) {
        return Single.create((SingleEmitter<List<CategoryUsage>> emitter) -> {
            Map<String, CategoryUsage> categoryUsageMap = new HashMap<>();
            if (appUsageList.isEmpty()) {
                emitter.onSuccess(getCategoryListFromMap(categoryUsageMap));
                return;
            }

            List<String> errorEntryList = new ArrayList<>();
            for (int i = 0; i < appUsageList.size(); i++) {
                long appUsageTime = appUsageList.get(i).getTotalTimeUsed();
                String packageName = appUsageList.get(i).packageName;
                String category = null;

                AppInfo appInfo = getAppInfoDao(context).get(packageName);
                if (appInfo != null) category = appInfo.subCategory;

                // "NO_CATEGORY" rows are not queued again; only a missing row or an earlier
                // "ERROR" triggers another web attempt.
                if (category == null || category.equals("ERROR")) {
                    errorEntryList.add(packageName);
                    continue;
                } else {
                    CategoryInfo categoryInfo = getCategoryInfoDao(context).get(category);
                    if (categoryInfo == null) continue;
                    String parentCategory = categoryInfo.category;

                    if (categoryUsageMap.containsKey(parentCategory)) {
                        CategoryUsage categoryUsage = categoryUsageMap.get(parentCategory);
                        categoryUsage.setTotalCategoryUsage(
                                categoryUsageMap.get(parentCategory).getTotalCategoryUsage()
                                        + appUsageTime
                        );
                        categoryUsage.setNumOfAppsUsed(categoryUsage.getNumOfAppsUsed() + 1);
                        categoryUsageMap.put(parentCategory, categoryUsage);
                    } else {
                        String categoryColor = AppConfig.getCategoryColor(parentCategory);
                        categoryUsageMap.put(parentCategory, new CategoryUsage(
                                parentCategory, appUsageTime, categoryColor, 1, true));
                    }
                }
            }
            // Emitting before the cloud step keeps service callers that block on this Single from
            // waiting on the network.
            emitter.onSuccess(getCategoryListFromMap(categoryUsageMap));

            if (errorEntryList.isEmpty()) {
                return;
            } else {
                // The subscription is not kept, so nothing can cancel it; rows found on the web
                // are inserted one by one inside fetchSubCategoriesFromCloud, and only the
                // failures it returns are batch-inserted here. Errors from either step are
                // dropped.
                fetchSubCategoriesFromCloud(errorEntryList, getAppInfoDao(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.single())
                        .subscribe(appsToInsert -> getAppInfoDao(context).insertBatch(appsToInsert)
                                .observeOn(Schedulers.single())
                                .subscribe(() -> {
                                    Log.d(TAG, "batch insert of error cats success " + appsToInsert.size());
                                }, throwable -> {
                                }), throwable -> {
                        });
            }
        });
    }

    /**
     * Produces one entry per configured category in AppConfig order: categories with no usage get
     * a zero entry, and map entries whose name is not in the configured list are left out. Every
     * entry has its top flag set from the configured top set and passes through
     * assignCategoryGlowOrder, so the list always has the configured length, even for empty input.
     */
    private static List<CategoryUsage> getCategoryListFromMap(Map<String, CategoryUsage> categoryUsageMap) {
        String[] categories = AppConfig.getCategories();
        Set<String> topCategories = AppConfig.getCategoryOne();
        List<CategoryUsage> categoryUsageList = new ArrayList<>();
        for (String category : categories) {
            String color = AppConfig.getCategoryColor(category);
            CategoryUsage categoryUsage;
            if (categoryUsageMap.containsKey(category)) {
                categoryUsage = categoryUsageMap.get(category);
            } else {
                // A fresh Random picks the last constructor argument for each empty category, so
                // it can differ from one call to the next.
                categoryUsage = new CategoryUsage(category, 0L, color, 0, new Random().nextBoolean());
            }
            if (topCategories.contains(category)) {
                categoryUsage.setTopCategory(true);
            } else {
                categoryUsage.setTopCategory(false);
            }

            AppConfig.assignCategoryGlowOrder(category, categoryUsage);
            categoryUsageList.add(categoryUsage);
        }
        Log.d(TAG, "getCategoryUsage list size : " + categoryUsageList.size());
        return categoryUsageList;
    }

    /**
     * Each app is cut to whole seconds before summing, so 1500 ms and 1500 ms give 2, not 3.
     */
    public static int getTotalUsageInSeconds(Context context, List<AppUsage> appUsageList) {
        int totalUsageInSeconds = 0;
        for (AppUsage usage : appUsageList) {
            totalUsageInSeconds += usage.getTotalTimeUsed() / 1000;
        }
        return totalUsageInSeconds;
    }

    /**
     * Each app is cut to whole minutes before summing: two apps of 90000 ms give 2, not 3.
     */
    public static int getTotalUsageInMinutes(Context context, List<AppUsage> appUsageList) {
        int totalUsageInMinutes = 0;
        for (AppUsage usage : appUsageList) {
            totalUsageInMinutes += usage.getTotalTimeUsed() / (1000 * 60);
        }
        return totalUsageInMinutes;
    }

    /**
     * Emits the stored sub-category when one exists (other than "ERROR"); otherwise it scrapes the
     * store page and emits the result with ".cloud" appended so the caller knows to store it.
     * Failures come out as errors whose message is "NO_INTERNET", "NO_CATEGORY" (HTTP 404) or
     * "ERROR" (anything else).
     */
    private static Single<String> fetchSubCategoryName(String packageName, AppInfoDao appInfoDao) {
        return Single.create((SingleEmitter<String> emitter) -> {
            String subCategory = null;
            AppInfo appInfo = appInfoDao.get(packageName);
            if (appInfo != null) subCategory = appInfo.subCategory;

            if (subCategory == null || subCategory.equals("ERROR")) {
                // Start Background Call for fetching SubCategory.cloud
                if (!Utils.isInternetAvailable()) {
                    emitter.onError(new Exception("NO_INTERNET"));
                    Log.d(TAG, "internet unavailable");
                    return;
                }
                try {
                    // Blocking request with a 10 second timeout, so this Single must be subscribed
                    // off the main thread, which the caller does with the io scheduler.
                    Document doc = Jsoup
                            .connect(storeUrl() + packageName)
                            .timeout(10000).get();
                    // When no genre link is present first() returns null, the next call throws,
                    // and the catch below turns it into "ERROR".
                    String url = doc.select("a[itemprop=genre]").first().absUrl("href");
                    // The sub-category is the text after "category/" in the genre link, e.g.
                    // "…/category/TOOLS" gives "TOOLS"; a link without that marker yields one
                    // piece and is treated as a failure.
                    String[] sp = url.split("category/");

                    if (sp.length > 1) {
                        subCategory = sp[1];
                        Log.d(TAG, "fetched from url " + packageName + " " + subCategory);
                        emitter.onSuccess(subCategory + ".cloud");
                    } else {
                        Log.d(TAG, "response length < 1");
                        emitter.onError(new Exception("ERROR"));
                    }
                } catch (HttpStatusException e) {
                    if (e.getStatusCode() == 404) {
                        e.printStackTrace();
                        Log.d(TAG, "no category for " + packageName);
                        emitter.onError(new Exception("NO_CATEGORY"));
                    } else {
                        e.printStackTrace();
                        Log.d(TAG, "playstore url hit exception");
                        emitter.onError(new Exception("ERROR"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "playstore url hit exception");
                    emitter.onError(new Exception("ERROR"));
                }
            } else {
                // Return SubCategory from the appInfoDb
                emitter.onSuccess(subCategory);
            }
        });
    }

    /**
     * Looks up each listed package in turn with a 5 second timeout. Found sub-categories are
     * inserted into the app table right away, and the rows to record as failures are returned.
     * With no connection nothing is tried and the Single fails with "NO_INTERNET".
     */
    private static Single<List<AppInfo>> fetchSubCategoriesFromCloud(List<String> failedEntryList, AppInfoDao appInfoDao) {
        return Single.create((SingleEmitter<List<AppInfo>> emitter) -> {
            List<AppInfo> errorEntries = new ArrayList<>();
            if (!Utils.isInternetAvailable()) {
                emitter.onError(new Exception("NO_INTERNET"));
                Log.d(TAG, "internet unavailable");
                return;
            }
            for (int i = 0; i < failedEntryList.size(); i++) {
                String packageName = failedEntryList.get(i);
                try {
                    Document doc = Jsoup
                            .connect(storeUrl() + packageName).timeout(5000).get();
                    String url = doc.select("a[itemprop=genre]").first().absUrl("href");
                    String[] sp = url.split("category/");

                    if (sp.length > 1) {
                        String cat = sp[1];
                        Log.d(TAG, "fetched from url " + packageName + " " + cat);
                        appInfoDao.insert(new AppInfo(packageName, cat));
                    } else {
                        Log.d(TAG, "response length < 1");
                        errorEntries.add(new AppInfo(packageName, "ERROR"));
                    }
                } catch (HttpStatusException e) {
                    // Only a 404 is recorded as "NO_CATEGORY"; other HTTP status codes add no
                    // entry, so that package keeps its old state and is tried again on a later
                    // call.
                    if (e.getStatusCode() == 404) {
                        e.printStackTrace();
                        Log.d(TAG, "no category for " + packageName);
                        errorEntries.add(new AppInfo(packageName, "NO_CATEGORY"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "playstore url hit exception");
                    errorEntries.add(new AppInfo(packageName, "ERROR"));
                }
            }
            emitter.onSuccess(errorEntries);
        });
    }

    /**
     * Filters today's usage to apps whose stored sub-category maps to the given parent category;
     * apps not yet in the app table are never included. An exception stops the loop, but the apps
     * matched so far are still emitted.
     */
    public static Single<List<AppUsage>> getTodayAppUsageByCategory(Context context, String categoryName) {
        return Single.create((SingleEmitter<List<AppUsage>> emitter) -> {
            List<AppUsage> todaysAppUsageList = AppUsageManager.getTodaysUsageStats(context);
            List<AppUsage> selectedAppUsageList = new ArrayList<>();

            try {
                for (int i = 0; i < todaysAppUsageList.size(); i++) {
                    String subCategory = null;
                    AppInfo appInfo = getAppInfoDao(context).get(todaysAppUsageList.get(i).getPackageName());
                    if (appInfo != null) subCategory = appInfo.subCategory;

                    String parentCategory = null;
                    if (subCategory != null) {
                        CategoryInfo categoryInfo = getCategoryInfoDao(context).get(subCategory);
                        if (categoryInfo != null) parentCategory = categoryInfo.category;
                    }

                    if (parentCategory != null && subCategory != null && parentCategory.equals(categoryName)) {
                        selectedAppUsageList.add(todaysAppUsageList.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "getAppUsageByCategory categoryName : " + categoryName + " list size : " + selectedAppUsageList.size());
            emitter.onSuccess(selectedAppUsageList);
        });
    }

    /**
     * Blocks on the category filter, so it must not run on the main thread. The root has a fixed
     * size and gets at most the first three matching apps in list order, each sized by its usage
     * in seconds, e.g. 125000 ms becomes 125.0.
     */
    public static TreeModel getTodayAppUsageInCategoryForTreeMap(Context context, String categoryName) {
        final List<AppUsage> appUsageList = getTodayAppUsageByCategory(context, categoryName).blockingGet();
        // 1000 * 10000 is evaluated in int arithmetic as 10000000 before widening to double.
        double rootSize = 1000 * 10000;
        AndroidMapItem categoryMapItem = new AndroidMapItem(rootSize, categoryName);
        TreeModel treeModel = new TreeModel(categoryMapItem);
        for (int i = 0; i < Math.min(appUsageList.size(), 3); i++) {
            AppUsage appUsage = appUsageList.get(i);
            double appUsageTime = appUsage.getTotalTimeUsed() / 1000.0;
            TreeModel appItem = new TreeModel(new AndroidMapItem(appUsageTime, appUsage.getLabel()));
            treeModel.addChild(appItem);
        }
        return treeModel;
    }

    /**
     * Seeds the category table that maps store sub-category IDs to the parent groups used
     * everywhere else; every lookup above returns nothing until this has run.
     */
    public static Single<Boolean> addCategoryDataToDB(Context context) {
        return Single.create(emitter -> {
            try {
                CategoryInfoDao categoryInfoDao = getCategoryInfoDao(context);
                List<CategoryInfo> categoryInfoList = new ArrayList<>();
                categoryInfoList.add(new CategoryInfo("BASELIST_FEATURED_ARCORE", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("COMICS", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("ENTERTAINMENT", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("MUSIC_AND_AUDIO", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("SPORTS", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("VIDEO_PLAYERS", "Entertainment"));
                categoryInfoList.add(new CategoryInfo("GAME", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_ACTION", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_ADVENTURE", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_ARCADE", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_BOARD", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_CARD", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_CASINO", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_CASUAL", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_EDUCATIONAL", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_MUSIC", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_PUZZLE", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_RACING", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_ROLE_PLAYING", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_SIMULATION", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_SPORTS", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_STRATEGY", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_TRIVIA", "Game"));
                categoryInfoList.add(new CategoryInfo("GAME_WORD", "Game"));
                categoryInfoList.add(new CategoryInfo("BOOKS_AND_REFERENCE", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("BUSINESS", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("EDUCATION", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("FINANCE", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("NEWS_AND_MAGAZINES", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("PRODUCTIVITY", "Information & Business"));
                categoryInfoList.add(new CategoryInfo("BEAUTY", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("COMMUNICATION", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("FOOD_AND_DRINK", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("HEALTH_AND_FITNESS", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("HOUSE_AND_HOME", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("LIBRARIES_AND_DEMO", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("LIFESTYLE", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("MEDICAL", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("SHOPPING", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("TRAVEL_AND_LOCAL", "Lifestyle & Communication"));
                categoryInfoList.add(new CategoryInfo("DATING", "Social"));
                categoryInfoList.add(new CategoryInfo("SOCIAL", "Social"));
                categoryInfoList.add(new CategoryInfo("ART_AND_DESIGN", "Tools"));
                categoryInfoList.add(new CategoryInfo("AUTO_AND_VEHICLES", "Tools"));
                categoryInfoList.add(new CategoryInfo("VR_TOP_DEVICE_FEATURED_CATEGORY", "Tools"));
                categoryInfoList.add(new CategoryInfo("EVENTS", "Tools"));
                categoryInfoList.add(new CategoryInfo("MAPS_AND_NAVIGATION", "Tools"));
                categoryInfoList.add(new CategoryInfo("PARENTING", "Tools"));
                categoryInfoList.add(new CategoryInfo("PERSONALIZATION", "Tools"));
                categoryInfoList.add(new CategoryInfo("PHOTOGRAPHY", "Tools"));
                categoryInfoList.add(new CategoryInfo("WEATHER", "Tools"));
                categoryInfoList.add(new CategoryInfo("GAMING", "Game"));
                categoryInfoList.add(new CategoryInfo("TOOLS", "Tools"));

                // A failed insert emits false rather than an error, so callers see the outcome as
                // the value; only an exception while building the list reaches onError.
                categoryInfoDao.insertBatch(categoryInfoList).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(() -> emitter.onSuccess(true),
                        throwable -> emitter.onSuccess(false));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Gives every configured category a weight from its share of its own group, top or rest.
     * Weight is 25 plus a quarter of the percentage, so weights fall between 25 and 50 within each
     * group.
     */
    public static Single<Map<String, CategoryUsage>> getTodayCategoryUsageMapWithTopBotWeights(Context context) {
        return Single.create(emitter -> {
            List<CategoryUsage> categoryUsageList = getCategoryUsageListForService(context, AppUsageManager.getTodaysUsageStats(context)).blockingGet();
            HashMap<String, CategoryUsage> categoryUsageMap = new HashMap<>();
            // Both totals start at 1 so a group with no usage never divides by zero; its
            // categories then all get weight 25.
            long totalTopCategoryUsageTime = 1;
            long totalRestCategoryUsageTime = 1;
            for (int i = 0; i < categoryUsageList.size(); i++) {
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                long categoryTotalUsageTime = categoryUsage.getTotalCategoryUsage();
                if (categoryUsage.isTopCategory()) {
                    totalTopCategoryUsageTime += categoryTotalUsageTime;
                } else {
                    totalRestCategoryUsageTime += categoryTotalUsageTime;
                }
            }
            for (int i = 0; i < categoryUsageList.size(); i++) {
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                long categoryTotalUsageTime = categoryUsage.getTotalCategoryUsage();
                if (categoryUsage.isTopCategory()) {
                    double usagePercent = (categoryTotalUsageTime * 100.0) / totalTopCategoryUsageTime;
                    // 50 / 2 is integer division and gives exactly 25. Example: 3000 ms in a top
                    // group totalling 1 + 3000 + 1000 = 4001 is 74.98 percent, giving a weight of
                    // about 43.74.
                    double categoryWeight = 50 / 2 + usagePercent / 4.0;
                    categoryUsage.setCategoryWeight(categoryWeight);
                } else {
                    double usagePercent = (categoryTotalUsageTime * 100.0) / totalRestCategoryUsageTime;
                    double categoryWeight = 50 / 2 + usagePercent / 4.0;
                    categoryUsage.setCategoryWeight(categoryWeight);
                }
                categoryUsageMap.put(categoryUsage.getCategoryName(), categoryUsage);
            }
            emitter.onSuccess(categoryUsageMap);
        });
    }

    /**
     * Rounds each category to whole minutes and writes that back into its totalCategoryUsage,
     * replacing the milliseconds in those objects, then weights each category by its share of all
     * minutes across every category.
     */
    public static Single<Map<String, CategoryUsage>> getTodayCategoryUsageMapWithoutSplit(Context context) {
        return Single.create(emitter -> {
            List<CategoryUsage> categoryUsageList = getCategoryUsageListForService(context, AppUsageManager.getTodaysUsageStats(context)).blockingGet();
            HashMap<String, CategoryUsage> categoryUsageMap = new HashMap<>();
            long totalUsageTimeInMinutes = 1;
            for (int i = 0; i < categoryUsageList.size(); i++) {
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                int totalSeconds = (int) (categoryUsage.getTotalCategoryUsage() / 1000);
                int totalMinutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                // Half a minute or more rounds up: 89999 ms is 89 s, i.e. 1 min 29 s, giving 1,
                // while 90000 ms is 1 min 30 s, giving 2.
                if (seconds >= 30) {
                    totalMinutes += 1;
                }
                categoryUsage.setTotalCategoryUsage(totalMinutes);
                totalUsageTimeInMinutes += categoryUsage.getTotalCategoryUsage();
            }
            for (int i = 0; i < categoryUsageList.size(); i++) {
                /*
                 * Each category gets a base weight of 4 plus its share of the remaining 76.
                 * */
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                double categoryTotalUsageTime = categoryUsage.getTotalCategoryUsage();
                // The total starts at 1, so it never divides by zero. Example: 30 minutes out of 1
                // + 30 + 29 = 60 is 50 percent, giving 4 + 38 = 42.
                double usagePercent = (categoryTotalUsageTime * 100.0) / totalUsageTimeInMinutes;
                double categoryWeight = (4) + ((usagePercent * 76) / 100.0);
                categoryUsage.setCategoryWeight(categoryWeight);

                categoryUsageMap.put(categoryUsage.getCategoryName(), categoryUsage);
            }
            Log.d(TAG, "getTodayCategoryUsageMapWithoutSplit :  map size =" + categoryUsageMap.size());
            emitter.onSuccess(categoryUsageMap);
        });
    }

    /**
     * Uses yesterday's stats with the same half-up rounding to whole minutes, one entry per
     * configured category including zero ones. This reflects only apps already in the app table;
     * web lookups it starts arrive too late to be counted.
     */
    public static Single<Map<String, Integer>> getYesterdaysUsageMap(Context context) {
        return Single.create(emitter -> {
            List<CategoryUsage> categoryUsageList = getCategoryUsageListForService(context, AppUsageManager.getYesterdaysUsageStats(context)).blockingGet();
            Map<String, Integer> yesterUsageMap = new HashMap<>();
            for (CategoryUsage categoryUsage : categoryUsageList) {
                int totalSeconds = (int) (categoryUsage.getTotalCategoryUsage() / 1000);
                int totalMinutes = totalSeconds / 60;
                int remainingSeconds = totalSeconds % 60;
                if (remainingSeconds >= 30) {
                    totalMinutes += 1;
                }
                yesterUsageMap.put(categoryUsage.getCategoryName(), totalMinutes);
            }
            emitter.onSuccess(yesterUsageMap);
        });
    }
}
