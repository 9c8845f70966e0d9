/*
 * Main screen with a toolbar menu, a ViewPager of HomePagerAdapter pages linked to a TabLayout, a
 * network-error banner and a usage-access dialog. onCreate builds all of these once and observes
 * the view model's internet LiveData to toggle the banner. onResume checks usage-stats permission
 * each time the activity comes to the front and shows the dialog while access is missing; the
 * dialog's button opens the usage-access settings page. configureTabs gives each tab a custom
 * TextView and recolours it on selection, black for the selected tab and text_black_55 for the
 * rest.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.adaptor.HomePagerAdapter;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "WellPaper.Home";
    private HomeViewModel homeViewModel;
    private TextView goToSettingsTextView;
    /**
     * Built once in onCreate and reused by onResume; it cannot be cancelled by back or an outside
     * touch, so only its settings button closes it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so this leaves only the
        // light-status-bar flag, which draws dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_home);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // Passed as the inflation parent so the dialog root's layout attributes resolve;
        // attachToRoot is false, so nothing is added to the screen.
        ViewGroup container = findViewById(android.R.id.content);
        View networkErrorLayout = findViewById(R.id.layout_network_status);
        TextView openSettingsTextView = findViewById(R.id.open_settings_text_view);
        // The banner stays hidden until the LiveData observer below reports that internet is
        // required.
        networkErrorLayout.setVisibility(View.GONE);
        openSettingsTextView.setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS))
        );

        viewPager.setAdapter(homePagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from the adapter's page titles, so configureTabs
        // must run after it; before, the tab count would be zero.
        tabs.setupWithViewPager(viewPager);
        configureTabs(tabs);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, container, false);
        goToSettingsTextView = dialogView.findViewById(R.id.open_usage_page_text_view);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own background define the
        // dialog's look.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // Opens settings, then dismisses; if access is still not granted on return, onResume shows
        // the dialog again.
        goToSettingsTextView.setOnClickListener(v->{
            requestUsageStatesPermission(HomeActivity.this);
            if (alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        });
        // Bound to this activity's lifecycle, so updates reach the banner only while the activity
        // is started.
        homeViewModel.getmIsInternetRequiredLvData().observe(this, isInternetRequired ->
                networkErrorLayout.setVisibility(isInternetRequired ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the usage-access settings page.
        boolean isPerm = homeViewModel.isUsageStatsPermissionGranted();
        Log.d(TAG, " isUsageStatsPermissionGranted onResume : "+isPerm);
        if (!isPerm){
            alertDialog.show();
        }
    }

    /**
     * First tries the settings page with this app's package URI; if that start throws, it retries
     * with the plain action. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. An
     * exception from the retry propagates to the caller.
     */
    public static void requestUsageStatesPermission(final Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    /**
     * Replaces each tab's view with a styled TextView. Tab 0 starts black because it is the
     * selected tab on first display; the listener then recolours tabs as selection changes.
     */
    void configureTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                // The new TextView has no layout params until setCustomView adds it to the tab, so
                // the size lines below depend on this order.
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tabTextView.setLetterSpacing(0);
                tabTextView.setTypeface(ResourcesCompat.getFont(this, R.font.one_plus_sans_text_65md));
                tabTextView.setTextColor(getColor(R.color.text_black_55));
                if (i == 0) {
                    tabTextView.setTextColor(getColor(R.color.black));
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Child 0 of the TabLayout is the tab strip, and its child at the tab's position
                // is that tab's view; the loop recolours every TextView in it, including the
                // custom one.
                ViewGroup vgTab = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextColor(getColor(R.color.black));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vgTab = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextColor(getColor(R.color.text_black_55));
                    }
                }
            }

            // The tab is already black when reselected, so nothing changes.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog from the same layout with default cancel behaviour and no listener on
     * its button, separate from the alertDialog field.
     */
    private void showAlertDialog() {
        ViewGroup container = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.alert_dialog, container, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
