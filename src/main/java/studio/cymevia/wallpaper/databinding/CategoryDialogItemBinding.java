/*
 * Binds the category_dialog_item layout and exposes its arrow ImageView and name TextView. The
 * static inflate overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * then call ViewDataBinding.inflateInternal with this layout id. bind wraps a view that has
 * already been inflated. ListDialogAdapter obtains the binding through DataBindingUtil.inflate and
 * sets both fields in onBindViewHolder.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public abstract class CategoryDialogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIcArrow;

  @NonNull
  public final TextView textItemName;

  protected CategoryDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgIcArrow, TextView textItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcArrow = imgIcArrow;
    this.textItemName = textItemName;
  }

  @NonNull
  public static CategoryDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CategoryDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CategoryDialogItemBinding>inflateInternal(inflater, R.layout.category_dialog_item, root, attachToRoot, component);
  }

  @NonNull
  public static CategoryDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CategoryDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is not attached to any parent and receives no
    // parent layout params.
    return ViewDataBinding.<CategoryDialogItemBinding>inflateInternal(inflater, R.layout.category_dialog_item, null, false, component);
  }

  public static CategoryDialogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CategoryDialogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which layout the given view was inflated from.
    return (CategoryDialogItemBinding)bind(component, view, R.layout.category_dialog_item);
  }
}
