/*
 * Presents a two-step introduction to the tiles wallpaper over a demo image and lets the user set
 * TilesWallPaperService as the live wallpaper. The first overlay describes the tiles; "next" swaps
 * in a second overlay and a demo image with time, and back returns from the second overlay to the
 * first before leaving. lastVisibleLayout remembers the current overlay so the hide/show toggle
 * hides or restores the right one, while isIntroVisible tracks the toggle itself. onResume
 * compares the device's current wallpaper name with the service class and disables both set
 * buttons when it is already active, and onActivityResult shows a toast when the wallpaper picker
 * returns OK.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.atomic.AtomicInteger;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class TilesWallPaperIntroActivity extends AppCompatActivity {

    private static final String TAG = "WallPaper.TilesIntro";

    private ConstraintLayout introLayout;
    private ConstraintLayout touchIntroLayout;
    private TextView setWallPaperTv;
    private TextView nextTv;
    private TextView setWallPaperTv2;
    private ImageView hideIv;
    private ImageView cancelIv;
    private ImageView tilesWallPaperIv;

    /**
     * Holds one of the two overlay layout ids. The hide toggle reads it to decide which overlay to
     * hide or show, and "next" and back rewrite it.
     */
    int lastVisibleLayout = R.id.view_tiles_details_layout;
    /**
     * True while the current overlay is shown, matching the hide icon; starts true in onCreate.
     */
    boolean isIntroVisible;
    private HomeViewModel homeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_tiles_wall_paper_intro);

        // Stores the top system-window inset from the latest insets dispatch. A mutable holder is
        // used because the lambda can only capture effectively final locals.
        AtomicInteger insetTop = new AtomicInteger();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container), (v, insets) -> {
            insetTop.set(insets.getSystemWindowInsetTop());
            return insets.consumeStableInsets();
        });

        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        introLayout = findViewById(R.id.view_tiles_details_layout);
        touchIntroLayout = findViewById(R.id.view_tiles_more_info_layout);
        setWallPaperTv = findViewById(R.id.tiles_set_wallpaper_tv);
        nextTv = findViewById(R.id.tiles_next_tv);
        setWallPaperTv2 = findViewById(R.id.tiles_set_wallpaper_tv_2);
        hideIv = findViewById(R.id.tiles_hide_iv);
        cancelIv = findViewById(R.id.tiles_cancel_iv);
        tilesWallPaperIv = findViewById(R.id.tiles_wallpaper_iv);

        // The initial state must agree across the image, both overlays and the two fields: the
        // first overlay shown, the second gone, and the plain demo image.
        tilesWallPaperIv.setImageResource(R.drawable.composition_demo);
        introLayout.setVisibility(View.VISIBLE);
        touchIntroLayout.setVisibility(View.GONE);
        lastVisibleLayout = R.id.view_tiles_details_layout;
        isIntroVisible = true;

        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding does not change lastVisibleLayout, so showing again restores the overlay
                // that was current before.
                if (isIntroVisible) {
                    hideIv.setImageResource(R.drawable.ic_show_with_background);
                    isIntroVisible = false;
                    if (lastVisibleLayout == R.id.view_tiles_details_layout) {
                        introLayout.setVisibility(View.GONE);
                    } else if (lastVisibleLayout == R.id.view_tiles_more_info_layout) {
                        touchIntroLayout.setVisibility(View.GONE);
                    }
                } else {
                    hideIv.setImageResource(R.drawable.ic_hide_with_background);
                    isIntroVisible = true;
                    if (lastVisibleLayout == R.id.view_tiles_details_layout) {
                        introLayout.setVisibility(View.VISIBLE);
                    } else if (lastVisibleLayout == R.id.view_tiles_more_info_layout) {
                        touchIntroLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setWallPaperTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallPaper();
            }
        });

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching overlays also swaps the demo image to the version with time; back
                // reverses both changes.
                introLayout.setVisibility(View.GONE);
                touchIntroLayout.setVisibility(View.VISIBLE);
                lastVisibleLayout = R.id.view_tiles_more_info_layout;
                tilesWallPaperIv.setImageResource(R.drawable.composition_demo_with_time);
            }
        });

        setWallPaperTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallPaper();
            }
        });
    }

    private void setWallPaper() {
        try{
            // This first asks for the preview of TilesWallPaperService directly. If that intent
            // cannot start, it falls back to the general live wallpaper chooser, and then to a
            // toast. Both intents use WALLPAPER_REQUEST_CODE, which onActivityResult checks.
            Intent intent = new Intent( WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // The component names this app's TilesWallPaperService, so the picker opens on its
            // preview.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(TilesWallPaperIntroActivity.this, TilesWallPaperService.class));
            startActivityForResult(intent, AppConfig.WALLPAPER_REQUEST_CODE);
        } catch (Exception e) {
            try {
                startActivityForResult(new Intent( WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), AppConfig.WALLPAPER_REQUEST_CODE);
            }catch (Exception ex) {
                // Reached only when both the direct preview and the general chooser fail to start.
                Toast.makeText(TilesWallPaperIntroActivity.this, getString(R.string.wallpaper_chooser_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String deviceWallpaperName = homeViewModel.getDeviceWallpaperName();
        // onResume also runs when the picker returns, so the buttons pick up a wallpaper that was
        // just set. A null name is treated as not set, leaving both buttons enabled.
        if (deviceWallpaperName != null && deviceWallpaperName.contentEquals(TilesWallPaperService.class.getCanonicalName())) {
            setWallPaperTv.setText(getString(R.string.text_current_wallpaper));
            setWallPaperTv.setEnabled(false);
            setWallPaperTv.setTextColor(getColor(R.color.blue_inactive));

            setWallPaperTv2.setText(getString(R.string.text_current_wallpaper));
            setWallPaperTv2.setBackground(getDrawable(R.drawable.blue_inactive_button_bg));
            setWallPaperTv2.setEnabled(false);
        } else {
            setWallPaperTv.setText(getString(R.string.set_wallpaper));
            setWallPaperTv.setEnabled(true);
            setWallPaperTv.setTextColor(getColor(R.color.accent_blue));

            setWallPaperTv2.setText(getString(R.string.set_wallpaper));
            setWallPaperTv2.setBackground(getDrawable(R.drawable.blue_button_ripple_bg));
            setWallPaperTv2.setEnabled(true);
        }

    }

    @Override
    public void onBackPressed() {
        // Only a visible second overlay is stepped back to the first. If the hide toggle has made
        // it gone, back leaves the activity.
        if (touchIntroLayout.getVisibility() == View.VISIBLE) {
            lastVisibleLayout = R.id.view_tiles_details_layout;
            introLayout.setVisibility(View.VISIBLE);
            touchIntroLayout.setVisibility(View.GONE);
            tilesWallPaperIv.setImageResource(R.drawable.composition_demo);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The WallPaper is set successfully
        if (requestCode == AppConfig.WALLPAPER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, getString(R.string.wallpaper_success_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model reference is dropped once the activity is destroyed; onResume, which
        // reads it, does not run after this.
        homeViewModel = null;
    }
}
