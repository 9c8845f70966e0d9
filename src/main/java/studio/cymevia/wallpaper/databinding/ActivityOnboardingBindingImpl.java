/*
 * Concrete binding for activity_onboarding. It maps a twelve-slot view tree, including the
 * included terms layout, and keeps the nested LayoutTermsBinding in step with its own dirty state.
 * Invalidation, pending checks, the lifecycle owner and executeBindings all forward to
 * layoutTerms. A change reported by layoutTerms as local field 0 marks this binding dirty. No
 * variables are declared, so executing bindings only clears flags and runs the nested binding.
 */
package studio.cymevia.wallpaper.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityOnboardingBindingImpl extends ActivityOnboardingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The twelve slots are the root at 0, the RelativeLayout at 1, the included terms root at
        // 2, and the id'd views at 3 through 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Slot 1 holds an include of layout_terms whose binding goes in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_terms"},
            new int[] {2},
            new int[] {studio.cymevia.wallpaper.R.layout.layout_terms});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.toolbar, 3);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.app_intro_layout, 4);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.intro_img, 5);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.tv_intro_text, 6);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.tv_intro_terms_text, 7);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.intro_next_tv, 8);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.permission_layout, 9);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.permission_img, 10);
        sViewsWithIds.put(studio.cymevia.wallpaper.R.id.go_to_settings_tv, 11);
    }

    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    private final android.widget.RelativeLayout mboundView1;

    /**
     * Bit 0x1 marks a change from layoutTerms and bit 0x2 a full invalidation. The initial -1
     * keeps hasPendingBindings true until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityOnboardingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for layoutTerms, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (studio.cymevia.wallpaper.databinding.LayoutTermsBinding) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Both containers have no public field. They are held here so their layout tags can be
        // cleared.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested binding too, so its views refresh together with this one.
        layoutTerms.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for the whole screen. A dirty
        // layoutTerms with this binding clean still returns true.
        if (layoutTerms.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes the same lifecycle.
        layoutTerms.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTerms((studio.cymevia.wallpaper.databinding.LayoutTermsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTerms(studio.cymevia.wallpaper.databinding.LayoutTermsBinding LayoutTerms, int fieldId) {
        // field id 0 stands for a change of all fields
        if (fieldId == 0) {
            // Sets bit 0x1 and returns true, which tells ViewDataBinding to schedule a rebind. Any
            // other fieldId returns false and marks nothing.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work after clearing this binding's own flags.
        executeBindingsOn(layoutTerms);
    }
}
