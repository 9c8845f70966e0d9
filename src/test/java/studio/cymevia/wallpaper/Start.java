package studio.cymevia.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import store.StoreStandIn;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.ui.activities.SplashActivity;

/**
 * Starts the app on a new install under Robolectric, its host here, as a launcher would: the
 * launcher intent opens SplashActivity, the main looper and the background work run until the
 * splash routes on, and the screen it reached is printed. Store lookups go to the stand-in store.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StoreStandIn store = new StoreStandIn(0, Paths.get("stubs/store/apps.tsv"));
        System.setProperty(CategoryUsageManager.STORE_URL_PROPERTY, store.detailsUrl());
        TestSupport.reset();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        TestSupport.waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();

        System.out.println("Launch reached " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        store.stop();
    }
}
