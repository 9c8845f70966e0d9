/*
 * Builds the About page in code rather than from a layout. It returns a single centred TextView on
 * a white background, showing the app name with the build's version name on the next line.
 */
package studio.cymevia.wallpaper.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import studio.cymevia.wallpaper.BuildConfig;
import studio.cymevia.wallpaper.R;

/**
 * The About page of the settings screen: the app's name and version.
 */
public class AboutFragment extends Fragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws if the fragment is detached, but onCreateView only runs while the
        // fragment is attached, so every lookup here succeeds.
        TextView about = new TextView(requireContext());
        about.setGravity(Gravity.CENTER);
        about.setBackgroundColor(requireContext().getColor(R.color.white));
        about.setTextColor(requireContext().getColor(R.color.text_black_85));
        about.setText(getString(R.string.app_name) + "\n" + BuildConfig.VERSION_NAME);
        return about;
    }
}
