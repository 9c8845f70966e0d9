/*
 * Shows the user's daily screen-time limit, how much of it today's usage has taken, and a
 * per-category usage list. The data comes from a HomeViewModel shared with the host activity.
 * onCreate builds a time-picker dialog whose confirm text writes the chosen limit, in minutes,
 * back to the view model. onCreateView observes the limit, the category list and the usage-stats
 * sync status, and redraws the matching views when any of them changes. onResume asks the view
 * model to refresh category usage, but only once usage-stats permission is granted. Debug builds
 * also show a card that launches EditSimulateActivity with a chosen wallpaper.
 */
package studio.cymevia.wallpaper.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.adaptor.CategoriesAdapter;
import studio.cymevia.wallpaper.databinding.FragmentScreentimeBinding;
import studio.cymevia.wallpaper.ui.activities.EditSimulateActivity;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

/**
 * ScreenTime fragment.
 * Shows ScreenTime Set by User & Today's Total Usage Times.
 * Shows Categories Usage List.
 */
public class ScreenTimeFragment extends Fragment {

    private static final String TAG = "WellPaper.ScreenTimeFragment";

    private FragmentScreentimeBinding fragmentScreentimeBinding;
    private HomeViewModel homeViewModel;

    private CategoriesAdapter categoriesAdapter;

    private TimePicker timePicker;
    private TextView setTimeTextView;
    private AlertDialog timeDialog;

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The index travels in the arguments bundle so that it survives re-creation; onCreate reads it
     * back and hands it to the view model.
     */
    public static ScreenTimeFragment newInstance(int index) {
        ScreenTimeFragment fragment = new ScreenTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the view model to the activity lets this fragment and its sibling fragments read
        // and write the same instance.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // This falls back to 1 when the fragment was created without arguments.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        homeViewModel.setIndex(index);

        //Build Time Picker Dialog
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.time_picker_dialog, viewGroup, false);
        timePicker = dialogView.findViewById(R.id.time_picker);
        setTimeTextView = dialogView.findViewById(R.id.set_time_text_view);
        // The picker opens in 24-hour mode at 03:30 each time the fragment is created, whatever
        // limit is currently stored.
        timePicker.setIs24HourView(true);
        timePicker.setHour(3);
        timePicker.setMinute(30);
        setTimeTextView.setOnClickListener(v -> {
            // The limit is stored as total minutes, so 3 h 30 m becomes 3 * 60 + 30 = 210.
            homeViewModel.setScreenTimeLimit(timePicker.getHour() * 60 + timePicker.getMinute());
            if (timeDialog != null && timeDialog.isShowing())
                timeDialog.dismiss();
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        timeDialog = builder.create();
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the picker.
        timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentScreentimeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_screentime, container, false);

        fragmentScreentimeBinding.recyclerCategoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        fragmentScreentimeBinding.recyclerCategoryList.setHasFixedSize(true);

        /*
         * Simulation Mode Code
         * Set Visibility for Simulation Mode
         * Simulation Mode Card is Only Visible If Running Debug Build
         */
        if (AppConfig.isDEBUG()) {
            fragmentScreentimeBinding.simulateCard.setVisibility(View.VISIBLE);
        }
        fragmentScreentimeBinding.imgTilesWallpaperSimulate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent simulateIntent = new Intent(getActivity(), EditSimulateActivity.class);
                // Sent as a byte, so the receiver must read it with getByteExtra.
                simulateIntent.putExtra(AppConfig.SELECTED_WALLPAPER, AppConfig.TILE_WALLPAPER);
                startActivity(simulateIntent);
            }
        });
        fragmentScreentimeBinding.imgRadialWallpaperSimulate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent simulateIntent = new Intent(getActivity(), EditSimulateActivity.class);
                simulateIntent.putExtra(AppConfig.SELECTED_WALLPAPER, AppConfig.RADIAL_WALLPAPER);
                startActivity(simulateIntent);
            }
        });
        fragmentScreentimeBinding.imgGlowWallpaperSimulate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glow option only shows a toast and does not launch the simulator.
                Toast.makeText(getActivity(), "Work in progress", Toast.LENGTH_SHORT).show();
            }
        });
        /*
         *End of Simulation Mode Code
         */

        // Set OnClickListener for editing Screen Time Limit
        fragmentScreentimeBinding.btnTextEditScreenLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once in onCreate and reused; this check stops a second show
                // call while it is already open.
                if (timeDialog != null && !timeDialog.isShowing()) {
                    timeDialog.show();
                }
            }
        });

        categoriesAdapter = new CategoriesAdapter(getActivity());
        fragmentScreentimeBinding.recyclerCategoryList.setAdapter(categoriesAdapter);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with the next onCreateView. Each list update replaces the adapter's data
        // and wallpaper name, then redraws the whole list.
        homeViewModel.getCategoryListLiveData().observe(getViewLifecycleOwner(), categoryUsageList -> {
            categoriesAdapter.setmCategoryUsageList(categoryUsageList);
            categoriesAdapter.setDeviceWallpaperName(homeViewModel.getDeviceWallpaperName());
            categoriesAdapter.notifyDataSetChanged();
        });
        homeViewModel.getScreenTimeLimit().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer screenTimeLimitInMin) {

                // For example, a limit of 210 minutes is shown as "3 hr 30 min".
                String timeLimitString = getSetTime(screenTimeLimitInMin);
                fragmentScreentimeBinding.textDailyLimitDuration.setText(timeLimitString);

                // Today's usage is divided by the limit and scaled to a percent, and the cast
                // truncates any fraction. The next two lines clamp the result to 0..100, so usage
                // beyond the limit still shows as 100%.
                int usedPercent = (int) (homeViewModel.getTotalCategoriesUsageTimeInMinutes() / screenTimeLimitInMin * 100.0F);
                usedPercent = Math.max(usedPercent, 0);
                usedPercent = Math.min(usedPercent, 100);
                fragmentScreentimeBinding.progressbarDailyLimit.setProgress(usedPercent, true);
                fragmentScreentimeBinding.textDailyLimitPercent.setText(usedPercent + "%");
            }
        });

        // The shimmer placeholder and the limit card are shown in turn: shimmer while usage stats
        // are syncing, the card once sync reports done.
        homeViewModel.getmUsageStatsSyncStatus().observe(getViewLifecycleOwner(), isSyncDone -> {
            if (isSyncDone) {
                fragmentScreentimeBinding.progressShimmerContainer.stopShimmer();
                fragmentScreentimeBinding.cardDailyLimit.setVisibility(View.VISIBLE);

            }
            else {
                fragmentScreentimeBinding.progressShimmerContainer.startShimmer();
                fragmentScreentimeBinding.cardDailyLimit.setVisibility(View.GONE);
            }
            fragmentScreentimeBinding.progressShimmerContainer.setVisibility(isSyncDone ? View.GONE : View.VISIBLE);
        });
        return fragmentScreentimeBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without usage-stats permission no refresh is requested, and the observed LiveData keep
        // whatever values they already hold.
        if (homeViewModel.isUsageStatsPermissionGranted()) {
            homeViewModel.updateCategoryUsageList();
        }
    }

    /**
     * Integer division and modulo split the minutes into hours and remaining minutes. A null value
     * returns a fixed text instead.
     */
    private String getSetTime(Integer minutes) {
        if (minutes != null) {
            return "" + (minutes / 60) + " hr " + (minutes % 60) + " min";
        }
        return "8 hour 30 min";
    }
}
