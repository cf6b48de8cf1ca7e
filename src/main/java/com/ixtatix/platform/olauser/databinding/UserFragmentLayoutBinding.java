/*
 * Gives typed access to the eleven id'd views of user_fragment_layout: the avatar, the name, age,
 * location and description texts, the gold count, and several tappable containers. Instances come
 * only from inflate or bind. Both route through the data binding library with
 * R.layout.user_fragment_layout, and the library calls the protected constructor with the views it
 * found. The fields are final, so a binding stays tied to the one view tree it was built from.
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
import android.widget.TextView;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_layout, the user center tab.
 */
public abstract class UserFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View purchasesList;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final TextView userDesc;

  @NonNull
  public final ImageView userHead;

  @NonNull
  public final View userInfoContainer;

  @NonNull
  public final TextView userLocation;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View userSetting;

  @NonNull
  public final View userShare;

  @NonNull
  public final View userStoreFl;

  /**
   * The library supplies the arguments in this exact order. Adding or reordering a parameter
   * requires the same change in the matching super call of the concrete subclass.
   */
  protected UserFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View purchasesList, TextView tvGold, TextView userAge, TextView userDesc, ImageView userHead, View userInfoContainer, TextView userLocation, TextView userName, View userSetting, View userShare, View userStoreFl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.purchasesList = purchasesList;
    this.tvGold = tvGold;
    this.userAge = userAge;
    this.userDesc = userDesc;
    this.userHead = userHead;
    this.userInfoContainer = userInfoContainer;
    this.userLocation = userLocation;
    this.userName = userName;
    this.userSetting = userSetting;
    this.userShare = userShare;
    this.userStoreFl = userStoreFl;
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated root becomes a child of root. With a null root, the
    // root's layout parameters are not resolved against any parent.
    return ViewDataBinding.<UserFragmentLayoutBinding>inflateInternal(inflater, R.layout.user_fragment_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentLayoutBinding bind(@NonNull View view) {
    // The view must be the root of an inflated user_fragment_layout. The cast assumes the library
    // returns the subclass built for that layout.
    return (UserFragmentLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_layout);
  }
}
