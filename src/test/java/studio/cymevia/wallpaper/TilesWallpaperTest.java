package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.ShadowEngine.class, qualifiers = WallpaperHost.SCREEN)
public class TilesWallpaperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.seed();
        TestSupport.installHomeLauncher();
        TestSupport.installApp("com.google.android.dialer", "Phone");
        TestSupport.installApp("com.android.settings", "Settings");
        TestSupport.addUsageToday("com.google.android.dialer", 60);
        TestSupport.addUsageToday("com.android.settings", 20);
    }

    private static int tileColor(String category) {
        return Color.parseColor(AppConfig.getCategoryColor(category));
    }

    @Test
    public void tilesFollowTheCategoryWeightsAndATapDrawsTheTimes() {
        WallpaperHost host = new WallpaperHost(TilesWallPaperService.class).show();

        int lifestyle = host.count(tileColor(AppConfig.LIFESTYLE_AND_COMM));
        int tools = host.count(tileColor(AppConfig.TOOLS));
        int total = 1080 * 2340;
        // Weights: 4 + share of 76 over 1 + 60 + 20 minutes; 4 for each unused category.
        assertEquals(60.30 / 99.07, lifestyle / (double) total, 0.04);
        assertEquals(22.77 / 99.07, tools / (double) total, 0.04);
        for (String category : AppConfig.getCategories()) {
            int area = host.count(tileColor(category));
            assertTrue(category, area > 0 && area <= lifestyle);
            if (!category.equals(AppConfig.LIFESTYLE_AND_COMM) && !category.equals(AppConfig.TOOLS)) {
                assertEquals(category, 4 / 99.07, area / (double) total, 0.015);
            }
        }

        host.tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(host.count(tileColor(AppConfig.LIFESTYLE_AND_COMM)) < lifestyle - 500);
    }

    @Test
    public void withTheSettingOffATapDrawsNoTimes() {
        SharedPrefs.setScreenTimeOnTapsStatus(TestSupport.app(), false);
        WallpaperHost host = new WallpaperHost(TilesWallPaperService.class).show();
        int frames = host.frames();

        host.tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(frames, host.frames());
    }
}
