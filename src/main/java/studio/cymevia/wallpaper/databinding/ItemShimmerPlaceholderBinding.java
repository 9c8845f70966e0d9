/*
 * Lets callers inflate or bind the shimmer placeholder row through the same factory methods as the
 * other bindings, though it exposes no views beyond the root. Each inflate and bind overload ends
 * in a ViewDataBinding helper with R.layout.item_shimmer_placeholder; the overloads without a
 * component argument use DataBindingUtil's default one.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

/**
 * Binds R.layout.item_shimmer_placeholder, the grey rows the shimmer animates. It has no views with
 * ids.
 */
public abstract class ItemShimmerPlaceholderBinding extends ViewDataBinding {
  /**
   * With no child views to hold, the constructor only passes its arguments on.
   */
  protected ItemShimmerPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root straight away; false leaves that to the caller while
    // root still supplies layout parameters.
    return ViewDataBinding.<ItemShimmerPlaceholderBinding>inflateInternal(inflater, R.layout.item_shimmer_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent: the row's root gets no layout parameters from a parent.
    return ViewDataBinding.<ItemShimmerPlaceholderBinding>inflateInternal(inflater, R.layout.item_shimmer_placeholder, null, false, component);
  }

  public static ItemShimmerPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShimmerPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because the base bind returns ViewDataBinding.
    return (ItemShimmerPlaceholderBinding)bind(component, view, R.layout.item_shimmer_placeholder);
  }
}
