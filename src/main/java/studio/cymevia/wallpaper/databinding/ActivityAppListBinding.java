/*
 * Typed view holder for the activity_app_list layout, exposing its toolbar and RecyclerView as
 * final fields. Every static inflate and bind method resolves to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the activity_app_list layout id. A concrete subclass fills the
 * fields from the inflated view tree.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import studio.cymevia.wallpaper.R;

public abstract class ActivityAppListBinding extends ViewDataBinding {

    public final RecyclerView appListRecyclerView;

    public final Toolbar toolbar;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks. It is passed
     * unchanged to ViewDataBinding.
     */
    protected ActivityAppListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView appListRecyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appListRecyclerView = appListRecyclerView;
        this.toolbar = toolbar;
    }

    public static ActivityAppListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, which is whatever was set through
        // DataBindingUtil, if anything.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivityAppListBinding) ViewDataBinding.<ActivityAppListBinding>inflateInternal(inflater, R.layout.activity_app_list, root, attachToRoot, component);
    }

    public static ActivityAppListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppListBinding inflate(LayoutInflater inflater,
            Object component) {
        // Null parent and attachToRoot false, so the returned root has no parent and no
        // parent-based layout params.
        return (ActivityAppListBinding) ViewDataBinding.<ActivityAppListBinding>inflateInternal(inflater, R.layout.activity_app_list, null, false, component);
    }

    public static ActivityAppListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppListBinding bind(View view, Object component) {
        // The layout id lets the binding mapper choose the implementation that matches this view.
        return (ActivityAppListBinding)bind(component, view, R.layout.activity_app_list);
    }
}
