/*
 * Exposes the profile preview screen's back control and a nested binding for the included
 * user_preview_profile_content layout. The static inflate and bind methods pass
 * R.layout.user_fragment_profile_preview to the data binding library. The library creates the
 * concrete subclass, which builds the nested binding and stores both references through the
 * protected constructor.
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
 * Typed references to the views of user_fragment_profile_preview, the profile preview; content is the included user_preview_profile_content.
 */
public abstract class UserFragmentProfilePreviewBinding extends ViewDataBinding {
  @NonNull
  public final View backView;

  /**
   * A binding rather than a view. Callers reach the views of the included layout through this
   * object's own fields.
   */
  @NonNull
  public final UserPreviewProfileContentBinding content;

  /**
   * The arguments arrive in the order fixed by the subclass's super call: the back view first,
   * then the nested binding.
   */
  protected UserFragmentProfilePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, View backView, UserPreviewProfileContentBinding content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.content = content;
  }

  @NonNull
  public static UserFragmentProfilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentProfilePreviewBinding>inflateInternal(inflater, R.layout.user_fragment_profile_preview, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentProfilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentProfilePreviewBinding bind(@NonNull View view) {
    // The view must be the root of a user_fragment_profile_preview layout.
    return (UserFragmentProfilePreviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_profile_preview);
  }
}
