/*
 * Fourteen final view fields are filled once by the constructor from the subclass. inflate loads
 * R.layout.fragment_album_layout with the default component; the one-argument form inflates with
 * no parent and without attaching. bind resolves an existing view through the mapper, which checks
 * its tag and builds FragmentAlbumLayoutBindingImpl.
 */
package com.ixtatix.platform.base.libcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.ixtatix.platform.base.libcommon.R;

/**
 * Typed references to the views of fragment_album_layout, the album picker.
 */
public abstract class FragmentAlbumLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView album;

  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final TextView buttonPreview;

  @NonNull
  public final RecyclerView detail;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout flAlbumMenu;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final CheckBox original;

  @NonNull
  public final LinearLayout originalLayout;

  @NonNull
  public final TextView selectedAlbum;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters are in alphabetical order, not slot order, so the subclass must pass each slot at
   * the matching position; album comes first here but sits in slot 9.
   */
  protected FragmentAlbumLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView album, FrameLayout bottomToolbar, TextView buttonApply, TextView buttonPreview, RecyclerView detail, TextView emptyView, FrameLayout flAlbumMenu, FrameLayout flMain, ImageView imgClose, ImageView ivArrow, CheckBox original, LinearLayout originalLayout, TextView selectedAlbum, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.album = album;
    this.bottomToolbar = bottomToolbar;
    this.buttonApply = buttonApply;
    this.buttonPreview = buttonPreview;
    this.detail = detail;
    this.emptyView = emptyView;
    this.flAlbumMenu = flAlbumMenu;
    this.flMain = flMain;
    this.imgClose = imgClose;
    this.ivArrow = ivArrow;
    this.original = original;
    this.originalLayout = originalLayout;
    this.selectedAlbum = selectedAlbum;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is always used; this class offers no overload that takes another.
    return ViewDataBinding.<FragmentAlbumLayoutBinding>inflateInternal(inflater, R.layout.fragment_album_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false, so the view is returned on its own without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumLayoutBinding bind(@NonNull View view) {
    // A view lacking the fragment_album_layout tag makes the mapper throw instead of reaching this
    // cast.
    return (FragmentAlbumLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_album_layout);
  }
}
