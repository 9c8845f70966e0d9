/*
 * Runs the first-launch flow as three panes in one layout: app intro, terms and conditions, and
 * usage-access permission. layoutVisible holds the id of the pane on screen and drives both
 * onResume and back handling. Either continue button records terms acceptance in SharedPrefs, so
 * later launches skip the intro and open on the permission pane. As soon as usage access is
 * granted, either on a click or when resuming on the permission pane, the flow starts HomeActivity
 * and finishes.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.ActivityOnboardingBinding;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.viewmodel.HomeViewModel;

public class OnBoardingActivity extends AppCompatActivity {

    ActivityOnboardingBinding onboardingBinding;
    private HomeViewModel homeViewModel;

    /**
     * Holds one of app_intro_layout, terms_conds_layout or permission_layout; every pane change
     * sets it.
     */
    int layoutVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The binding is inflated without a parent and its root becomes the content view.
        onboardingBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_onboarding, null, false);
        setContentView(onboardingBinding.getRoot());
        setSupportActionBar(onboardingBinding.toolbar);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        layoutVisible = R.id.app_intro_layout;
        // Accepted terms skip the intro. If access is already granted, onResume then goes straight
        // to home.
        if (SharedPrefs.isTermsAccepted(this)) {
            onboardingBinding.appIntroLayout.setVisibility(View.GONE);
            goToPermissionLayout(false);
        } else {
            onboardingBinding.appIntroLayout.setVisibility(View.VISIBLE);
            onboardingBinding.permissionLayout.setVisibility(View.GONE);
        }

        onboardingBinding.layoutTerms.termsCondsLayout.setVisibility(View.GONE);
        String termsText = getString(R.string.intro_terms_text);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(termsText);

        // Requires intro_terms_text to contain "Terms" with at least 18 characters from there;
        // e.g. with "Terms" at index 20 the span covers 20 to 38. setSpan rejects a start of -1 or
        // an end past the text.
        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), termsText.indexOf("Terms"), termsText.indexOf("Terms") + 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new UnderlineSpan(), termsText.indexOf("Terms"), termsText.indexOf("Terms") + 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        onboardingBinding.tvIntroTermsText.setText(spanBuilder);
        onboardingBinding.tvIntroTermsText.setOnClickListener(v -> {
            onboardingBinding.layoutTerms.termsCondsLayout.setVisibility(View.VISIBLE);
            onboardingBinding.appIntroLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.terms_conds_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            layoutVisible = R.id.terms_conds_layout;
        });

        // Next counts as accepting the terms. Acceptance is saved after the navigation call;
        // finish() does not leave the lambda early, so the save still runs.
        onboardingBinding.introNextTv.setOnClickListener(v -> {
            onboardingBinding.appIntroLayout.setVisibility(View.GONE);

            boolean isPerm = homeViewModel.isUsageStatsPermissionGranted();
            if (isPerm) {
                goToHomeScreen();
            } else {
                goToPermissionLayout(true);
            }
            SharedPrefs.setTermsAcceptStatus(this);
        });

        onboardingBinding.layoutTerms.btnTermsAgree.setOnClickListener(v -> {
            onboardingBinding.layoutTerms.termsCondsLayout.setVisibility(View.GONE);
            boolean isPerm = homeViewModel.isUsageStatsPermissionGranted();
            if (isPerm) {
                goToHomeScreen();
            } else {
                goToPermissionLayout(true);
            }
            SharedPrefs.setTermsAcceptStatus(this);
        });

        onboardingBinding.goToSettingsTv.setOnClickListener(v -> requestUsageStatesPermission(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the permission pane waits on access, so returning from settings with access granted
        // moves on without a tap.
        if (layoutVisible == R.id.permission_layout) {
            boolean isPerm = homeViewModel.isUsageStatsPermissionGranted();

            if (isPerm) {
                goToHomeScreen();
            }
        }
    }

    /**
     * With addBackButton true the up arrow is turned off, clearing the arrow the terms pane left
     * on; with false the action bar's up state is left unchanged.
     */
    void goToPermissionLayout(boolean addBackButton) {
        onboardingBinding.permissionLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(R.string.usage_access_title);
        layoutVisible = R.id.permission_layout;
        if (addBackButton) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Finishing removes onboarding from the back stack, so back from HomeActivity leaves the app.
     */
    void goToHomeScreen() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void requestUsageStatesPermission(final Context context) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow uses the same pane-aware back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Returns from the permission pane to the intro only while terms are not recorded as
        // accepted; otherwise that pane falls to the last branch and the activity closes.
        if (layoutVisible == R.id.permission_layout && !SharedPrefs.isTermsAccepted(this)) {
            onboardingBinding.permissionLayout.setVisibility(View.GONE);
            onboardingBinding.appIntroLayout.setVisibility(View.VISIBLE);
            layoutVisible = R.id.app_intro_layout;
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (layoutVisible == R.id.terms_conds_layout) {
            onboardingBinding.layoutTerms.termsCondsLayout.setVisibility(View.GONE);
            onboardingBinding.appIntroLayout.setVisibility(View.VISIBLE);
            layoutVisible = R.id.app_intro_layout;
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            super.onBackPressed();
        }
    }
}
