/*
 * Draws each wallpaper service into a 1080 x 2340 bitmap through WallpaperHost and checks the
 * pixels against one fixed day: a dialer used for 60 minutes, then settings for 20. The assertions
 * treat the 60 minutes as Lifestyle and Communication and the 20 as Tools; every other category is
 * unused. Most checks count pixels of a category's exact colour to measure how much area it
 * covers. Taps, page offsets and visibility changes go straight to the engine, the main looper is
 * advanced to play fades, and the surface's frame count shows whether anything was drawn again.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import studio.cymevia.wallpaper.services.BotanicalWallPaperService;
import studio.cymevia.wallpaper.services.CosmosWallPaperService;
import studio.cymevia.wallpaper.services.DonutsWallPaperService;
import studio.cymevia.wallpaper.services.GlowWallPaperService;
import studio.cymevia.wallpaper.services.RadialWallPaperService;
import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;

/**
 * ShadowEngine hands the engine the bitmap surface and its size; the qualifiers give the matching
 * 1080 x 2340 display.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.ShadowEngine.class, qualifiers = WallpaperHost.SCREEN)
public class WallpaperServicesTest {
    private static final String LIFESTYLE = AppConfig.LIFESTYLE_AND_COMM, TOOLS = AppConfig.TOOLS;
    /**
     * The three services that share the tap fade and the redraw on page moves.
     */
    private static final Class<?>[] SHAPES = {CosmosWallPaperService.class, DonutsWallPaperService.class,
            BotanicalWallPaperService.class};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.seed();
        TestSupport.installHomeLauncher();
        TestSupport.installApp("com.google.android.dialer", "Phone");
        TestSupport.installApp("com.android.settings", "Settings");
        // Usage is appended in order: the dialer starts 4 hours before now, settings 60 minutes
        // and 1 second later, so both end before now.
        TestSupport.addUsageToday("com.google.android.dialer", 60);
        TestSupport.addUsageToday("com.android.settings", 20);
    }

    private static int color(String category) {
        // An exact ARGB value, so blended edge pixels are not counted.
        return Color.parseColor(AppConfig.getCategoryColorForRadial(category));
    }

    @SuppressWarnings("unchecked")
    private static WallpaperHost show(Class<?> service) {
        return new WallpaperHost((Class<? extends WallpaperService>) service).show();
    }

    @Test
    public void radialGradientsCentreOnTheCategoriesLongestUsedOnTop() {
        WallpaperHost host = show(RadialWallPaperService.class);

        int[] lifestyle = AppConfig.getRadialCategoryCircleCentre(LIFESTYLE);
        // The lifestyle centre shows its colour unblended, so that gradient is drawn last, on top.
        assertEquals(color(LIFESTYLE), host.bitmap.getPixel(lifestyle[0], lifestyle[1]));
        int[] tools = AppConfig.getRadialCategoryCircleCentre(TOOLS);
        int underneath = host.bitmap.getPixel(tools[0], tools[1]);
        // At the tools centre only the red channel is checked, strictly between 100 and 250; the
        // hex string is the failure message.
        assertTrue(Integer.toHexString(underneath), Color.red(underneath) > 100 && Color.red(underneath) < 250);
    }

    @Test
    public void glowRingsWidenWithUsage() {
        WallpaperHost host = show(GlowWallPaperService.class);

        // The rings centre on the left edge, one band of the width each, in the glow order.
        int y = 2340 / 2 + 24;
        float band = (1080 - 20) / 6f;
        long[] brightness = new long[6];
        for (int x = 0; x < 1060; x++) {
            int p = host.bitmap.getPixel(x, y);
            // Brightness is alpha times the strongest colour channel, summed over the band.
            brightness[(int) (x / band)] += Color.alpha(p) * Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p)));
        }
        int toolsBand = 2, lifestyleBand = 3;
        assertTrue(brightness[lifestyleBand] > brightness[toolsBand]);
        for (int b : new int[]{0, 1, 4, 5}) assertTrue(brightness[toolsBand] > brightness[b]);
    }

    @Test
    public void planetsDonutsAndFlowersGrowWithUsageInTheirCategoryColours() {
        for (Class<?> service : SHAPES) {
            WallpaperHost host = show(service);
            int lifestyle = host.count(color(LIFESTYLE)), tools = host.count(color(TOOLS));
            String name = service.getSimpleName();
            // Tools must also cover more than 10,000 pixels, so a near-empty frame cannot pass.
            assertTrue(name + " " + lifestyle + " " + tools, lifestyle > tools && tools > 10_000);
            for (String unused : new String[]{AppConfig.SOCIAL, AppConfig.GAMING, AppConfig.ENTERTAINMENT}) {
                assertTrue(name + " " + unused, host.count(color(unused)) < tools);
            }
        }
    }

    @Test
    public void aTapFadesTheTimeLabelsInOnlyWhileTheSettingIsOn() {
        for (Class<?> service : SHAPES) {
            WallpaperHost host = show(service);
            int[] before = host.pixels();
            host.tap();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // More than 1000 pixels changed 800 ms after the tap: the time labels have faded in.
            assertTrue(service.getSimpleName(), host.changedSince(before) > 1000);
        }
        SharedPrefs.setScreenTimeOnTapsStatus(TestSupport.app(), false);
        for (Class<?> service : SHAPES) {
            WallpaperHost host = show(service);
            int frames = host.frames();
            host.tap();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // An unchanged frame count means the tap drew nothing at all.
            assertEquals(service.getSimpleName(), frames, host.frames());
        }
    }

    @Test
    public void donutsScaleWithTheScreenWidth() {
        int wide = show(DonutsWallPaperService.class).count(color(LIFESTYLE));
        int narrow = new WallpaperHost(DonutsWallPaperService.class, 1000, 2340).show().count(color(LIFESTYLE));
        // Area follows the width squared: 1000² / 1080² is about 0.857, allowed to be off by 0.05.
        assertEquals(1000 * 1000 / (1080.0 * 1080), narrow / (double) wide, 0.05);
    }

    @Test
    public void movingTheHomeScreenPagesRedraws() {
        for (Class<?> service : SHAPES) {
            WallpaperHost host = show(service);
            int frames = host.frames();
            // Half-way across with a quarter step per page; a single offset change must give
            // exactly one new frame.
            host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -270, 0);
            assertEquals(service.getSimpleName(), frames + 1, host.frames());
        }
    }

    @Test
    public void usageReloadsWithinTwentySecondsOnlyWhenAppCategoriesChanged() {
        WallpaperHost host = show(CosmosWallPaperService.class);
        int tools = host.count(color(TOOLS));
        // Another 60 minutes of settings, after the earlier events.
        TestSupport.addUsageToday("com.android.settings", 60);

        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        TestSupport.waitFor(() -> host.frames() == 2);
        // Becoming visible again redraws, but with the old totals while the flag is unset.
        assertEquals(tools, host.count(color(TOOLS)));

        SharedPrefs.setAppsCategoryChanged(TestSupport.app(), true);
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        TestSupport.waitFor(() -> host.count(color(TOOLS)) > tools);
        // The reload clears the flag.
        assertTrue(!SharedPrefs.isAppsCategoryChanged(TestSupport.app()));
    }

    private static int tileColor(String category) {
        // Tiles use the category colours, not the radial ones.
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
                // Each unused category takes about 4%, within 1.5 points.
                assertEquals(category, 4 / 99.07, area / (double) total, 0.015);
            }
        }

        host.tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // The times drawn over the tiles cover more than 500 lifestyle pixels.
        assertTrue(host.count(tileColor(AppConfig.LIFESTYLE_AND_COMM)) < lifestyle - 500);
    }

    @Test
    public void aUsageLoadEndingMidFadeLeavesLaterTapsWorking() throws Exception {
        // Usage loads run on one thread here, so the test can tell when they are done and hold one.
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Every io task now runs on one thread, in order; reset in the finally block so other
        // tests get the default scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        WallpaperHost host;
        try {
            // Created but not shown, so nothing waits for a frame yet.
            host = new WallpaperHost(TilesWallPaperService.class).create();
            // The first load, yesterday's usage and then today's, lays the tiles out.
            for (int load = 0; load < 2; load++) {
                // An empty task finishing means every load queued before it has run; idling the
                // main looper then delivers its result.
                io.submit(() -> { }).get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The load that becoming visible starts waits until the first fade is under way.
            CountDownLatch loading = new CountDownLatch(1);
            // Occupies the only io thread, so the load started by becoming visible queues behind
            // it.
            io.execute(() -> {
                try {
                    loading.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            host.engine.onVisibilityChanged(true);
            host.tap();
            // 400 ms into the fade that the tap started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            int frames = host.frames();
            assertTrue(frames > 0);
            loading.countDown();
            // Once released, the held load finishes during the fade and at least one more frame
            // follows.
            TestSupport.waitFor(() -> host.frames() > frames);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
        }
        // Lets the fade end before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] afterLoad = host.pixels();

        host.tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // A tap after the late load still brings the times in.
        assertTrue(host.changedSince(afterLoad) > 1000);
    }

    @Test
    public void withTheSettingOffATapDrawsNoTimes() {
        SharedPrefs.setScreenTimeOnTapsStatus(TestSupport.app(), false);
        WallpaperHost host = new WallpaperHost(TilesWallPaperService.class).show();
        int frames = host.frames();

        host.tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // Not even the tile variant redraws on a tap while the setting is off.
        assertEquals(frames, host.frames());
    }
}
