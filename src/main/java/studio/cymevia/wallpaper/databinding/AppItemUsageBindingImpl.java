/*
 * Concrete binding for app_item_usage. It maps the row's five views once, keeps the card root as
 * cardContainer and tracks a single dirty bit. The layout has no variables or expressions, so
 * adapter code sets every view directly and executeBindings only clears the flag.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public class AppItemUsageBindingImpl extends AppItemUsageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 4 are the id'd child views. Slot 0 is the root card and needs no id entry,
        // and 5 in the constructor is the total slot count.
        sViewsWithIds.put(R.id.item_color, 1);
        sViewsWithIds.put(R.id.text_item_name, 2);
        sViewsWithIds.put(R.id.text_total_time, 3);
        sViewsWithIds.put(R.id.img_ic_arrow, 4);
    }

    /**
     * The initial -1 keeps hasPendingBindings true until invalidateAll narrows it to the single
     * bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public AppItemUsageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AppItemUsageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root card is also a public field, so its layout tag is cleared through that field
        // instead of through a private copy.
        this.cardContainer.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
