/*
 * Binds the info_snack_bar_layout layout and exposes three TextViews: an action button, a dismiss
 * button and the message. Both inflate overloads without a component add
 * DataBindingUtil.getDefaultComponent() and then inflate through ViewDataBinding.inflateInternal
 * with this layout id. bind wraps an existing view of the same layout. After inflation, callers
 * set the message text and attach click listeners to the two button views.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public abstract class InfoSnackBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBtnSnackAction;

  @NonNull
  public final TextView tvBtnSnackDismiss;

  @NonNull
  public final TextView tvSnackMessage;

  /**
   * The constructor is protected on an abstract class, so a concrete subclass passes the root and
   * the three views in the order action, dismiss, message.
   */
  protected InfoSnackBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvBtnSnackAction, TextView tvBtnSnackDismiss, TextView tvSnackMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBtnSnackAction = tvBtnSnackAction;
    this.tvBtnSnackDismiss = tvBtnSnackDismiss;
    this.tvSnackMessage = tvSnackMessage;
  }

  @NonNull
  public static InfoSnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form lets a parent supply layout params. If attachToRoot is true, the
    // view is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoSnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InfoSnackBarLayoutBinding>inflateInternal(inflater, R.layout.info_snack_bar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static InfoSnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoSnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the view comes back detached and without parent layout
    // params.
    return ViewDataBinding.<InfoSnackBarLayoutBinding>inflateInternal(inflater, R.layout.info_snack_bar_layout, null, false, component);
  }

  public static InfoSnackBarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InfoSnackBarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here ties the existing view to info_snack_bar_layout.
    return (InfoSnackBarLayoutBinding)bind(component, view, R.layout.info_snack_bar_layout);
  }
}
