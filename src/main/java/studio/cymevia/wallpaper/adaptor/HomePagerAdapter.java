/*
 * Feeds the home screen's pager two fragments and their tab titles; getCount and getPageTitle both
 * read TAB_TITLES, so that array fixes how many positions getItem is asked for.
 */
package studio.cymevia.wallpaper.adaptor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.ui.fragments.ScreenTimeFragment;
import studio.cymevia.wallpaper.ui.fragments.WallPapersFragment;

/**
 * The home screen's two tabs: the screen time first, then the wallpapers.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = {R.string.screen_time, R.string.wallpapers};
    private final Context mContext;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the fragment on screen is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 gets the screen time fragment and any other position the wallpapers one; each
        // is given its position counted from 1.
        if (position == 0) return ScreenTimeFragment.newInstance(position + 1);
        return WallPapersFragment.newInstance(position + 1);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
