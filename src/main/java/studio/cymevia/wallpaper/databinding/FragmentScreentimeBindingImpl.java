/*
 * Builds the screen time binding from an inflated view tree. The public constructor has
 * mapBindings collect the views into an array by slot; the private one hands those slots to the
 * parent constructor, keeps the root ScrollView and marks the binding dirty. The layout declares
 * no variables or expressions, so mDirtyFlags only moves between set, on construction and
 * invalidateAll, and cleared, by executeBindings.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import studio.cymevia.wallpaper.R;

public class FragmentScreentimeBindingImpl extends FragmentScreentimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the indexes read in the private constructor; moving a view
        // to another slot means changing both places.
        sViewsWithIds.put(R.id.card_daily_limit, 1);
        sViewsWithIds.put(R.id.btn_text_edit_screen_limit, 2);
        sViewsWithIds.put(R.id.text_daily_limit_duration, 3);
        sViewsWithIds.put(R.id.text_daily_limit_percent, 4);
        sViewsWithIds.put(R.id.progressbar_daily_limit, 5);
        sViewsWithIds.put(R.id.progress_shimmer_container, 6);
        sViewsWithIds.put(R.id.recycler_category_list, 7);
        sViewsWithIds.put(R.id.simulate_card, 8);
        sViewsWithIds.put(R.id.img_tiles_wallpaper_simulate, 9);
        sViewsWithIds.put(R.id.img_radial_wallpaper_simulate, 10);
        sViewsWithIds.put(R.id.img_glow_wallpaper_simulate, 11);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentScreentimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus the eleven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentScreentimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers ran before this body, so the flag already held all ones;
        // invalidateAll narrows it to the single bit and asks for a rebind.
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
        // This layout has no variables, so every id is reported as set and nothing is stored.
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
            // With nothing to bind, a rebind only clears the flags, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
