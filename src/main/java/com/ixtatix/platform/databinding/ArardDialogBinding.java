/*
 * Holds typed references to the two TextViews of R.layout.arard_dialog and creates the binding
 * either by inflating that layout or by binding an existing view. Overloads without a component
 * pass DataBindingUtil's default component and delegate to the deprecated ones, so every route
 * ends in inflateInternal or bind.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.ixtatix.platform.R;

public abstract class ArardDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAwardOk;

  @NonNull
  public final TextView tvAward;

  /**
   * Subclasses pass btnAwardOk first and tvAward second. Both are TextViews, so a swap would still
   * compile.
   */
  protected ArardDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAwardOk,
      TextView tvAward) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAwardOk = btnAwardOk;
    this.tvAward = tvAward;
  }

  @NonNull
  public static ArardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ArardDialogBinding>inflateInternal(inflater, R.layout.arard_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ArardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root stays unattached and gets no parent layout params.
    return ViewDataBinding.<ArardDialogBinding>inflateInternal(inflater, R.layout.arard_dialog, null, false, component);
  }

  public static ArardDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ArardDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the lookup for R.layout.arard_dialog returns this layout's binding for the
    // given view.
    return (ArardDialogBinding)bind(component, view, R.layout.arard_dialog);
  }
}
