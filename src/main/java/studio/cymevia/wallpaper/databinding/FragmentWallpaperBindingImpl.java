/*
 * Concrete wallpaper binding: mapBindings fills a slot array from the view tree, and the private
 * constructor passes slots 1 to 8 to the parent in field order and keeps slot 0, the root
 * ScrollView. Its one piece of state, mDirtyFlags, is guarded by the object's lock; invalidateAll
 * sets it, hasPendingBindings tests it and executeBindings clears it, since the layout has no
 * expressions to evaluate.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public class FragmentWallpaperBindingImpl extends FragmentWallpaperBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        // The private constructor reads these same numbers, so a slot changed here must change
        // there too.
        sViewsWithIds.put(R.id.image_wallpaper_preview, 1);
        sViewsWithIds.put(R.id.text_current_wallpaper, 2);
        sViewsWithIds.put(R.id.text_wallpaper_prevw_title, 3);
        sViewsWithIds.put(R.id.text_wallpaper_prevw_desc, 4);
        sViewsWithIds.put(R.id.img_tiles_wallpaper_thumb, 5);
        sViewsWithIds.put(R.id.img_radial_wallpaper_thumb, 6);
        sViewsWithIds.put(R.id.img_glow_wallpaper_thumb, 7);
        sViewsWithIds.put(R.id.text_btn_set_wallpaper, 8);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentWallpaperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root and the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentWallpaperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of numeric order to match the parent's parameter order; for example
        // slot 7, the glow thumbnail, comes second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ending with invalidateAll leaves hasPendingBindings true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, as the count of 0 passed up shows, so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
