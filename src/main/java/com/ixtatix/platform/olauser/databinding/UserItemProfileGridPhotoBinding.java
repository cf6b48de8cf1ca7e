/*
 * Exposes the four views of one photo grid cell as final fields and offers two ways to get such an
 * object: inflate, which creates the views of user_item_profile_grid_photo, or bind, which wraps
 * views already made from that layout. Both paths go through ViewDataBinding with the default
 * binding component. Because the class is abstract, the object returned is always a subclass whose
 * constructor passes each view in.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_item_profile_grid_photo, one cell of the profile photo grid.
 */
public abstract class UserItemProfileGridPhotoBinding extends ViewDataBinding {
  @NonNull
  public final View coverView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ProgressBar ivWaiting;

  /**
   * The subclass passes each view already cast to its type; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected UserItemProfileGridPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount, View coverView, ImageView ivClose, ImageView ivPhoto, ProgressBar ivWaiting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.ivClose = ivClose;
    this.ivPhoto = ivPhoto;
    this.ivWaiting = ivWaiting;
  }

  @NonNull
  public static UserItemProfileGridPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters, and root may be null.
    return ViewDataBinding.<UserItemProfileGridPhotoBinding>inflateInternal(inflater, R.layout.user_item_profile_grid_photo, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserItemProfileGridPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserItemProfileGridPhotoBinding bind(@NonNull View view) {
    // The layout id passed here, together with the view, tells DataBindingUtil which binding to
    // build.
    return (UserItemProfileGridPhotoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_item_profile_grid_photo);
  }
}
