/*
 * Maps the profile edit layout's fourteen id'd views into a fifteen-slot array in one tree walk,
 * with the LinearLayout root in slot 0. It then passes the views to the parent in its alphabetical
 * parameter order. There are no variables or observed fields, so the only state is the dirty flag:
 * construction sets it to 1, and the first rebind pass clears it. After that, hasPendingBindings
 * stays false unless invalidateAll is called again.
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
public class UserFragmentProfileEditionBindingImpl extends UserFragmentProfileEditionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids take slots 1 to 14.
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow the layout's order from top to bottom. Each one must match the
        // bindings index cast in the private constructor.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.done, 2);
        sViewsWithIds.put(R.id.user_photo_view, 3);
        sViewsWithIds.put(R.id.user_profile_edit_hint, 4);
        sViewsWithIds.put(R.id.name_layout, 5);
        sViewsWithIds.put(R.id.user_name_view, 6);
        sViewsWithIds.put(R.id.num_name_view, 7);
        sViewsWithIds.put(R.id.data_layout, 8);
        sViewsWithIds.put(R.id.birthday_view, 9);
        sViewsWithIds.put(R.id.birthday_arrow_view, 10);
        sViewsWithIds.put(R.id.description_layout, 11);
        sViewsWithIds.put(R.id.description_view, 12);
        sViewsWithIds.put(R.id.num_description_view, 13);
        sViewsWithIds.put(R.id.language_view, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserFragmentProfileEditionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus fourteen ids, and the largest slot used is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private UserFragmentProfileEditionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, back reads slot 1 and birthdayArrowView reads slot 10. userPhotoView reads
        // slot 3 and is cast to the custom grid class, so a different view type there fails here
        // during construction.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.ixtatix.platform.olauser.edit.compent.SortablePhotoGridLayout) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass last, after all fields and tags are set, so that pass sees a
        // fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the flag to 1, rather than OR-ing bits into it, is enough because only this
            // one flag bit is ever used.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true from construction until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so the value is ignored and true is still
        // returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views. The pass only marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
