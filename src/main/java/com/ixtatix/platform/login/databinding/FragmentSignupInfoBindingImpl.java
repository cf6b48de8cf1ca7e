/*
 * Builds the sign-up info binding from an inflated root. The static table maps 17 view ids to
 * slots 1 to 17, mapBindings gathers those views into an 18-slot array, and the private
 * constructor casts each slot to the type the abstract parent declares. After tagging the root it
 * marks itself dirty so a rebind is scheduled. The rebind clears the flag and touches no views,
 * since there are no variables.
 */
package com.ixtatix.platform.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtatix.platform.login.R;

public class FragmentSignupInfoBindingImpl extends FragmentSignupInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must line up with the casts below. Swapping two entries would hand a
        // view to the wrong field, or throw ClassCastException where the types differ.
        sViewsWithIds.put(R.id.tv_gender, 1);
        sViewsWithIds.put(R.id.view_male, 2);
        sViewsWithIds.put(R.id.img_male, 3);
        sViewsWithIds.put(R.id.tv_male_name, 4);
        sViewsWithIds.put(R.id.but_male, 5);
        sViewsWithIds.put(R.id.view_female, 6);
        sViewsWithIds.put(R.id.img_female, 7);
        sViewsWithIds.put(R.id.tv_female_name, 8);
        sViewsWithIds.put(R.id.but_female, 9);
        sViewsWithIds.put(R.id.tv_gender_confirm, 10);
        sViewsWithIds.put(R.id.til_nickname, 11);
        sViewsWithIds.put(R.id.et_nickname, 12);
        sViewsWithIds.put(R.id.layout_birthday, 13);
        sViewsWithIds.put(R.id.tv_birthday, 14);
        sViewsWithIds.put(R.id.view_birthday, 15);
        sViewsWithIds.put(R.id.tv_birthday_fill_tip, 16);
        sViewsWithIds.put(R.id.btn_confirm, 17);
    }

    public FragmentSignupInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the seventeen views with ids plus slot 0, which is not read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSignupInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (TextInputLayout) bindings[11]
            , (TextInputEditText) bindings[12]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[14]
            , (View) bindings[15]
            , (TextView) bindings[16]
            , (Button) bindings[17]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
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
        boolean variableSet = true;
            // Returns true for any id and keeps nothing, so a setVariable call has no effect on
            // the views.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no field change is ever acted on.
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
