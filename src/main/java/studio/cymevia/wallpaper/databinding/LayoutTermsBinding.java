/*
 * Exposes the two views of the layout_terms layout, a TextView and a ConstraintLayout, as final
 * fields and supplies static factories to obtain them. Inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind overloads wrap a view already inflated from it. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * variants, which are the only ones that name R.layout.layout_terms.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public abstract class LayoutTermsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnTermsAgree;

  @NonNull
  public final ConstraintLayout termsCondsLayout;

  /**
   * The subclass supplies both views after locating them in the inflated tree; this constructor
   * only stores them.
   */
  protected LayoutTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnTermsAgree, ConstraintLayout termsCondsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTermsAgree = btnTermsAgree;
    this.termsCondsLayout = termsCondsLayout;
  }

  @NonNull
  public static LayoutTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTermsBinding>inflateInternal(inflater, R.layout.layout_terms, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and false: the returned view stays detached and the caller must add it.
    return ViewDataBinding.<LayoutTermsBinding>inflateInternal(inflater, R.layout.layout_terms, null, false, component);
  }

  public static LayoutTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTermsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the shared result and assumes the view was inflated from layout_terms.
    return (LayoutTermsBinding)bind(component, view, R.layout.layout_terms);
  }
}
