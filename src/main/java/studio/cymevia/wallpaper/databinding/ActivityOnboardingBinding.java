/*
 * Typed view holder for the activity_onboarding layout. It exposes the intro views, the permission
 * views, the toolbar, and the included terms section as a nested LayoutTermsBinding. Every static
 * inflate and bind method passes the activity_onboarding layout id to ViewDataBinding, and a
 * concrete subclass fills the fields.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public abstract class ActivityOnboardingBinding extends ViewDataBinding {

    public final ScrollView appIntroLayout;

    public final TextView goToSettingsTv;

    public final ImageView introImg;

    public final TextView introNextTv;

    /**
     * The included layout_terms section, held as its own binding rather than as plain views.
     */
    public final LayoutTermsBinding layoutTerms;

    public final ImageView permissionImg;

    public final ConstraintLayout permissionLayout;

    public final Toolbar toolbar;

    public final TextView tvIntroTermsText;

    public final TextView tvIntroText;

    /**
     * Parameters follow alphabetical field order, not layout order. A subclass must pass its views
     * in exactly this order.
     */
    protected ActivityOnboardingBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ScrollView appIntroLayout, TextView goToSettingsTv,
            ImageView introImg, TextView introNextTv, LayoutTermsBinding layoutTerms,
            ImageView permissionImg, ConstraintLayout permissionLayout, Toolbar toolbar,
            TextView tvIntroTermsText, TextView tvIntroText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appIntroLayout = appIntroLayout;
        this.goToSettingsTv = goToSettingsTv;
        this.introImg = introImg;
        this.introNextTv = introNextTv;
        this.layoutTerms = layoutTerms;
        // Makes this binding the container of layoutTerms, so rebind requests from the included
        // binding are routed through this one. It must follow the field assignment.
        setContainedBinding(this.layoutTerms);
        this.permissionImg = permissionImg;
        this.permissionLayout = permissionLayout;
        this.toolbar = toolbar;
        this.tvIntroTermsText = tvIntroTermsText;
        this.tvIntroText = tvIntroText;
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOnboardingBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (ActivityOnboardingBinding) ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, root, attachToRoot, component);
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOnboardingBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so parent-based layout params are not applied to the root.
        return (ActivityOnboardingBinding) ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, null, false, component);
    }

    public static ActivityOnboardingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOnboardingBinding bind(View view, Object component) {
        // The layout id lets the binding mapper choose the implementation that matches this view.
        return (ActivityOnboardingBinding)bind(component, view, R.layout.activity_onboarding);
    }
}
