/*
 * Holds the single image view of a profile album page and creates the binding either by inflating
 * user_page_profile_album or by binding a view already made from it. Both paths use the default
 * binding component and return a subclass that fills ivAlbum.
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
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_page_profile_album, one photo page of the profile preview.
 */
public abstract class UserPageProfileAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAlbum;

  protected UserPageProfileAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAlbum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbum = ivAlbum;
  }

  @NonNull
  public static UserPageProfileAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether root becomes the parent or only supplies layout parameters;
    // root may be null.
    return ViewDataBinding.<UserPageProfileAlbumBinding>inflateInternal(inflater, R.layout.user_page_profile_album, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPageProfileAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPageProfileAlbumBinding bind(@NonNull View view) {
    return (UserPageProfileAlbumBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_page_profile_album);
  }
}
