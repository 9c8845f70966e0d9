/*
 * Launches the splash screen as the launcher would, then checks where it goes next and what it
 * writes on a first run. launch() sets up the splash, waits until it is finishing, and reads the
 * next started activity from the application. A fresh install must seed 53 categories and the app
 * table and mark both as updated. Onboarding is skipped only when usage access is granted and the
 * terms are accepted, and a second launch must not seed again.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import studio.cymevia.wallpaper.repo.roomdb.AppDatabase;
import studio.cymevia.wallpaper.ui.activities.HomeActivity;
import studio.cymevia.wallpaper.ui.activities.OnBoardingActivity;
import studio.cymevia.wallpaper.ui.activities.SplashActivity;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private Intent launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The next activity is read only once the splash is finishing, by which point it has
        // chosen where to go.
        TestSupport.waitFor(() -> splash.get().isFinishing());
        return shadowOf(TestSupport.app()).getNextStartedActivity();
    }

    @Test
    public void freshInstallSeedsTheDatabaseAndOpensOnboarding() throws Exception {
        Intent next = launch();

        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        AppDatabase db = TestSupport.db();
        // The DAO calls go through offMain so that they run off the main thread.
        assertEquals(53, (int) TestSupport.offMain(() -> db.categoryInfoDao().getAll().blockingGet().size()));
        assertEquals("Game", TestSupport.offMain(() -> db.categoryInfoDao().get("GAME_PUZZLE").category));
        assertEquals("Social", TestSupport.offMain(() -> db.categoryInfoDao().get("SOCIAL").category));
        // An app's subCategory is stored in upper case, unlike the category names above.
        assertEquals("TOOLS", TestSupport.offMain(() -> db.appInfoDao().get("com.android.settings").subCategory));
        assertTrue(SharedPrefs.isCategoryDbUpdated(TestSupport.app()));
        assertTrue(SharedPrefs.isAppDbUpdated(TestSupport.app()));
    }

    @Test
    public void accessAndAcceptedTermsOpenHome() {
        TestSupport.grantUsageAccess();
        SharedPrefs.setTermsAcceptStatus(TestSupport.app());

        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void accessWithoutAcceptedTermsStillOpensOnboarding() {
        TestSupport.grantUsageAccess();

        assertEquals(OnBoardingActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aSecondLaunchDoesNotSeedAgain() throws Exception {
        launch();
        AppDatabase db = TestSupport.db();
        // Deleting SOCIAL after the first launch leaves 52 rows. If the second launch seeded
        // again, SOCIAL would return and the count would be 53.
        TestSupport.offMain(() -> {
            db.categoryInfoDao().delete(db.categoryInfoDao().get("SOCIAL"));
            // The lambda returns null because offMain expects a value-returning call.
            return null;
        });

        launch();

        assertNull(TestSupport.offMain(() -> db.categoryInfoDao().get("SOCIAL")));
        assertEquals(52, (int) TestSupport.offMain(() -> db.categoryInfoDao().getAll().blockingGet().size()));
    }
}
