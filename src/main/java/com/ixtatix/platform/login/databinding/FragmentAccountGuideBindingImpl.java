/*
 * Builds the account guide binding from an inflated root. The static id table says which slot each
 * view with an id goes into, mapBindings fills an array of 11 slots by walking the view tree, and
 * the private constructor casts slots 1 to 10 into the typed fields. The binding has no variables,
 * so the dirty flag only tracks whether a rebind is pending, and executeBindings just clears it.
 */
package com.ixtatix.platform.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixtatix.platform.login.R;
import com.ixtatix.platform.login.thirdpart.FacebookLoginButton;

public class FragmentAccountGuideBindingImpl extends FragmentAccountGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 1; slot 0 is not read by the constructor below.
        sViewsWithIds.put(R.id.ib_feedback, 1);
        sViewsWithIds.put(R.id.ib_login_more, 2);
        sViewsWithIds.put(R.id.container_third_sign_in, 3);
        sViewsWithIds.put(R.id.lb_facebook, 4);
        sViewsWithIds.put(R.id.login_btn_google, 5);
        sViewsWithIds.put(R.id.container_email_login, 6);
        sViewsWithIds.put(R.id.btn_signin, 7);
        sViewsWithIds.put(R.id.btn_signup, 8);
        sViewsWithIds.put(R.id.tv_account_more_option, 9);
        sViewsWithIds.put(R.id.tv_terms_service, 10);
    }

    public FragmentAccountGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the ten views with ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentAccountGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view found under one of these ids but of another class throws ClassCastException here.
        // Passing 0 local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (LinearLayout) bindings[3]
            , (FacebookLoginButton) bindings[4]
            , (Button) bindings[5]
            , (LinearLayout) bindings[6]
            , (Button) bindings[7]
            , (Button) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            );
        setRootTag(root);
        // The field initializer has already set every dirty bit by this point; invalidateAll
        // narrows it to one bit and schedules the first rebind.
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
