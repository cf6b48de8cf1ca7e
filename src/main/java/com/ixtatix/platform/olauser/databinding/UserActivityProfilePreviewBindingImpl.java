/*
 * Concrete binding for user_activity_profile_preview. The constructor finds the views that carry
 * ids, hands them to the base class and marks the binding dirty so that one rebind runs. No
 * expressions are bound, so executeBindings only clears mDirtyFlags.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.olauser.R;

public class UserActivityProfilePreviewBindingImpl extends UserActivityProfilePreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the array returned by mapBindings, with slot 0 the root. So
        // bindings[1] is ll_chat_btn_stranger and bindings[5] is ib_text_chat.
        sViewsWithIds.put(R.id.ll_chat_btn_stranger, 1);
        sViewsWithIds.put(R.id.ib_text_chat_stranger, 2);
        sViewsWithIds.put(R.id.ll_chat_btn_friends, 3);
        sViewsWithIds.put(R.id.ib_video_call, 4);
        sViewsWithIds.put(R.id.ib_text_chat, 5);
    }

    public UserActivityProfilePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UserActivityProfilePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (com.ixtatix.platform.base.ui.InsetTableFrameLayout) bindings[0]
            );
        // Clears the layout/..._0 tag that DataBinderMapperImpl matched, now that the binding
        // exists.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing is bound. Any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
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
        // Nothing is stored, and every call reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, matching the 0 passed to the base constructor.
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
