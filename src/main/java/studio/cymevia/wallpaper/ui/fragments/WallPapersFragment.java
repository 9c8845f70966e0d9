/*
 * Lets the user pick one of three live wallpapers (tiles, radial or glow) by thumbnail, shows a
 * preview, and opens the matching intro activity. The selection lives as LiveData in the
 * activity-scoped HomeViewModel. Thumbnail clicks write it, the observer added in onViewCreated
 * redraws the strokes, preview image, texts and current-wallpaper label, and the set button reads
 * it to choose which intro to start. onResume reloads the device's live wallpaper name into a
 * field the observers read, and adds an observer that can only reveal the label.
 */
package studio.cymevia.wallpaper.ui.fragments;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.FragmentWallpaperBinding;
import studio.cymevia.wallpaper.services.GlowWallPaperService;
import studio.cymevia.wallpaper.services.RadialWallPaperService;
import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.ui.activities.GlowWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.RadialWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.activities.TilesWallPaperIntroActivity;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

/**
 * WallPapersFragment.
 * Show The Wallpaper Customization Previews.
 */
public class WallPapersFragment extends Fragment {

    private FragmentWallpaperBinding fragmentWallpaperBinding;
    private HomeViewModel homeViewModel;

    /**
     * This holds the device's current live wallpaper name as given by the view model, or null. It
     * is compared against the canonical class names of the three wallpaper services, and it stays
     * null until the first onResume.
     */
    private String deviceWallpaperName;

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static WallPapersFragment newInstance(int index) {
        WallPapersFragment fragment = new WallPapersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same activity-scoped instance the screen-time fragment uses, so setIndex
        // from either fragment writes to shared state.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        homeViewModel.setIndex(index);
        // Each new fragment instance resets the selection to the tiles wallpaper, replacing any
        // earlier choice.
        homeViewModel.setmWallpaperSelectedIndex(AppConfig.TILE_WALLPAPER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentWallpaperBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallpaper, container, false);
        // This lets layout binding expressions that read LiveData update while the view is alive.
        fragmentWallpaperBinding.setLifecycleOwner(getViewLifecycleOwner());

        // Thumbnail clicks only change the selection; the observer registered in onViewCreated
        // does all the redrawing.
        fragmentWallpaperBinding.imgTilesWallpaperThumb.setOnClickListener(view ->
        {
            homeViewModel.setmWallpaperSelectedIndex(AppConfig.TILE_WALLPAPER);
        });
        fragmentWallpaperBinding.imgRadialWallpaperThumb.setOnClickListener(view ->
        {
            homeViewModel.setmWallpaperSelectedIndex(AppConfig.RADIAL_WALLPAPER);
        });
        fragmentWallpaperBinding.imgGlowWallpaperThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeViewModel.setmWallpaperSelectedIndex(AppConfig.GLOW_WALLPAPER);
            }
        });

        fragmentWallpaperBinding.textBtnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles, radial and glow open their intro screens. Any other value does nothing.
                switch (homeViewModel.getmWallpaperSelectedIndex().getValue().intValue()) {
                    case AppConfig.TILE_WALLPAPER:
                        final Intent previewIntent = new Intent(getActivity(), TilesWallPaperIntroActivity.class);
                        startActivity(previewIntent);
                        break;
                    case AppConfig.RADIAL_WALLPAPER:
                        final Intent radialPreviewIntent = new Intent(getActivity(), RadialWallPaperIntroActivity.class);
                        startActivity(radialPreviewIntent);
                        break;
                    case AppConfig.GLOW_WALLPAPER:
                        final Intent glowPreviewIntent = new Intent(getActivity(), GlowWallPaperIntroActivity.class);
                        startActivity(glowPreviewIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        return fragmentWallpaperBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each change hides the label first, then one branch restyles all three thumbnail strokes
        // and shows the label again only when the selection matches the device wallpaper.
        homeViewModel.getmWallpaperSelectedIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.GONE);

                // Both colours are resolved on each change from the fragment's context, which is
                // present while the view lifecycle is active.
                ColorStateList onColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.accent_blue));
                ColorStateList offColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent));

                // The Integer is unboxed for the comparison. A value that is not one of the three
                // constants leaves the strokes and preview as they were, with the label hidden.
                if (index == AppConfig.TILE_WALLPAPER) {
                    fragmentWallpaperBinding.imgTilesWallpaperThumb.setStrokeColor(onColor);
                    fragmentWallpaperBinding.imgGlowWallpaperThumb.setStrokeColor(offColor);
                    fragmentWallpaperBinding.imgRadialWallpaperThumb.setStrokeColor(offColor);

                    fragmentWallpaperBinding.imageWallpaperPreview.setImageResource(R.drawable.composition_homepage_demo);
                    fragmentWallpaperBinding.textWallpaperPrevwDesc.setText(R.string.wallpaper_tile_desc);
                    fragmentWallpaperBinding.textWallpaperPrevwTitle.setText(R.string.wallpaper_tile_title);

                    // The label appears only when the device name equals the service's full
                    // canonical class name exactly; contentEquals does not match on a simple name
                    // or a prefix.
                    if (null != deviceWallpaperName && deviceWallpaperName.contentEquals(TilesWallPaperService.class.getCanonicalName())) {
                        fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
                    }
                } else if (index == AppConfig.RADIAL_WALLPAPER) {
                    fragmentWallpaperBinding.imgTilesWallpaperThumb.setStrokeColor(offColor);
                    fragmentWallpaperBinding.imgGlowWallpaperThumb.setStrokeColor(offColor);
                    fragmentWallpaperBinding.imgRadialWallpaperThumb.setStrokeColor(onColor);

                    fragmentWallpaperBinding.imageWallpaperPreview.setImageResource(R.drawable.radial_homepage_demo);
                    fragmentWallpaperBinding.textWallpaperPrevwDesc.setText(R.string.wallpaper_radial_desc);
                    fragmentWallpaperBinding.textWallpaperPrevwTitle.setText(R.string.wallpaper_radial_title);

                    if (null != deviceWallpaperName && deviceWallpaperName.contentEquals(RadialWallPaperService.class.getCanonicalName())) {
                        fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
                    }
                } else if (index == AppConfig.GLOW_WALLPAPER) {
                    fragmentWallpaperBinding.imgTilesWallpaperThumb.setStrokeColor(offColor);
                    fragmentWallpaperBinding.imgGlowWallpaperThumb.setStrokeColor(onColor);
                    fragmentWallpaperBinding.imgRadialWallpaperThumb.setStrokeColor(offColor);

                    fragmentWallpaperBinding.imageWallpaperPreview.setImageResource(R.drawable.glow_homepage_demo);
                    fragmentWallpaperBinding.textWallpaperPrevwDesc.setText(R.string.wallpaper_glow_desc);
                    fragmentWallpaperBinding.textWallpaperPrevwTitle.setText(R.string.wallpaper_glow_title);

                    if (null != deviceWallpaperName && deviceWallpaperName.contentEquals(GlowWallPaperService.class.getCanonicalName())) {
                        fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds the system live-wallpaper chooser intent, puts the chosen service in
     * EXTRA_LIVE_WALLPAPER_COMPONENT, and starts the chooser.
     */
    void setWallpaper(int index) {
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Only the tiles index chooses the tiles service. Every other index, including radial,
        // chooses the glow service.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), (index == AppConfig.TILE_WALLPAPER) ? TilesWallPaperService.class : GlowWallPaperService.class));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The label is hidden before the name is reloaded, so a name cleared since the last resume
        // also clears the label.
        fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.GONE);
        deviceWallpaperName = homeViewModel.getDeviceWallpaperName();
        // When no device wallpaper name is known, the label stays hidden and no extra observer is
        // added.
        if (null == deviceWallpaperName)
            return;

        // Show the current-wallpaper label when the selected wallpaper
        // is the live wallpaper set on this device
        homeViewModel.getmWallpaperSelectedIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@NonNull Integer index) {
                // This observer only ever sets the label visible; hiding it is left to onResume
                // and to the observer registered in onViewCreated.
                if (null == deviceWallpaperName)
                    return;
                if (index == AppConfig.TILE_WALLPAPER && deviceWallpaperName.contentEquals(TilesWallPaperService.class.getCanonicalName()))
                    fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
                else if (index == AppConfig.RADIAL_WALLPAPER && deviceWallpaperName.contentEquals(RadialWallPaperService.class.getCanonicalName()))
                    fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
                else if (index == AppConfig.GLOW_WALLPAPER && deviceWallpaperName.contentEquals(GlowWallPaperService.class.getCanonicalName()))
                    fragmentWallpaperBinding.textCurrentWallpaper.setVisibility(View.VISIBLE);
            }
        });
    }
}
