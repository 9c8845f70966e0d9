/*
 * Checks which analytics hits a wallpaper engine sends and when, by reading the lines logged under
 * the GAv4 tag. It also checks the last-tracked time SharedPrefs keeps per wallpaper. Each test
 * starts from a reset, seeded data and an installed home launcher, then drives a wallpaper's
 * engine through WallpaperHost. The last test instead feeds a push message to the messaging
 * service and checks the sender line it logs.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import studio.cymevia.wallpaper.services.BaseFCMService;
import studio.cymevia.wallpaper.services.BaseWallPaperService.WallPaper;
import studio.cymevia.wallpaper.services.CosmosWallPaperService;
import studio.cymevia.wallpaper.services.RadialWallPaperService;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.ShadowEngine.class, qualifiers = WallpaperHost.SCREEN)
public class AnalyticsTest {
    /**
     * One hour in milliseconds, used to move the stored tracked time into the past.
     */
    private static final long HOUR = 3_600_000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.seed();
        TestSupport.installHomeLauncher();
    }

    /** The hits the analytics stand-in logged. */
    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GAv4").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean sent(String category, String action) {
        // The trailing comma after each value keeps an action or category from matching a longer
        // one that starts with the same text.
        return hits().stream().anyMatch(hit -> hit.contains("action=" + action + ",") && hit.contains("category=" + category + ","));
    }

    private static long timeSent(String action) {
        for (String hit : hits()) {
            if (hit.contains("category=wallpaper_time") && hit.contains("action=" + action + ",")) {
                // The regex keeps only the digits after value=; for example, "...value=25200..."
                // gives 25200. A hit without value= leaves the string whole, so parseLong throws.
                return Long.parseLong(hit.replaceAll(".*value=(\\d+).*", "$1"));
            }
        }
        // -1 means no time hit for that action, which keeps it apart from a real reported value of
        // 0.
        return -1;
    }

    @Test
    public void settingAWallpaperSendsTheUserEventAndStoresItsTime() {
        long before = System.currentTimeMillis();
        new WallpaperHost(CosmosWallPaperService.class).show();

        assertTrue(hits().toString(), sent("wallpaper_user", "cosmos"));
        long tracked = SharedPrefs.getWallpaperLastTrackedTime(TestSupport.app(), WallPaper.COSMOS);
        // The stored time must fall between the clock readings taken just before and after show().
        assertTrue(tracked >= before && tracked <= System.currentTimeMillis());
    }

    @Test
    public void aPreviewSendsNothing() {
        new WallpaperHost(CosmosWallPaperService.class).preview().show();

        assertEquals(0, hits().size());
    }

    @Test
    public void visibilityReportsTheTimeOnlyAfterSixHoursAndRemovalAlways() {
        // Seven hours is past the six-hour interval. The value is expected in seconds, 7 × 3600 =
        // 25200, within 5 s.
        SharedPrefs.setWallpaperLastTrackedTime(TestSupport.app(), WallPaper.RADIAL, System.currentTimeMillis() - 7 * HOUR);
        WallpaperHost host = new WallpaperHost(RadialWallPaperService.class);
        host.engine.onCreate(null);
        // Being set stores the current time, so an earlier time is restored to test the interval.
        SharedPrefs.setWallpaperLastTrackedTime(TestSupport.app(), WallPaper.RADIAL, System.currentTimeMillis() - 7 * HOUR);
        host.engine.onVisibilityChanged(true);
        assertEquals(7 * 3600, timeSent("radial"), 5);

        // Clearing the log means the next check sees only hits from the second showing. That
        // showing comes right after the first, well inside the interval, so no time is sent.
        ShadowLog.clear();
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        assertEquals(-1, timeSent("radial"));

        // Removal reports a time even though the interval was just checked, here with a value
        // within 5 s of 0.
        host.engine.onDestroy();
        assertEquals(0, timeSent("radial"), 5);
    }

    @Test
    public void aPushMessageIsLoggedWithItsSender() {
        // create() runs the service's onCreate before the callbacks below are invoked on it.
        BaseFCMService service = Robolectric.buildService(BaseFCMService.class).create().get();
        Bundle data = new Bundle();
        data.putString("from", "/topics/daily");

        service.onMessageReceived(new RemoteMessage(data));
        service.onNewToken("token-1");

        // Only the received message's sender is asserted; the token callback just has to complete.
        assertTrue(ShadowLog.getLogsForTag("WellPaper.BaseFCMService").stream().anyMatch(log -> log.msg.equals("From: /topics/daily")));
    }
}
