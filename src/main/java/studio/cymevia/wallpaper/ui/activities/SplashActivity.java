/*
 * Decides where the app goes at launch. It has HomeViewModel prepare the database repository, then
 * observes a flag reporting whether the database has been synced with preset data. Once the flag
 * is true it opens HomeActivity when usage-stats permission is granted and the terms are accepted,
 * otherwise OnBoardingActivity, and finishes itself in both cases.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "WellPaper.SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The repository is set up before observing, since the sync flag is read from the same
        // view model.
        homeViewModel.initDBRepo();
        homeViewModel.getIsDBSyncedWithPreData().observe(this, isDbSynced -> {
            // A false value is ignored, so the splash stays up until the flag turns true.
            if (isDbSynced) {
                if (homeViewModel.isUsageStatsPermissionGranted() && SharedPrefs.isTermsAccepted(SplashActivity.this)) {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    // Finishing removes the splash from the back stack, so back from the next
                    // screen does not return here.
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, OnBoardingActivity.class));
                    finish();
                }
            }
        });
    }
}
