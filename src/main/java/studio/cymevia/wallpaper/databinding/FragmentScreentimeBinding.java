/*
 * Gives typed access to the views of the screen time layout. A concrete subclass finds the views
 * and passes them to the protected constructor, which stores each in a final field. The static
 * inflate and bind methods are how callers get an instance; each funnels to a ViewDataBinding
 * helper with R.layout.fragment_screentime and either the caller's component or DataBindingUtil's
 * default one.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import studio.cymevia.wallpaper.R;

/**
 * Holds the views of R.layout.fragment_screentime: the daily limit card, the shimmer, the category
 * list and the simulate card.
 */
public abstract class FragmentScreentimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnTextEditScreenLimit;

  @NonNull
  public final CardView cardDailyLimit;

  @NonNull
  public final ImageView imgGlowWallpaperSimulate;

  @NonNull
  public final ImageView imgRadialWallpaperSimulate;

  @NonNull
  public final ImageView imgTilesWallpaperSimulate;

  @NonNull
  public final ShimmerFrameLayout progressShimmerContainer;

  @NonNull
  public final ProgressBar progressbarDailyLimit;

  @NonNull
  public final RecyclerView recyclerCategoryList;

  @NonNull
  public final CardView simulateCard;

  @NonNull
  public final TextView textDailyLimitDuration;

  @NonNull
  public final TextView textDailyLimitPercent;

  /**
   * The views arrive in the same order as the fields above; several share a type, so a caller that
   * swaps two arguments gets the wrong views without any cast error. _localFieldCount is how many
   * observable fields the binding watches.
   */
  protected FragmentScreentimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnTextEditScreenLimit,
      CardView cardDailyLimit,
      ImageView imgGlowWallpaperSimulate,
      ImageView imgRadialWallpaperSimulate,
      ImageView imgTilesWallpaperSimulate,
      ShimmerFrameLayout progressShimmerContainer,
      ProgressBar progressbarDailyLimit,
      RecyclerView recyclerCategoryList,
      CardView simulateCard,
      TextView textDailyLimitDuration,
      TextView textDailyLimitPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTextEditScreenLimit = btnTextEditScreenLimit;
    this.cardDailyLimit = cardDailyLimit;
    this.imgGlowWallpaperSimulate = imgGlowWallpaperSimulate;
    this.imgRadialWallpaperSimulate = imgRadialWallpaperSimulate;
    this.imgTilesWallpaperSimulate = imgTilesWallpaperSimulate;
    this.progressShimmerContainer = progressShimmerContainer;
    this.progressbarDailyLimit = progressbarDailyLimit;
    this.recyclerCategoryList = recyclerCategoryList;
    this.simulateCard = simulateCard;
    this.textDailyLimitDuration = textDailyLimitDuration;
    this.textDailyLimitPercent = textDailyLimitPercent;
  }

  @NonNull
  public static FragmentScreentimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScreentimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot false the
    // root only supplies layout parameters, with true the new tree is added to it.
    return ViewDataBinding.<FragmentScreentimeBinding>inflateInternal(inflater, R.layout.fragment_screentime, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScreentimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScreentimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root takes no layout parameters from one and stays
    // detached until the caller adds it.
    return ViewDataBinding.<FragmentScreentimeBinding>inflateInternal(inflater, R.layout.fragment_screentime, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_screentime instead of inflating a new one.
   */
  public static FragmentScreentimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScreentimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, hence the cast to this type.
    return (FragmentScreentimeBinding)bind(component, view, R.layout.fragment_screentime);
  }
}
