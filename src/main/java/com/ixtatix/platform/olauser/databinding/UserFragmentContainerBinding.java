/*
 * Abstract binding for the container layout that declares no view fields, only the inflate and
 * bind entry points. Each entry point goes through the library's default component with this
 * layout's id, and inflateInternal builds the concrete binding.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_container.
 */
public abstract class UserFragmentContainerBinding extends ViewDataBinding {
  /**
   * No views are passed up, only the root and the count of observed fields.
   */
  protected UserFragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static UserFragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentContainerBinding>inflateInternal(inflater, R.layout.user_fragment_container, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentContainerBinding bind(@NonNull View view) {
    // The library finds or builds the binding for an existing view, and the result is cast to this
    // type.
    return (UserFragmentContainerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_container);
  }
}
