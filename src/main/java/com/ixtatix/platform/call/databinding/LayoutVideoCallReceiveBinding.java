/*
 * Holds typed references to the six views of R.layout.layout_video_call_receive, among them accept
 * and reject. It creates the binding either by inflating that layout or by binding a view that
 * already exists. Overloads without a component use DataBindingUtil's default component, so both
 * routes end in the same ViewDataBinding calls.
 */
package com.ixtatix.platform.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.call.R;

public abstract class LayoutVideoCallReceiveBinding extends ViewDataBinding {
  @NonNull
  public final TextView accept;

  @NonNull
  public final TextView genderAge;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvName;

  /**
   * Subclasses must pass the views in this order. Swapping accept and reject, both TextViews,
   * would still compile but attach each field to the other button.
   */
  protected LayoutVideoCallReceiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accept,
      TextView genderAge,
      ImageView ivIcon,
      TextView reject,
      TextView tvCountry,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.genderAge = genderAge;
    this.ivIcon = ivIcon;
    this.reject = reject;
    this.tvCountry = tvCountry;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutVideoCallReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root. With false it only takes its layout
    // params from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCallReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoCallReceiveBinding>inflateInternal(inflater, R.layout.layout_video_call_receive, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoCallReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCallReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoCallReceiveBinding>inflateInternal(inflater, R.layout.layout_video_call_receive, null, false, component);
  }

  public static LayoutVideoCallReceiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoCallReceiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for this layout id returning this layout's binding. The call
    // module's mapper throws when the view's tag names another layout.
    return (LayoutVideoCallReceiveBinding)bind(component, view, R.layout.layout_video_call_receive);
  }
}
