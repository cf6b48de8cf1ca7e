/*
 * Binds the six id-bearing views of the goddess item layout into typed fields and tracks whether a
 * binding pass is pending. The public constructor gathers the views with mapBindings and hands
 * them to the superclass, then calls invalidateAll. From then on hasPendingBindings reports true
 * until executeBindings runs, because no variables or observable fields are bound.
 */
package com.ixtatix.platform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.R;
import com.ixtatix.platform.goddess.GoddessIconImageView;

public class ItemGoddessBindingImpl extends ItemGoddessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root layout,
        // so mapBindings is asked for one more slot than there are ids: seven here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_country, 2);
        sViewsWithIds.put(R.id.user_age, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.price, 5);
        sViewsWithIds.put(R.id.status, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemGoddessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemGoddessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast views go in the superclass's parameter order, not slot order. For example, slot
        // 5 (price) is the second argument and slot 2 (tv_country) is the fourth.
        super(bindingComponent, root, 0
            , (GoddessIconImageView) bindings[1]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, stores nothing and always reports success.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
