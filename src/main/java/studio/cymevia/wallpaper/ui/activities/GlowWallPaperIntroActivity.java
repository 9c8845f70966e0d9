/*
 * Shows a full-screen preview of the glow live wallpaper with a details panel the user can hide, a
 * button that opens the system live-wallpaper picker, and a close button. onCreate sets the window
 * to draw edge to edge, finds the views and wires the three click listeners. Each time the screen
 * returns to the front, onResume asks HomeViewModel for the device's current wallpaper name and
 * disables the button when it matches GlowWallPaperService's canonical name. setWallPaper and
 * onActivityResult pair up through AppConfig.WALLPAPER_REQUEST_CODE to show a toast after a
 * successful pick.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.services.GlowWallPaperService;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class GlowWallPaperIntroActivity extends AppCompatActivity {


    private static final String TAG = "WallPaper.GlowIntro";
    private HomeViewModel homeViewModel;
    private ConstraintLayout introLayout;
    private TextView setWallPaperTv;
    private ImageView hideIv;
    private ImageView cancelIv;
    private ImageView glowWallPaperIv;
    /**
     * Tracks whether introLayout is shown; the hide button flips this flag and the panel's
     * visibility together, so the icon always offers the opposite action.
     */
    boolean isIntroVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /***
         * clear FLAG_TRANSLUCENT_STATUS flag:
         */
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        /***
         * add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        /***
         * finally change the color and transparent
         */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // A transparent colour only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
        // added and FLAG_TRANSLUCENT_STATUS cleared above; with LAYOUT_FULLSCREEN the preview then
        // shows through the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_glow_wall_paper_intro);

        // Scoped to this activity, so the view model survives rotation but is a separate instance
        // from the one HomeActivity holds.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        introLayout = findViewById(R.id.view_glow_wallpaper_details_layout);
        setWallPaperTv = findViewById(R.id.set_glow_wallpaper_text_view);
        hideIv = findViewById(R.id.glow_hide_iv);
        cancelIv = findViewById(R.id.glow_cancel_iv);
        glowWallPaperIv = findViewById(R.id.glow_wallpaper_iv);
        // The panel starts shown with the flag true, so the first tap on hideIv hides it.
        introLayout.setVisibility(View.VISIBLE);
        isIntroVisible = true;
        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When visible, hide the panel and switch to the "show" icon; otherwise restore
                // the panel and the "hide" icon.
                if (isIntroVisible){
                    hideIv.setImageResource(R.drawable.ic_show_with_background);
                    isIntroVisible = false;
                    introLayout.setVisibility(View.GONE);
                }else {
                    hideIv.setImageResource(R.drawable.ic_hide_with_background);
                    isIntroVisible = true;
                    introLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        setWallPaperTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallPaper();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onBackPressed, which only defers to the superclass and so
                // finishes this screen.
                onBackPressed();
            }
        });
    }

    /**
     * Tries the direct preview of this service first. If no activity handles that action the start
     * throws, so it falls back to the generic live wallpaper chooser. A toast appears only if both
     * fail. The same request code is checked again in onActivityResult.
     */
    private void setWallPaper(){
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(GlowWallPaperIntroActivity.this, GlowWallPaperService.class));
            startActivityForResult(intent, AppConfig.WALLPAPER_REQUEST_CODE);
            return;
        } catch (Exception modernEx) {
            try {
                startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), AppConfig.WALLPAPER_REQUEST_CODE);
                return;
            } catch (Exception legacyEx){
                Toast.makeText(GlowWallPaperIntroActivity.this, getString(R.string.wallpaper_chooser_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentWallPaper = homeViewModel.getDeviceWallpaperName();
        // A null name is treated as "not current", so the button stays enabled. Running this in
        // onResume refreshes the button after the user returns from the picker.
        if (currentWallPaper != null && currentWallPaper.contentEquals(GlowWallPaperService.class.getCanonicalName())){
            setWallPaperTv.setText(getString(R.string.text_current_wallpaper));
            setWallPaperTv.setBackground(getDrawable(R.drawable.blue_inactive_button_bg));
            setWallPaperTv.setEnabled(false);
        }else {
            setWallPaperTv.setText(getString(R.string.set_wallpaper));
            setWallPaperTv.setBackground(getDrawable(R.drawable.blue_button_ripple_bg));
            setWallPaperTv.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only pickers started by setWallPaper use WALLPAPER_REQUEST_CODE. A cancelled picker
        // returns another result code and shows nothing.
        if (requestCode == AppConfig.WALLPAPER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(GlowWallPaperIntroActivity.this, getString(R.string.wallpaper_success_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view model reference once destroyed; no callback in this class reads it after
        // onDestroy.
        homeViewModel = null;
    }

}
