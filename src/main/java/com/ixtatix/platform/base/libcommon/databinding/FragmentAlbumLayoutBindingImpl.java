/*
 * Concrete binding for the album picker layout. The public constructor has mapBindings walk the
 * view tree into a 15-slot array, the root in slot 0 and each id at the slot given in
 * sViewsWithIds; the private constructor casts those slots into the parent's alphabetical
 * parameters. Like the dialog binding, the dirty flags only track one invalidate-all bit.
 */
package com.ixtatix.platform.base.libcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.base.libcommon.R;

/**
 * Declares no variables, so executeBindings has nothing to apply; only view lookup happens.
 */
public class FragmentAlbumLayoutBindingImpl extends FragmentAlbumLayoutBinding {

    /**
     * The layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids take slots 1 to 14.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must be unique and below 15, and each must match the cast the private
        // constructor applies to it.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.img_close, 2);
        sViewsWithIds.put(R.id.selected_album, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
        sViewsWithIds.put(R.id.fl_main, 5);
        sViewsWithIds.put(R.id.detail, 6);
        sViewsWithIds.put(R.id.empty_view, 7);
        sViewsWithIds.put(R.id.fl_album_menu, 8);
        sViewsWithIds.put(R.id.album, 9);
        sViewsWithIds.put(R.id.bottom_toolbar, 10);
        sViewsWithIds.put(R.id.button_preview, 11);
        sViewsWithIds.put(R.id.original_layout, 12);
        sViewsWithIds.put(R.id.original, 13);
        sViewsWithIds.put(R.id.button_apply, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAlbumLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentAlbumLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: bindings[9] holds R.id.album and goes first, bindings[14] holds
        // R.id.button_apply and goes third, matching the parent's parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // The root is kept as a LinearLayout; a root of another type would fail this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's layout tag is cleared, setRootTag stores this binding on the root so
        // the view maps back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only dirty bit; requestRebind schedules executeBindings.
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
        // Every id is reported as set although no variable exists or is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all that happens; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
