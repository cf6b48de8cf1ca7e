/*
 * Holds typed references to the six views of R.layout.layout_video_call and offers two ways to get
 * a binding: inflate creates the views from that layout, and bind wraps a view that already
 * exists. Each overload without a component passes DataBindingUtil's default component, so both
 * routes end in the same ViewDataBinding calls. Instances come from a concrete subclass, and this
 * class only holds the fields.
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

public abstract class LayoutVideoCallBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCallCancel;

  @NonNull
  public final TextView genderAge;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView videoCallBgView;

  /**
   * Subclasses must pass the views in this order. Swapping two arguments of the same type still
   * compiles but wires the wrong view to a field.
   */
  protected LayoutVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCallCancel,
      TextView genderAge,
      ImageView ivIcon,
      TextView tvCountry,
      TextView tvName,
      ImageView videoCallBgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCallCancel = btCallCancel;
    this.genderAge = genderAge;
    this.ivIcon = ivIcon;
    this.tvCountry = tvCountry;
    this.tvName = tvName;
    this.videoCallBgView = videoCallBgView;
  }

  @NonNull
  public static LayoutVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoCallBinding>inflateInternal(inflater, R.layout.layout_video_call, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return ViewDataBinding.<LayoutVideoCallBinding>inflateInternal(inflater, R.layout.layout_video_call, null, false, component);
  }

  public static LayoutVideoCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for this layout id returning this layout's binding. The call
    // module's mapper throws when the view's tag names a different layout.
    return (LayoutVideoCallBinding)bind(component, view, R.layout.layout_video_call);
  }
}
