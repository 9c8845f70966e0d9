/*
 * Maps layout resource ids and view tags to the generated binding class for each of nine layouts.
 * A layout id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then
 * getDataBinder switches on that constant and checks the view's tag before building the binding.
 * getLayoutId goes the other way, from tag to resource id, and convertBrIdToString names binding
 * variable ids. Every lookup table is static and filled once in a static initializer.
 */
package studio.cymevia.wallpaper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import studio.cymevia.wallpaper.databinding.ActivityAppListBindingImpl;
import studio.cymevia.wallpaper.databinding.ActivityOnboardingBindingImpl;
import studio.cymevia.wallpaper.databinding.AppItemUsageBindingImpl;
import studio.cymevia.wallpaper.databinding.FragmentScreentimeBindingImpl;
import studio.cymevia.wallpaper.databinding.FragmentWallpaperBindingImpl;
import studio.cymevia.wallpaper.databinding.ItemShimmerPlaceholderBindingImpl;
import studio.cymevia.wallpaper.databinding.ItemUsageBindingImpl;
import studio.cymevia.wallpaper.databinding.LayoutTermsBindingImpl;
import studio.cymevia.wallpaper.databinding.SettingsActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a
   * constant of 0 could not be told apart from an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAPPLIST = 1;

  private static final int LAYOUT_ACTIVITYONBOARDING = 2;

  private static final int LAYOUT_APPITEMUSAGE = 3;

  private static final int LAYOUT_FRAGMENTSCREENTIME = 4;

  private static final int LAYOUT_FRAGMENTWALLPAPER = 5;

  private static final int LAYOUT_ITEMSHIMMERPLACEHOLDER = 6;

  private static final int LAYOUT_ITEMUSAGE = 7;

  private static final int LAYOUT_LAYOUTTERMS = 8;

  private static final int LAYOUT_SETTINGSACTIVITY = 9;

  /**
   * Keyed by R.layout value; a new layout needs an entry here, a constant above and a case in
   * getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_list, LAYOUT_ACTIVITYAPPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_usage, LAYOUT_APPITEMUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screentime, LAYOUT_FRAGMENTSCREENTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper, LAYOUT_FRAGMENTWALLPAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shimmer_placeholder, LAYOUT_ITEMSHIMMERPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_usage, LAYOUT_ITEMUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_terms, LAYOUT_LAYOUTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_activity, LAYOUT_SETTINGSACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id reads as 0 here, skips the checks below and ends in a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag cannot be matched to a layout variant, so this fails with an exception
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the variant ending in _0; for example
      // R.layout.item_usage maps to 7, and its view must carry "layout/item_usage_0", otherwise an
      // IllegalArgumentException names the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPLIST: {
          if ("layout/activity_app_list_0".equals(tag)) {
            return new ActivityAppListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_APPITEMUSAGE: {
          if ("layout/app_item_usage_0".equals(tag)) {
            return new AppItemUsageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_item_usage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENTIME: {
          if ("layout/fragment_screentime_0".equals(tag)) {
            return new FragmentScreentimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screentime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALLPAPER: {
          if ("layout/fragment_wallpaper_0".equals(tag)) {
            return new FragmentWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallpaper is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHIMMERPLACEHOLDER: {
          if ("layout/item_shimmer_placeholder_0".equals(tag)) {
            return new ItemShimmerPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shimmer_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSAGE: {
          if ("layout/item_usage_0".equals(tag)) {
            return new ItemUsageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_usage is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTERMS: {
          if ("layout/layout_terms_0".equals(tag)) {
            return new LayoutTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSACTIVITY: {
          if ("layout/settings_activity_0".equals(tag)) {
            return new SettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, since every case either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays give null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this only requires the first view to carry a tag; no case here builds a
    // binding from several views, so every call that does not throw returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unrecognised tag gets.
    if (tag == null) {
      return 0;
    }
    // This is the first access to InnerLayoutIdLookup, which runs its static initializer, so the
    // map is built only on first use; the null check covers tags not in the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0, the only entry, which is BR._all.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency; a new list and a new library mapper are created on
    // each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder compares against, so a tag accepted there resolves
   * here to its layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_app_list_0", R.layout.activity_app_list);
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/app_item_usage_0", R.layout.app_item_usage);
      sKeys.put("layout/fragment_screentime_0", R.layout.fragment_screentime);
      sKeys.put("layout/fragment_wallpaper_0", R.layout.fragment_wallpaper);
      sKeys.put("layout/item_shimmer_placeholder_0", R.layout.item_shimmer_placeholder);
      sKeys.put("layout/item_usage_0", R.layout.item_usage);
      sKeys.put("layout/layout_terms_0", R.layout.layout_terms);
      sKeys.put("layout/settings_activity_0", R.layout.settings_activity);
    }
  }
}
