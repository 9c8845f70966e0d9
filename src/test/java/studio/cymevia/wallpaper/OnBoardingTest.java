/*
 * Walks the onboarding screen's three panes: intro, terms and usage access. All three live in one
 * activity that swaps their visibility, and the action bar title follows the pane shown. start()
 * builds and sets up a fresh activity and keeps its controller, so a test can pause and resume it;
 * the access check runs again on resume. Tests cover going through the terms and agreement to
 * settings and then home, skipping ahead when access is already granted, leaving the terms by back
 * or up, and starting on the access pane once the terms are accepted.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import studio.cymevia.wallpaper.ui.activities.HomeActivity;
import studio.cymevia.wallpaper.ui.activities.OnBoardingActivity;
import studio.cymevia.wallpaper.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    private ActivityController<OnBoardingActivity> controller;
    private OnBoardingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void start() {
        controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void termsThenAgreeThenUsageAccessGoesHome() {
        start();
        Spanned terms = (Spanned) ((TextView) view(R.id.tv_intro_terms_text)).getText();
        // The bold span starts at "Terms" and covers 18 characters, and the underline span starts
        // at the same place.
        int at = terms.toString().indexOf("Terms");
        StyleSpan bold = terms.getSpans(0, terms.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(at, terms.getSpanStart(bold));
        assertEquals(at + 18, terms.getSpanEnd(bold));
        assertEquals(at, terms.getSpanStart(terms.getSpans(0, terms.length(), UnderlineSpan.class)[0]));

        // Clicking the terms text hides the intro and shows the terms pane under its own title.
        view(R.id.tv_intro_terms_text).performClick();
        assertTrue(shown(R.id.terms_conds_layout));
        assertFalse(shown(R.id.app_intro_layout));
        assertEquals(activity.getString(R.string.terms_conds_title), title());

        // Agreeing stores the acceptance and moves on to the access pane.
        view(R.id.btn_terms_agree).performClick();
        assertTrue(SharedPrefs.isTermsAccepted(activity));
        assertFalse(shown(R.id.terms_conds_layout));
        assertTrue(shown(R.id.permission_layout));
        assertEquals(activity.getString(R.string.usage_access_title), title());

        view(R.id.go_to_settings_tv).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // The package: URI names this app, so the settings intent points at its entry.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());

        TestSupport.grantUsageAccess();
        // Pausing and then resuming stands for the return from settings. With access now granted,
        // resume goes home and finishes the activity.
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWithAccessGrantedGoesHomeAndStoresTheTerms() {
        TestSupport.grantUsageAccess();
        start();

        // With access already granted, Next goes straight home and also records the terms as
        // accepted.
        view(R.id.intro_next_tv).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefs.isTermsAccepted(activity));
    }

    @Test
    public void backAndUpReturnFromTheTermsToTheIntro() {
        start();
        view(R.id.tv_intro_terms_text).performClick();
        // Back on the terms pane returns to the intro instead of closing the activity, and the
        // title reverts to the app name.
        activity.onBackPressed();
        assertTrue(shown(R.id.app_intro_layout));
        assertFalse(shown(R.id.terms_conds_layout));
        assertEquals(activity.getString(R.string.app_name), title());

        view(R.id.tv_intro_terms_text).performClick();
        // Up, sent as android.R.id.home, acts like back on the terms pane and leaves the activity
        // running.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shown(R.id.app_intro_layout));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acceptedTermsStartOnTheAccessPaneWhereBackLeaves() {
        SharedPrefs.setTermsAcceptStatus(TestSupport.app());
        start();
        assertTrue(shown(R.id.permission_layout));
        assertFalse(shown(R.id.app_intro_layout));

        // Without usage access, resuming starts nothing.
        controller.pause().resume();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The access pane has no earlier pane to return to, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
