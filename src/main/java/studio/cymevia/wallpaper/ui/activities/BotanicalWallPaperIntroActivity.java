/*
 * Shows an introduction screen for the botanical live wallpaper: a full-screen demo image with a
 * details panel that can step forward to a more-info panel, and two buttons that open the system
 * picker for BotanicalWallPaperService. onCreate binds the views and wires the listeners. The hide
 * toggle, the next button and back handling share lastVisibleLayout and isIntroVisible to decide
 * which panel to show or hide. onResume asks HomeViewModel for the current device wallpaper name
 * and disables both set buttons when this service is already active, and a successful picker
 * result comes back through onActivityResult as a toast.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.atomic.AtomicInteger;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.services.BotanicalWallPaperService;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.Utils;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class BotanicalWallPaperIntroActivity extends AppCompatActivity {
    private static final String TAG="WallPaper.BotanicalIntro";
    private ConstraintLayout introLayout;
    private ConstraintLayout touchIntroLayout;
    private TextView setWallPaperTv;
    private TextView nextTv;
    private TextView setWallPaperTv2;
    private ImageView hideIv;
    private ImageView cancelIv;
    private ImageView wallPaperIv;
    private HomeViewModel homeViewModel;
    /**
     * True while the panel named by lastVisibleLayout is shown; only the hide toggle flips it, so
     * the next button and back press leave it as it is.
     */
    boolean isIntroVisible;
    /**
     * Id of the panel the hide toggle acts on; the code only ever assigns the details id or the
     * more-info id, starting with details.
     */
    int lastVisibleLayout=R.id.view_botanical_details_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //draw behind a transparent status bar with dark status bar icons
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needed for setStatusBarColor below to take effect; the layout flags then let content
        // extend under the status bar while the navigation bar stays hidden until the user swipes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_botanical_wall_intro);

        // Held in an AtomicInteger because the insets lambda can only capture an effectively final
        // local, so the value is written through the holder.
        AtomicInteger status_bar_height = new AtomicInteger();
        View view = findViewById(R.id.container);
        // Each time insets reach the container, the top system inset is stored and the insets are
        // passed on with the stable part consumed.
        ViewCompat.setOnApplyWindowInsetsListener(view, (view1, insets) -> {
            status_bar_height.set(insets.getSystemWindowInsetTop());
            return insets.consumeStableInsets();
        });
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        //bind views
        introLayout=findViewById(R.id.view_botanical_details_layout);
        touchIntroLayout=findViewById(R.id.view_botanical_more_info_layout);
        setWallPaperTv=findViewById(R.id.botanical_set_wallpaper_tv);
        nextTv=findViewById(R.id.botanical_next_tv);
        setWallPaperTv2=findViewById(R.id.botanical_set_wallpaper_tv_2);
        hideIv=findViewById(R.id.botanical_hide_iv);
        cancelIv=findViewById(R.id.botanical_cancel_iv);
        wallPaperIv=findViewById(R.id.botanical_wallpaper_iv);
        // Demo image for the details panel; next swaps it for the tooltip image and onBackPressed
        // puts it back.
        wallPaperIv.setImageResource(R.drawable.botanical_demo);

        //set initial view visibilty
        introLayout.setVisibility(View.VISIBLE);
        touchIntroLayout.setVisibility(View.GONE);
        lastVisibleLayout=R.id.view_botanical_details_layout;
        isIntroVisible=true;
        //set listener on hide/show toggle
        hideIv.setOnClickListener(view1 -> {
            // Only the panel recorded in lastVisibleLayout is hidden or shown, so two taps return
            // the screen to where it was; the icon swaps to match the new state.
            if (isIntroVisible) {
                hideIv.setImageResource(R.drawable.ic_show_with_background);
                isIntroVisible = false;

                //check the last active view
                if (lastVisibleLayout == R.id.view_botanical_details_layout){
                    introLayout.setVisibility(View.GONE);
                }
                else if (lastVisibleLayout == R.id.view_botanical_more_info_layout){
                    touchIntroLayout.setVisibility(View.GONE);
                }
            }
            else {
                hideIv.setImageResource(R.drawable.ic_hide_with_background);
                isIntroVisible = true;

                if (lastVisibleLayout == R.id.view_botanical_details_layout){
                    introLayout.setVisibility(View.VISIBLE);
                }
                else if (lastVisibleLayout ==R.id.view_botanical_more_info_layout){
                    touchIntroLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //set onclick listener to cancel button
        cancelIv.setOnClickListener(view1 -> onBackPressed());
        //set listener
        setWallPaperTv.setOnClickListener(view1 -> setWallPaper());
        // Switches from details to more-info and records it, so a later hide toggle or back press
        // acts on more-info.
        nextTv.setOnClickListener(view1 -> {
            introLayout.setVisibility(View.GONE);
            touchIntroLayout.setVisibility(View.VISIBLE);

            lastVisibleLayout=R.id.view_botanical_more_info_layout;
            wallPaperIv.setImageResource(R.drawable.botanical_tooltip_time);
        });
        setWallPaperTv2.setOnClickListener(view1 -> setWallPaper());
    }

    /**
     * First tries the picker preset to this service. If that cannot be launched, it falls back to
     * the generic live wallpaper chooser, and a toast appears only when both fail. Both use
     * WALLPAPER_REQUEST_CODE, which onActivityResult checks.
     */
    private void setWallPaper(){
        try {
            // The extra names this app's service so the system opens its preview directly rather
            // than a list of wallpapers.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName wallpaperComponent=new ComponentName(this, BotanicalWallPaperService.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent);
            startActivityForResult(intent, AppConfig.WALLPAPER_REQUEST_CODE);
        } catch (Exception e) {
            try {
                Intent intent=new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivityForResult(intent,AppConfig.WALLPAPER_REQUEST_CODE);
            }
            catch (Exception ex){
                Utils.makeCustomToast(this,getString(R.string.wallpaper_chooser_fail));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //check whether the wallpaper is already set or not
        String wallpaperName=homeViewModel.getDeviceWallpaperName();
        // Reads as: wallpaperName is non-null and equals this service's canonical class name,
        // studio.cymevia.wallpaper.services.BotanicalWallPaperService; null or any other name
        // falls through to the enabled state.
        if (!(wallpaperName == null || !wallpaperName.contentEquals(BotanicalWallPaperService.class.getCanonicalName()))){
            // Disabled views do not deliver clicks, so the picker cannot be reopened for the
            // active wallpaper; the early return skips the enabled styling below.
            setWallPaperTv.setText(getString(R.string.text_current_wallpaper));
            setWallPaperTv.setEnabled(false);
            setWallPaperTv.setTextColor(getColor(R.color.gray_666));

            setWallPaperTv2.setText(getString(R.string.text_current_wallpaper));
            setWallPaperTv2.setTextColor(getColor(R.color.gray_666));
            setWallPaperTv2.setBackground(getDrawable(R.drawable.black_inactive_button_bg));
            setWallPaperTv2.setEnabled(false);
            return;
        }
        // Both buttons are reset on every resume, including the return from the picker, so they
        // follow whichever wallpaper is now set.
        setWallPaperTv.setText(getString(R.string.set_wallpaper));
        setWallPaperTv.setEnabled(true);
        setWallPaperTv.setTextColor(getColor(R.color.black_1212));

        setWallPaperTv2.setText(getString(R.string.set_wallpaper));
        setWallPaperTv2.setTextColor(getColor(R.color.white));
        setWallPaperTv2.setBackground(getDrawable(R.drawable.black_button_ripple_bg));
        setWallPaperTv2.setEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // Back first steps from more-info to details, restoring the demo image and
        // lastVisibleLayout; only when more-info is not visible does the default handler close the
        // activity. Cancel takes this same path.
        if (touchIntroLayout.getVisibility()==View.VISIBLE){
            lastVisibleLayout=R.id.view_botanical_details_layout;

            introLayout.setVisibility(View.VISIBLE);
            touchIntroLayout.setVisibility(View.GONE);
            wallPaperIv.setImageResource(R.drawable.botanical_demo);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled picker, passes without a message.
        if (requestCode==AppConfig.WALLPAPER_REQUEST_CODE &&
            resultCode==RESULT_OK){
            Utils.makeCustomToast(this,getString(R.string.wallpaper_success_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference once the activity is gone; onResume is its only reader and does not
        // run after this.
        homeViewModel=null;
    }
}
