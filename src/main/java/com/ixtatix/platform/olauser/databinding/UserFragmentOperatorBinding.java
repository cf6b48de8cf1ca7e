/*
 * Holds typed references to the three text rows of user_fragment_operator, a menu with replace,
 * delete and cancel entries. The static inflate and bind methods go through the data binding
 * library with that layout id. The library then calls the protected constructor with the views it
 * located, and they are stored in final fields.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_operator, the photo menu.
 */
public abstract class UserFragmentOperatorBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvReplace;

  /**
   * The arguments arrive in the order the library passes them. The concrete subclass decides which
   * array slot feeds each parameter.
   */
  protected UserFragmentOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCancle, TextView tvDelete, TextView tvReplace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancle = tvCancle;
    this.tvDelete = tvDelete;
    this.tvReplace = tvReplace;
  }

  @NonNull
  public static UserFragmentOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentOperatorBinding>inflateInternal(inflater, R.layout.user_fragment_operator, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentOperatorBinding bind(@NonNull View view) {
    // The view must be the root of a user_fragment_operator layout for the returned binding to be
    // of this type.
    return (UserFragmentOperatorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_operator);
  }
}
