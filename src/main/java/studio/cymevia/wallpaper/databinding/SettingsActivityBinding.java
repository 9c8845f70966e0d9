/*
 * Gives typed access to the settings_activity layout: a toolbar, three title TextViews, one
 * description, a share TextView, a SwitchCompat and a FrameLayout container. Static inflate
 * overloads build the layout through ViewDataBinding.inflateInternal, with or without a parent,
 * and bind overloads wrap a view already inflated from it. Short overloads delegate to the
 * deprecated component-taking ones with DataBindingUtil.getDefaultComponent(). The root view
 * itself is not a public field here; only the concrete subclass holds it.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public abstract class SettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView settingsMenuDesc1;

  @NonNull
  public final TextView settingsMenuShareApp;

  @NonNull
  public final TextView settingsMenuTitle1;

  @NonNull
  public final TextView settingsMenuTitle2;

  @NonNull
  public final TextView settingsMenuTitle3;

  @NonNull
  public final SwitchCompat switchSettingsMenu1;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the eight views handed over by the subclass; the constructor argument order differs
   * from their slot order in the id table, so callers must keep it exactly.
   */
  protected SettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView settingsMenuDesc1, TextView settingsMenuShareApp,
      TextView settingsMenuTitle1, TextView settingsMenuTitle2, TextView settingsMenuTitle3,
      SwitchCompat switchSettingsMenu1, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.settingsMenuDesc1 = settingsMenuDesc1;
    this.settingsMenuShareApp = settingsMenuShareApp;
    this.settingsMenuTitle1 = settingsMenuTitle1;
    this.settingsMenuTitle2 = settingsMenuTitle2;
    this.settingsMenuTitle3 = settingsMenuTitle3;
    this.switchSettingsMenu1 = switchSettingsMenu1;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated layout to root; false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller decides where the view goes.
    return ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, null, false, component);
  }

  public static SettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the shared bind result and relies on the view coming from
    // settings_activity.
    return (SettingsActivityBinding)bind(component, view, R.layout.settings_activity);
  }
}
