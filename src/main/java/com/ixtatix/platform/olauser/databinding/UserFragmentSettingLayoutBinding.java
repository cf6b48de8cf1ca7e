/*
 * Gives the settings screen typed access to its toolbar, the gender row and its text, the version
 * text, and the clickable rows with the setting_black, update and logout ids. inflate and bind
 * hand R.layout.user_fragment_setting_layout to the data binding library. The library constructs
 * the concrete subclass, which fills these final fields once through the protected constructor.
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
import androidx.appcompat.widget.Toolbar;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_setting_layout, the settings screen.
 */
public abstract class UserFragmentSettingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View changeGender;

  @NonNull
  public final TextView gender;

  /**
   * Typed as the AppCompat Toolbar, so the layout's toolbar id must be that class or a subclass.
   * Otherwise the cast in the binding constructor fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View userSettingBlack;

  @NonNull
  public final View userSettingLogout;

  @NonNull
  public final View userSettingUpdate;

  @NonNull
  public final TextView userSettingVersion;

  /**
   * The seven view parameters follow alphabetical field order, and the subclass supplies them in
   * that order.
   */
  protected UserFragmentSettingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View changeGender, TextView gender, Toolbar toolbar, View userSettingBlack, View userSettingLogout, View userSettingUpdate, TextView userSettingVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeGender = changeGender;
    this.gender = gender;
    this.toolbar = toolbar;
    this.userSettingBlack = userSettingBlack;
    this.userSettingLogout = userSettingLogout;
    this.userSettingUpdate = userSettingUpdate;
    this.userSettingVersion = userSettingVersion;
  }

  @NonNull
  public static UserFragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentSettingLayoutBinding>inflateInternal(inflater, R.layout.user_fragment_setting_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentSettingLayoutBinding bind(@NonNull View view) {
    // The view must be an inflated user_fragment_setting_layout root.
    return (UserFragmentSettingLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_setting_layout);
  }
}
