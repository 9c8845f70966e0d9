/*
 * Drives the home screen and the per-category app list. The setup seeds categories, accepts the
 * terms, installs a launcher, and gives two apps usage today: Phone for 25 minutes and Settings
 * for 10. Tests cover the screen-time list and daily-limit card, and editing the limit through the
 * time-picker dialog. They also cover opening a category's apps, the tabs and settings menu, the
 * dialog shown without usage access, and the offline banner. Lists fill after setup returns, so
 * tests wait with TestSupport.waitFor and then lay the list out so its row views exist.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import studio.cymevia.wallpaper.ui.activities.AppInCategoryInfoActivity;
import studio.cymevia.wallpaper.ui.activities.HomeActivity;
import studio.cymevia.wallpaper.ui.activities.SettingsActivity;
import studio.cymevia.wallpaper.ui.dialogs.UsageAlertDialog;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.seed();
        SharedPrefs.setTermsAcceptStatus(TestSupport.app());
        TestSupport.installHomeLauncher();
        TestSupport.installApp("com.google.android.dialer", "Phone");
        TestSupport.installApp("com.android.settings", "Settings");
        TestSupport.addUsageToday("com.google.android.dialer", 25);
        TestSupport.addUsageToday("com.android.settings", 10);
    }

    /**
     * The cast is unchecked, so id must name a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for all six category rows and for the daily-limit card to become visible. Tests that
     * start here then read a screen whose usage has finished loading.
     */
    private static HomeActivity homeWithUsageListed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_category_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6
                && home.findViewById(R.id.card_daily_limit).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void screenTimeListsCategoriesLongestFirstAgainstTheDailyLimit() {
        // Access must be granted before the activity starts; otherwise the blocking dialog shows
        // instead of the usage list.
        TestSupport.grantUsageAccess();
        HomeActivity home = homeWithUsageListed();

        RecyclerView list = TestSupport.laidOut(home.findViewById(R.id.recycler_category_list));
        View first = list.getChildAt(0);
        // Phone's 25 minutes put its category first, and Settings' 10 minutes put Tools second.
        assertEquals("Lifestyle & Communication", text(first, R.id.text_item_name));
        assertEquals("25 min , 1 app", text(first, R.id.text_total_time));
        assertEquals(Color.parseColor("#339185"), ((ColorDrawable) first.findViewById(R.id.item_color).getBackground()).getColor());
        assertEquals(R.drawable.ic_right_arrow, shadowOf(((ImageView) first.findViewById(R.id.img_ic_arrow)).getDrawable()).getCreatedFromResId());
        View second = list.getChildAt(1);
        assertEquals("Tools", text(second, R.id.text_item_name));
        assertEquals("10 min , 1 app", text(second, R.id.text_total_time));
        // Row 5 is the last of the six and has no usage, so it shows "0 min" with the inactive
        // arrow.
        View unused = list.getChildAt(5);
        assertEquals("0 min", text(unused, R.id.text_total_time));
        assertEquals(R.drawable.ic_right_arrow_inactive, shadowOf(((ImageView) unused.findViewById(R.id.img_ic_arrow)).getDrawable()).getCreatedFromResId());

        View root = home.findViewById(android.R.id.content);
        // The starting limit is 3 hr 30 min, or 210 min. The 35 minutes used give 35/210 = 16.7%,
        // shown as 16%, so the percent is truncated rather than rounded.
        assertEquals("3 hr 30 min", text(root, R.id.text_daily_limit_duration));
        assertEquals("16%", text(root, R.id.text_daily_limit_percent));
        assertEquals(16, ((ProgressBar) home.findViewById(R.id.progressbar_daily_limit)).getProgress());
        assertEquals(View.GONE, home.findViewById(R.id.progress_shimmer_container).getVisibility());

        home.findViewById(R.id.btn_text_edit_screen_limit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(1);
        picker.setMinute(0);
        dialog.findViewById(R.id.set_time_text_view).performClick();
        // A 1 hr limit is 60 min, and 35/60 = 58.3% shows as 58%. The label changes after the
        // click returns, hence the wait.
        TestSupport.waitFor(() -> text(root, R.id.text_daily_limit_duration).equals("1 hr 0 min"));
        assertEquals("58%", text(root, R.id.text_daily_limit_percent));
        // The limit is stored in minutes, and editing it also logs a time_limit edit hit.
        assertEquals(60, SharedPrefs.getScreenLimitPref(home));
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("action=edit, category=time_limit")));

        // Clicking a row with usage opens that category's app list, named by the CATEGORY_NAME
        // extra.
        second.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AppInCategoryInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Tools", detail.getStringExtra("CATEGORY_NAME"));
        // A row with no usage opens nothing.
        unused.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The captured intent starts the detail screen directly, with the category name as its
        // title.
        AppInCategoryInfoActivity apps = Robolectric.buildActivity(AppInCategoryInfoActivity.class, detail).setup().get();
        assertEquals("Tools", apps.getSupportActionBar().getTitle());
        TestSupport.waitFor(() -> ((RecyclerView) apps.findViewById(R.id.app_list_recycler_view)).getAdapter().getItemCount() == 1);
        View app = TestSupport.laidOut(apps.findViewById(R.id.app_list_recycler_view)).getChildAt(0);
        assertEquals("Settings", text(app, R.id.text_item_name));
        // The per-app time keeps a trailing space after "min", unlike the category rows.
        assertEquals("10 min ", text(app, R.id.text_total_time));
        assertNotNull(((ImageView) app.findViewById(R.id.item_color)).getDrawable());
    }

    @Test
    public void appsOfACategoryAreListedLongestFirst() {
        // Camera, at 40 minutes, joins Settings, at 10, under Tools and must be listed first.
        TestSupport.installApp("com.android.camera", "Camera");
        TestSupport.addUsageToday("com.android.camera", 40);
        AppInCategoryInfoActivity apps = Robolectric.buildActivity(AppInCategoryInfoActivity.class,
                new Intent(TestSupport.app(), AppInCategoryInfoActivity.class).putExtra("CATEGORY_NAME", "Tools")).setup().get();

        TestSupport.waitFor(() -> ((RecyclerView) apps.findViewById(R.id.app_list_recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView list = TestSupport.laidOut(apps.findViewById(R.id.app_list_recycler_view));
        assertEquals("Camera", text(list.getChildAt(0), R.id.text_item_name));
        assertEquals("Settings", text(list.getChildAt(1), R.id.text_item_name));
    }

    @Test
    public void toolbarMenuAndTabs() {
        TestSupport.grantUsageAccess();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabs);
        // The selected tab's text is black and the other's is text_black_55. Selecting tab 1 swaps
        // the two colours.
        assertEquals(2, tabs.getTabCount());
        TextView screenTime = (TextView) tabs.getTabAt(0).getCustomView();
        TextView wallpapers = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals(home.getString(R.string.screen_time), screenTime.getText().toString());
        assertEquals(home.getString(R.string.wallpapers), wallpapers.getText().toString());
        assertEquals(home.getColor(R.color.black), screenTime.getCurrentTextColor());
        assertEquals(home.getColor(R.color.text_black_55), wallpapers.getCurrentTextColor());
        tabs.getTabAt(1).select();
        assertEquals(home.getColor(R.color.black), wallpapers.getCurrentTextColor());
        assertEquals(home.getColor(R.color.text_black_55), screenTime.getCurrentTextColor());

        // The settings menu item opens SettingsActivity.
        assertTrue(shadowOf(home).clickMenuItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutUsageAccessTheBlockingDialogLeadsToSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Without usage access, setup alone shows the blocking dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Its button opens the usage-access settings and dismisses the dialog.
        dialog.findViewById(R.id.open_usage_page_text_view).performClick();

        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(!dialog.isShowing());

        // A UsageAlertDialog built and shown directly behaves the same way.
        UsageAlertDialog usageDialog = new UsageAlertDialog(home);
        usageDialog.show();
        usageDialog.findViewById(R.id.open_usage_page_text_view).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(!usageDialog.isShowing());
    }

    @Test
    public void offlineWithAnUnknownAppTheBannerShows() {
        TestSupport.grantUsageAccess();
        // Usage from an app unknown to the seeded data, with no active network, is the case in
        // which the banner becomes visible.
        TestSupport.addUsageToday("com.example.unknown", 5);
        // A null active network info reports no connection.
        shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        HomeActivity home = homeWithUsageListed();
        View banner = home.findViewById(R.id.layout_network_status);
        TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);

        // The banner's button opens the wireless settings.
        home.findViewById(R.id.open_settings_text_view).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
