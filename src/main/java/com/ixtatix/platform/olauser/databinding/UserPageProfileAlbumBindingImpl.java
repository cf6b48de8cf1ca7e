/*
 * Finds the album page's views in one pass and hands the image view to the base class. mapBindings
 * fills two slots, the root in slot 0 and ivAlbum in slot 1 as sViewsWithIds says, and the private
 * constructor casts them. With nothing bound to data in the layout, the dirty flag only tracks
 * whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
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
public class UserPageProfileAlbumBindingImpl extends UserPageProfileAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids take slots 1 to 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_album, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public UserPageProfileAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 counts the root plus the single id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UserPageProfileAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // The root must be a FrameLayout; any other root type makes this cast throw.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending until executeBindings runs.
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
        // Every variable id is accepted and dropped, since nothing here can use it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
