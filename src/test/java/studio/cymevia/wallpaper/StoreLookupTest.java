package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.StoreStandIn;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.roomdb.AppInfo;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.ui.activities.HomeActivity;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class StoreLookupTest {
    /**
     * As the assertions show, the stub store lists PUZZLE as GAME_PUZZLE and CHAT as
     * COMMUNICATION, and has no entry for UNLISTED.
     */
    private static final String PUZZLE = "com.example.puzzle", UNLISTED = "com.example.unlisted", CHAT = "com.example.chat";
    private StoreStandIn store;

    @Before
    public void setUp() throws Exception {
        // Must run before seed, so the seed goes into a new database instance rather than the one
        // an earlier test left behind.
        TestSupport.reset();
        TestSupport.seed();
        TestSupport.installHomeLauncher();
        startStore();
    }

    @After
    public void tearDown() {
        store.stop();
        // Clearing the property means no later test is handed the URL of this stopped server.
        System.clearProperty(CategoryUsageManager.STORE_URL_PROPERTY);
    }

    private void startStore() throws Exception {
        // A new server each time, and its URL replaces the property, so a restart gives the lookup
        // a live address again.
        store = new StoreStandIn(0, Paths.get("stubs/store/apps.tsv"));
        System.setProperty(CategoryUsageManager.STORE_URL_PROPERTY, store.detailsUrl());
    }

    private static String stored(String packageName) throws Exception {
        // Null means the package has no row at all; otherwise subCategory holds the store category
        // or one of the markers NO_CATEGORY and ERROR.
        AppInfo info = TestSupport.offMain(() -> TestSupport.db().appInfoDao().get(packageName));
        return info == null ? null : info.subCategory;
    }

    private static CategoryUsage usageOf(List<CategoryUsage> list, String category) {
        // get() throws if the list has no entry for that category, which fails the test.
        return list.stream().filter(c -> c.getCategoryName().equals(category)).findFirst().get();
    }

    /** One run of the screen-time tab's lookup over today's usage. */
    private static List<CategoryUsage> lookUp() throws Exception {
        // Both the usage read and the blocking wait run on the background thread, since the lookup
        // writes to Room.
        return TestSupport.offMain(() -> CategoryUsageManager.getCategoryUsageList(TestSupport.app(),
                AppUsageManager.getTodaysUsageStats(TestSupport.app())).blockingGet());
    }

    @Test
    public void anUnknownAppIsCountedUnderItsStoreCategoryOnTheScreenTimeTab() throws Exception {
        TestSupport.grantUsageAccess();
        SharedPrefs.setTermsAcceptStatus(TestSupport.app());
        TestSupport.installApp(PUZZLE, "Puzzle");
        TestSupport.addUsageToday(PUZZLE, 30);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_category_list);
        // The adapter fills asynchronously; its rows are only bound once the list is laid out on
        // the next line.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        TestSupport.laidOut(list);

        View first = list.getChildAt(0);
        // Gaming comes first because the puzzle app's 30 minutes are the only usage today.
        assertEquals(AppConfig.GAMING, ((TextView) first.findViewById(R.id.text_item_name)).getText().toString());
        assertEquals("30 min , 1 app", ((TextView) first.findViewById(R.id.text_total_time)).getText().toString());
        assertEquals("GAME_PUZZLE", stored(PUZZLE));
    }

    @Test
    public void aPackageTheStoreLacksIsStoredAsNoCategoryAndNotAskedAgain() throws Exception {
        TestSupport.addUsageToday(UNLISTED, 15);

        List<CategoryUsage> usage = lookUp();
        assertEquals("NO_CATEGORY", stored(UNLISTED));
        // Zero apps across every category: a package with no store entry is counted nowhere.
        assertEquals(0, usage.stream().mapToInt(CategoryUsage::getNumOfAppsUsed).sum());

        store.stop();
        // With the store down, a second request would be stored as ERROR, as the next test shows,
        // so an unchanged NO_CATEGORY proves it was not asked again.
        lookUp();
        assertEquals("NO_CATEGORY", stored(UNLISTED));
    }

    @Test
    public void aFailedLookupIsStoredAsErrorAndRetriedOnALaterRun() throws Exception {
        TestSupport.addUsageToday(CHAT, 20);
        store.stop();

        List<CategoryUsage> usage = lookUp();
        assertEquals("ERROR", stored(CHAT));
        // While its row says ERROR the chat app is not counted under Lifestyle and Communication.
        assertEquals(0, usageOf(usage, AppConfig.LIFESTYLE_AND_COMM).getNumOfAppsUsed());

        startStore();
        usage = lookUp();
        assertEquals("COMMUNICATION", stored(CHAT));
        assertEquals(1, usageOf(usage, AppConfig.LIFESTYLE_AND_COMM).getNumOfAppsUsed());
        // The retried lookup changing a category raises this flag.
        assertTrue(SharedPrefs.isAppsCategoryChanged(TestSupport.app()));
    }

    @Test
    public void offlineNothingIsStoredAndTheInternetIsAskedFor() throws Exception {
        TestSupport.addUsageToday(PUZZLE, 30);
        // A null active network makes the device look offline.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) TestSupport.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        lookUp();

        assertNull(stored(PUZZLE));
        assertTrue(CategoryUsageManager.isIsInternetRequired());
    }

    @Test
    public void theWallpapersCountOnlyKnownAppsAndLookTheRestUpForLater() throws Exception {
        TestSupport.addUsageToday(PUZZLE, 30);
        TestSupport.addUsageToday(UNLISTED, 10);

        List<AppUsage> today = AppUsageManager.getTodaysUsageStats(TestSupport.app());
        List<CategoryUsage> first = TestSupport.offMain(() ->
                CategoryUsageManager.getCategoryUsageListForService(TestSupport.app(), today).blockingGet());
        // This variant does not wait for lookups, so on the first call the unknown puzzle app adds
        // nothing to Gaming.
        assertEquals(0, usageOf(first, AppConfig.GAMING).getNumOfAppsUsed());

        // The lookups it started finish in the background; wait until both rows are written.
        TestSupport.waitFor(() -> {
            try {
                return "NO_CATEGORY".equals(stored(UNLISTED)) && "GAME_PUZZLE".equals(stored(PUZZLE));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<CategoryUsage> later = TestSupport.offMain(() ->
                CategoryUsageManager.getCategoryUsageListForService(TestSupport.app(), today).blockingGet());
        assertEquals(1, usageOf(later, AppConfig.GAMING).getNumOfAppsUsed());
        // 30 minutes is 1,800,000 ms.
        assertEquals(30 * 60_000L, usageOf(later, AppConfig.GAMING).getTotalCategoryUsage());
    }
}
