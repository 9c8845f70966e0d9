/*
 * Binds the no_internet_snack_dialog layout and exposes its one TextView, openSettingsTextView.
 * The inflate overloads that take no component fill in DataBindingUtil.getDefaultComponent() and
 * then call ViewDataBinding.inflateInternal with this layout id. The bind overloads wrap a view
 * that was already inflated from the same layout.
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

public abstract class NoInternetSnackDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView openSettingsTextView;

  /**
   * The class is abstract with a protected constructor, so a concrete subclass passes the root and
   * the one text view.
   */
  protected NoInternetSnackDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView openSettingsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openSettingsTextView = openSettingsTextView;
  }

  @NonNull
  public static NoInternetSnackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoInternetSnackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root. Otherwise root only provides
    // layout params.
    return ViewDataBinding.<NoInternetSnackDialogBinding>inflateInternal(inflater, R.layout.no_internet_snack_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static NoInternetSnackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoInternetSnackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is detached.
    return ViewDataBinding.<NoInternetSnackDialogBinding>inflateInternal(inflater, R.layout.no_internet_snack_dialog, null, false, component);
  }

  public static NoInternetSnackDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoInternetSnackDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which layout the view belongs to.
    return (NoInternetSnackDialogBinding)bind(component, view, R.layout.no_internet_snack_dialog);
  }
}
