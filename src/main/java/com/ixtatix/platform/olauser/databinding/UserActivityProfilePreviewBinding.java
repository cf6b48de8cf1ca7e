/*
 * Typed view holder for the user_activity_profile_preview layout. Its final fields expose the chat
 * buttons, the video-call image and the root frame, and its static inflate and bind methods create
 * an instance. Each overload without a component reads DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated Object-typed overload, which passes this layout's resource id to
 * ViewDataBinding. DataBinderMapperImpl picks UserActivityProfilePreviewBindingImpl as the
 * concrete class from the root view's tag.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.base.ui.InsetTableFrameLayout;
import com.ixtatix.platform.olauser.R;

/**
 * Abstract, so instances come from the Impl subclass. Its fields are assigned once in the
 * constructor and never reassigned.
 */
public abstract class UserActivityProfilePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ibTextChat;

  @NonNull
  public final TextView ibTextChatStranger;

  @NonNull
  public final ImageView ibVideoCall;

  @NonNull
  public final LinearLayout llChatBtnFriends;

  @NonNull
  public final FrameLayout llChatBtnStranger;

  @NonNull
  public final InsetTableFrameLayout rootLayout;

  /**
   * The Impl's constructor calls this with the views already located and cast. _localFieldCount is
   * the number of observed fields, which the Impl passes as 0.
   */
  protected UserActivityProfilePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ibTextChat, TextView ibTextChatStranger,
      ImageView ibVideoCall, LinearLayout llChatBtnFriends, FrameLayout llChatBtnStranger,
      InsetTableFrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibTextChat = ibTextChat;
    this.ibTextChatStranger = ibTextChatStranger;
    this.ibVideoCall = ibVideoCall;
    this.llChatBtnFriends = llChatBtnFriends;
    this.llChatBtnStranger = llChatBtnStranger;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static UserActivityProfilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_activity_profile_preview, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserActivityProfilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding built for it. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<UserActivityProfilePreviewBinding>inflateInternal(inflater, R.layout.user_activity_profile_preview, root, attachToRoot, component);
  }

  @NonNull
  public static UserActivityProfilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated two-argument form, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_activity_profile_preview, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserActivityProfilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the view is
    // inflated detached.
    return ViewDataBinding.<UserActivityProfilePreviewBinding>inflateInternal(inflater, R.layout.user_activity_profile_preview, null, false, component);
  }

  @NonNull
  public static UserActivityProfilePreviewBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static UserActivityProfilePreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl returns a UserActivityProfilePreviewBindingImpl
    // for this layout id after checking the view's tag. A wrong tag throws there instead.
    return (UserActivityProfilePreviewBinding)bind(component, view, R.layout.user_activity_profile_preview);
  }
}
