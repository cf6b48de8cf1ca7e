/*
 * Builds the settings binding by collecting seven id'd views into an eight-slot array, with the
 * LinearLayout root in slot 0. It passes them to the parent in alphabetical parameter order. There
 * are no variables or observed fields, so rebinding only resets the dirty flag. construction sets
 * that flag to 1, and the first pass clears it.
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
public class UserFragmentSettingLayoutBindingImpl extends UserFragmentSettingLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        // The toolbar takes slot 1 here, but it is the third argument in the super call below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.change_gender, 2);
        sViewsWithIds.put(R.id.gender, 3);
        sViewsWithIds.put(R.id.user_setting_black, 4);
        sViewsWithIds.put(R.id.user_setting_update, 5);
        sViewsWithIds.put(R.id.user_setting_version, 6);
        sViewsWithIds.put(R.id.user_setting_logout, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserFragmentSettingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven ids, with the largest slot being 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserFragmentSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // changeGender reads slot 2 and gender reads slot 3. userSettingLogout reads slot 7 even
        // though it comes before userSettingUpdate, which reads slot 5.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The rebind is requested only after the root tag links this binding to its view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored, because this layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; no view property is changed by the binding.
            mDirtyFlags = 0;
        }
    }

    /**
     * Any nonzero value means a rebind is pending. The constructor's call to invalidateAll
     * overwrites this start value with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
