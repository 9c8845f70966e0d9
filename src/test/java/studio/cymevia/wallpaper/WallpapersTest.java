/*
 * Robolectric tests that drive the app's home screen, its six wallpaper intro screens and its
 * settings screen by simulated clicks, then check visible views, started intents, toasts and
 * stored preferences. The INTROS table feeds four of the tests. Each row gives the intro activity,
 * its wallpaper service, the id of its set button, and a prefix that id() turns into view ids by
 * resource name. setLiveWallpaper makes a service the current live wallpaper before a screen is
 * built, so that screen can read it as current. setUp runs before every test.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import studio.cymevia.wallpaper.services.BotanicalWallPaperService;
import studio.cymevia.wallpaper.services.CosmosWallPaperService;
import studio.cymevia.wallpaper.services.DonutsWallPaperService;
import studio.cymevia.wallpaper.services.GlowWallPaperService;
import studio.cymevia.wallpaper.services.RadialWallPaperService;
import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.ui.activities.BotanicalWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.CosmosWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.DonutsWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.GlowWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.HomeActivity;
import studio.cymevia.wallpaper.ui.activities.RadialWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.SettingsActivity;
import studio.cymevia.wallpaper.ui.activities.TilesWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.fragments.AboutFragment;
import studio.cymevia.wallpaper.utils.SharedPrefs;

/**
 * Runs under Robolectric, so Android framework calls happen on the JVM and their shadows can be
 * inspected through shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /** Each intro screen, its service, and the ids of its set button, panels and toggle. */
    private static final Object[][] INTROS = {
            {TilesWallPaperIntroActivity.class, TilesWallPaperService.class, R.id.tiles_set_wallpaper_tv_2, "tiles"},
            {RadialWallPaperIntroActivity.class, RadialWallPaperService.class, R.id.radial_set_wallpaper_tv_2, "radial"},
            {GlowWallPaperIntroActivity.class, GlowWallPaperService.class, R.id.set_glow_wallpaper_text_view, "glow"},
            {CosmosWallPaperIntroActivity.class, CosmosWallPaperService.class, R.id.cosmos_set_wallpaper_tv_2, "cosmos"},
            {DonutsWallPaperIntroActivity.class, DonutsWallPaperService.class, R.id.donuts_set_wallpaper_tv_2, "donuts"},
            {BotanicalWallPaperIntroActivity.class, BotanicalWallPaperService.class, R.id.botanical_set_wallpaper_tv_2, "botanical"},
    };

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test starts from this same setup whatever
        // order the tests run in.
        TestSupport.reset();
        TestSupport.grantUsageAccess();
        TestSupport.installHomeLauncher();
    }

    /** What the host does when the user picks a live wallpaper. */
    private static void setLiveWallpaper(Class<?> service) {
        // setWallpaperComponent requires SET_WALLPAPER_COMPONENT, so the app's shadow is granted
        // it before the call on the next line.
        shadowOf(TestSupport.app()).grantPermissions(android.Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(TestSupport.app()).setWallpaperComponent(TestSupport.component(service));
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id has that name; the panels test relies on this to spot
        // intro layouts without a next button.
        return TestSupport.app().getResources().getIdentifier(name, "id", TestSupport.app().getPackageName());
    }

    @Test
    public void thumbnailsChangeThePreviewAndTheSetButtonOpensThatIntro() {
        setLiveWallpaper(TilesWallPaperService.class);
        // Tiles is made the live wallpaper before the home screen is built, so the screen starts
        // by showing tiles as current.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs the work posted by the page change before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = home.findViewById(R.id.text_wallpaper_prevw_title);
        View current = home.findViewById(R.id.text_current_wallpaper);
        ShapeableImageView tiles = home.findViewById(R.id.img_tiles_wallpaper_thumb);
        ShapeableImageView radial = home.findViewById(R.id.img_radial_wallpaper_thumb);
        // The selected thumbnail's outline uses this colour, and an unselected one uses 0, as the
        // later stroke checks show.
        int accent = home.getColor(R.color.accent_blue);

        assertEquals(home.getString(R.string.wallpaper_tile_title), title.getText().toString());
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(accent, tiles.getStrokeColor().getDefaultColor());

        // Selecting radial should swap the title, description and preview image, and move the
        // outline from tiles to radial.
        radial.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.wallpaper_radial_title), title.getText().toString());
        assertEquals(home.getString(R.string.wallpaper_radial_desc),
                ((TextView) home.findViewById(R.id.text_wallpaper_prevw_desc)).getText().toString());
        assertEquals(R.drawable.radial_homepage_demo,
                shadowOf(((ImageView) home.findViewById(R.id.image_wallpaper_preview)).getDrawable()).getCreatedFromResId());
        assertEquals(accent, radial.getStrokeColor().getDefaultColor());
        assertEquals(0, tiles.getStrokeColor().getDefaultColor());
        // The current-wallpaper label hides because radial is not the live wallpaper.
        assertEquals(View.GONE, current.getVisibility());

        home.findViewById(R.id.text_btn_set_wallpaper).performClick();
        // getNextStartedActivity consumes the intent it returns, so the glow check below sees only
        // the intent started after it.
        assertEquals(RadialWallPaperIntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.img_glow_wallpaper_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.wallpaper_glow_title), title.getText().toString());
        home.findViewById(R.id.text_btn_set_wallpaper).performClick();
        assertEquals(GlowWallPaperIntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachIntroSetsItsOwnServiceAndToastsTheResult() {
        for (Object[] intro : INTROS) {
            // setup() takes the activity through create, start and resume, so click listeners are
            // in place before the clicks.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) intro[0]).setup().get();
            TextView set = activity.findViewById((int) intro[2]);
            // No live wallpaper is set in this test, so every intro offers to set its wallpaper.
            assertEquals(activity.getString(R.string.set_wallpaper), set.getText().toString());

            set.performClick();
            // The picker is started for a result, which lets receiveResult below answer it.
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
            // The extra must name the component of this row's own service. A wrong row shows up
            // here.
            assertEquals(TestSupport.component((Class<?>) intro[1]),
                    started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));

            // Returning RESULT_OK to the intro should make it show the success toast.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            assertEquals(activity.getString(R.string.wallpaper_success_msg), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutAPickerTheChooserThenAToastIsTried() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(TestSupport.app()).checkActivities(true);
        for (Object[] intro : INTROS) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) intro[0]).setup().get();
            activity.findViewById((int) intro[2]).performClick();
            // Neither the live wallpaper picker nor the chooser resolves yet, so each intro should
            // fall back to the failure toast.
            assertEquals(activity.getString(R.string.wallpaper_chooser_fail), ShadowToast.getTextOfLatestToast());
        }
        // Registers an activity for the chooser action, so that only the picker is missing in the
        // second pass.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "com.example.wallpapers";
        chooser.activityInfo.name = "com.example.wallpapers.Chooser";
        shadowOf(TestSupport.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
        for (Object[] intro : INTROS) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) intro[0]).setup().get();
            activity.findViewById((int) intro[2]).performClick();
            // With the chooser resolvable, each intro should start it for a result instead of
            // toasting.
            assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                    shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        }
    }

    @Test
    public void theCurrentWallpaperDisablesItsIntroButtons() {
        for (Object[] intro : INTROS) {
            // Each row replaces the previous live wallpaper with its own service before its intro
            // is built.
            setLiveWallpaper((Class<?>) intro[1]);
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) intro[0]).setup().get();
            TextView set = activity.findViewById((int) intro[2]);
            assertEquals(activity.getString(R.string.text_current_wallpaper), set.getText().toString());
            // The set button reads as current and is disabled, so the wallpaper cannot be set
            // again.
            assertFalse(set.isEnabled());
        }
    }

    @Test
    public void introPanelsNextHideShowBackAndCancel() {
        for (Object[] intro : INTROS) {
            String p = (String) intro[3];
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) intro[0]).setup();
            Activity activity = controller.get();
            // Glow's details layout name has an extra "_wallpaper". For example, "glow" gives
            // view_glow_wallpaper_details_layout, while "tiles" gives view_tiles_details_layout.
            int detailsId = id("view_" + p + ("glow".equals(p) ? "_wallpaper" : "") + "_details_layout");
            View details = activity.findViewById(detailsId);
            ImageView hide = activity.findViewById(id(p + "_hide_iv"));

            // The hide button toggles the details panel and swaps its own icon between show and
            // hide each time.
            hide.performClick();
            assertEquals(View.GONE, details.getVisibility());
            assertEquals(R.drawable.ic_show_with_background, shadowOf(hide.getDrawable()).getCreatedFromResId());
            hide.performClick();
            assertEquals(View.VISIBLE, details.getVisibility());
            assertEquals(R.drawable.ic_hide_with_background, shadowOf(hide.getDrawable()).getCreatedFromResId());

            int nextId = id(p + "_next_tv");
            // An id of 0 means this intro has no next button, so only the final cancel is checked
            // for it.
            if (nextId != 0) {
                View moreInfo = activity.findViewById(id("view_" + p + "_more_info_layout"));
                ImageView preview = activity.findViewById(id(p + "_wallpaper_iv"));
                // Records the preview's starting drawable so the next screen can be shown to
                // change it and cancel to restore it.
                int demo = shadowOf(preview.getDrawable()).getCreatedFromResId();
                activity.findViewById(nextId).performClick();
                assertEquals(View.GONE, details.getVisibility());
                assertEquals(View.VISIBLE, moreInfo.getVisibility());
                assertTrue(demo != shadowOf(preview.getDrawable()).getCreatedFromResId());
                // On the more-info screen, the same hide button toggles the more-info panel
                // instead of the details panel.
                hide.performClick();
                assertEquals(View.GONE, moreInfo.getVisibility());
                hide.performClick();
                assertEquals(View.VISIBLE, moreInfo.getVisibility());

                // Cancel from more-info returns to details with the first preview and keeps the
                // activity open.
                activity.findViewById(id(p + "_cancel_iv")).performClick();
                assertEquals(View.VISIBLE, details.getVisibility());
                assertEquals(View.GONE, moreInfo.getVisibility());
                assertEquals(demo, shadowOf(preview.getDrawable()).getCreatedFromResId());
                assertFalse(activity.isFinishing());
            }
            // Cancel from the details panel finishes the activity. The row prefix is the assertion
            // message, so a failure names the wallpaper.
            activity.findViewById(id(p + "_cancel_iv")).performClick();
            assertTrue(p, activity.isFinishing());
        }
    }

    @Test
    public void settingsSwitchAboutAndShare() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        SwitchCompat taps = settings.findViewById(R.id.switch_settingsMenu1);
        // The tap switch starts checked when nothing has been stored yet.
        assertTrue(taps.isChecked());
        taps.performClick();
        assertFalse(SharedPrefs.isScreenTimeOnTapsEnabled(settings));
        // A fresh activity must read the stored false, which shows the click was saved and not
        // just shown on screen.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_settingsMenu1)).isChecked());

        settings.findViewById(R.id.settings_menu_title2).performClick();
        // Idling for 500 ms lets the delayed fragment change to the About screen finish before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertEquals(settings.getString(R.string.settings_menu_title2), toolbarTitle(settings));
        // Back removes the About fragment and restores the settings title, without finishing the
        // activity.
        settings.onBackPressed();
        assertEquals(null, settings.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(settings.getString(R.string.settings_title), toolbarTitle(settings));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.settings_menu_share_app).performClick();
        // Share starts a chooser that wraps a plain-text ACTION_SEND whose text ends with the
        // store details link for this package.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=studio.cymevia.wallpaper"));

        // Selecting the up (home) menu item finishes the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    private static String toolbarTitle(AppCompatActivity activity) {
        // Reads the title from the activity's Toolbar with id R.id.toolbar.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
