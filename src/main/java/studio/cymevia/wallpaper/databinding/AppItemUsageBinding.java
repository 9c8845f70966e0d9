/*
 * Typed view holder for the app_item_usage row layout, exposing the card root, the arrow image,
 * the shapeable image and the name and total-time text views as final fields. Every static inflate
 * and bind method resolves through ViewDataBinding with the app_item_usage layout id. AppsAdapter
 * inflates this layout with DataBindingUtil.inflate and casts the result to this type.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import studio.cymevia.wallpaper.R;

public abstract class AppItemUsageBinding extends ViewDataBinding {

    /**
     * The card is the layout's root view, so this field and getRoot() refer to the same object.
     */
    public final CardView cardContainer;

    public final ImageView imgIcArrow;

    /**
     * Holds an image rather than a fill color; AppsAdapter sets the app icon on it.
     */
    public final ShapeableImageView itemColor;

    public final TextView textItemName;

    public final TextView textTotalTime;

    protected AppItemUsageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardContainer, ImageView imgIcArrow, ShapeableImageView itemColor,
            TextView textItemName, TextView textTotalTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardContainer = cardContainer;
        this.imgIcArrow = imgIcArrow;
        this.itemColor = itemColor;
        this.textItemName = textItemName;
        this.textTotalTime = textTotalTime;
    }

    public static AppItemUsageBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the default DataBindingComponent set through DataBindingUtil, if any.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppItemUsageBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (AppItemUsageBinding) ViewDataBinding.<AppItemUsageBinding>inflateInternal(inflater, R.layout.app_item_usage, root, attachToRoot, component);
    }

    public static AppItemUsageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppItemUsageBinding inflate(LayoutInflater inflater, Object component) {
        // No parent and not attached, so the row view is left free for a container to add later.
        return (AppItemUsageBinding) ViewDataBinding.<AppItemUsageBinding>inflateInternal(inflater, R.layout.app_item_usage, null, false, component);
    }

    public static AppItemUsageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppItemUsageBinding bind(View view, Object component) {
        return (AppItemUsageBinding)bind(component, view, R.layout.app_item_usage);
    }
}
