/*
 * Exposes the views of the item_usage layout as typed final fields and offers static factories
 * that produce them. The inflate overloads inflate R.layout.item_usage through
 * ViewDataBinding.inflateInternal, either under a given parent or detached. The bind overloads
 * wrap a view already inflated from that layout. Each short overload forwards to its deprecated
 * counterpart with DataBindingUtil.getDefaultComponent(), so only the component-taking variants
 * reach the layout id. The concrete subclass pulls the views out of the tree and hands them to the
 * protected constructor.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import studio.cymevia.wallpaper.R;

public abstract class ItemUsageBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView imgIcArrow;

  @NonNull
  public final ShapeableImageView itemColor;

  @NonNull
  public final TextView textItemName;

  @NonNull
  public final TextView textTotalTime;

  /**
   * Only stores the views the subclass located; _localFieldCount goes to ViewDataBinding unchanged
   * and sets how many observable fields the base class tracks.
   */
  protected ItemUsageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardContainer, ImageView imgIcArrow, ShapeableImageView itemColor,
      TextView textItemName, TextView textTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContainer = cardContainer;
    this.imgIcArrow = imgIcArrow;
    this.itemColor = itemColor;
    this.textItemName = textItemName;
    this.textTotalTime = textTotalTime;
  }

  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated card is added to root; with false, root only supplies
    // layout parameters and the caller adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUsageBinding>inflateInternal(inflater, R.layout.item_usage, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached card with no parent-derived layout parameters.
    return ViewDataBinding.<ItemUsageBinding>inflateInternal(inflater, R.layout.item_usage, null, false, component);
  }

  public static ItemUsageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUsageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the shared bind result to this type and relies on the view coming from
    // item_usage.
    return (ItemUsageBinding)bind(component, view, R.layout.item_usage);
  }
}
