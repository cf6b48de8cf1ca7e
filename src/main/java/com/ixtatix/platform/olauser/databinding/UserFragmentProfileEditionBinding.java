/*
 * Gives the profile edit screen typed access to its fourteen id'd views. These cover the back and
 * done controls, the sortable photo grid, the name, birthday, description and language rows, and
 * the counters beside the name and description. inflate and bind pass
 * R.layout.user_fragment_profile_edition to the data binding library, which builds the concrete
 * subclass. The subclass fills every field once through the protected constructor, and none of the
 * fields can be replaced afterwards.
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
import com.ixtatix.platform.olauser.edit.compent.SortablePhotoGridLayout;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_profile_edition, the profile edit screen.
 */
public abstract class UserFragmentProfileEditionBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View birthdayArrowView;

  @NonNull
  public final TextView birthdayView;

  @NonNull
  public final View dataLayout;

  @NonNull
  public final View descriptionLayout;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final View done;

  @NonNull
  public final TextView languageView;

  @NonNull
  public final View nameLayout;

  @NonNull
  public final TextView numDescriptionView;

  @NonNull
  public final TextView numNameView;

  @NonNull
  public final TextView userNameView;

  /**
   * Typed as SortablePhotoGridLayout, so user_photo_view in the layout must be that class or a
   * subclass. Otherwise the cast in the binding constructor fails when the binding is created.
   */
  @NonNull
  public final SortablePhotoGridLayout userPhotoView;

  @NonNull
  public final View userProfileEditHint;

  /**
   * The fourteen view parameters follow alphabetical field order. The subclass must read its array
   * slots in this same order.
   */
  protected UserFragmentProfileEditionBinding(Object _bindingComponent, View _root, int _localFieldCount, View back, View birthdayArrowView, TextView birthdayView, View dataLayout, View descriptionLayout, TextView descriptionView, View done, TextView languageView, View nameLayout, TextView numDescriptionView, TextView numNameView, TextView userNameView, SortablePhotoGridLayout userPhotoView, View userProfileEditHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.birthdayArrowView = birthdayArrowView;
    this.birthdayView = birthdayView;
    this.dataLayout = dataLayout;
    this.descriptionLayout = descriptionLayout;
    this.descriptionView = descriptionView;
    this.done = done;
    this.languageView = languageView;
    this.nameLayout = nameLayout;
    this.numDescriptionView = numDescriptionView;
    this.numNameView = numNameView;
    this.userNameView = userNameView;
    this.userPhotoView = userPhotoView;
    this.userProfileEditHint = userProfileEditHint;
  }

  @NonNull
  public static UserFragmentProfileEditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout and builds the binding in one step. When attachToRoot is false, the root
    // is returned without being added to root.
    return ViewDataBinding.<UserFragmentProfileEditionBinding>inflateInternal(inflater, R.layout.user_fragment_profile_edition, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentProfileEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentProfileEditionBinding bind(@NonNull View view) {
    // The view must be an inflated user_fragment_profile_edition root, or the library cannot
    // produce a binding of this type.
    return (UserFragmentProfileEditionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_profile_edition);
  }
}
