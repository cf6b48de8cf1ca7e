/*
 * Maps the user center layout's eleven id'd views into a twelve-slot array with one walk of the
 * tree, then passes them to the parent in its parameter order. No variables or observed fields
 * exist, so binding does no work. The only state is the dirty flag: it is set to 1 at
 * construction, reported by hasPendingBindings, and cleared by executeBindings.
 */
package com.ixtatix.platform.olauser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.olauser.R;

/**
 * Declares no variables, so executeBindings has nothing to apply; only view lookup happens.
 */
public class UserFragmentLayoutBindingImpl extends UserFragmentLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 here must line up with the bindings indexes cast in the private
        // constructor. A mismatch would assign the wrong view or fail the cast.
        sViewsWithIds.put(R.id.user_info_container, 1);
        sViewsWithIds.put(R.id.user_head, 2);
        sViewsWithIds.put(R.id.user_name, 3);
        sViewsWithIds.put(R.id.user_age, 4);
        sViewsWithIds.put(R.id.user_location, 5);
        sViewsWithIds.put(R.id.user_desc, 6);
        sViewsWithIds.put(R.id.user_setting, 7);
        sViewsWithIds.put(R.id.user_store_fl, 8);
        sViewsWithIds.put(R.id.tv_gold, 9);
        sViewsWithIds.put(R.id.purchases_list, 10);
        sViewsWithIds.put(R.id.user_share, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots hold the root plus the eleven ids above. The largest slot used is 11, so this
        // size is the minimum.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private UserFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order is alphabetical, so slots are read out of order. purchasesList comes
        // first and reads slot 10, tvGold reads slot 9, and userHead reads slot 2 as an ImageView.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass. Until executeBindings runs,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The lock guards the flag because it is read and written both from invalidateAll and
            // from the rebind pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This becomes false only after executeBindings has cleared the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
