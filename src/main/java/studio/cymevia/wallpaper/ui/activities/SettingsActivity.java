/*
 * Shows the settings screen. A switch reads and writes the screen-time-on-taps preference through
 * SharedPrefs, an entry swaps an AboutFragment into the container after a short delay, and a share
 * entry sends a plain-text message through a chooser. The toolbar title follows what is shown:
 * opening the fragment sets the about title, and back navigation pops the fragment and restores
 * the settings title. The toolbar's up arrow goes through the same back handling, so both paths
 * keep the title and the back stack in step.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.SettingsActivityBinding;
import studio.cymevia.wallpaper.ui.fragments.AboutFragment;
import studio.cymevia.wallpaper.utils.SharedPrefs;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read again in onBackPressed to reset the toolbar title, so it must
     * be set before any back press can arrive.
     */
    SettingsActivityBinding settingsActivityBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        settingsActivityBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.settings_activity, null, false);
        setContentView(settingsActivityBinding.getRoot());

        setSupportActionBar(settingsActivityBinding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The switch gets its stored state before the listener is attached, so this initial
        // setChecked does not write the same value back to SharedPrefs.
        settingsActivityBinding.switchSettingsMenu1.setChecked(SharedPrefs.isScreenTimeOnTapsEnabled(this));
        settingsActivityBinding.switchSettingsMenu1.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SharedPrefs.setScreenTimeOnTapsStatus(this, isChecked);
        });

        // The fragment swap runs 500 ms after the tap, not at once.
        settingsActivityBinding.settingsMenuTitle2.setOnClickListener(view -> new Handler().postDelayed(() -> {
            // A back stack entry means the About fragment is already showing, so a repeated tap
            // does not stack a second copy.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) return;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AboutFragment.newInstance())
                    .addToBackStack(AboutFragment.class.getName())
                    .commit();
            settingsActivityBinding.toolbar.setTitle(R.string.settings_menu_title2);
        }, 500));

        settingsActivityBinding.settingsMenuShareApp.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey, Check out WellPaper. The digital well-being wallpaper app.: "
                    + "https://play.google.com/store/apps/details?id=studio.cymevia.wallpaper");
            intent.setType("text/plain");
            // A null title leaves the chooser with the platform's default heading.
            startActivity(Intent.createChooser(intent, null));
        });
    }


    @Override
    public void onBackPressed() {

        // popBackStackImmediate removes the fragment synchronously, so the title reset below
        // matches what is on screen; with an empty stack the activity finishes as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            settingsActivityBinding.toolbar.setTitle(R.string.settings_title);
        } else {
            super.onBackPressed();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The home id is the up arrow enabled on the action bar in onCreate, and it is treated
        // exactly like the system back button.
        if(itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
