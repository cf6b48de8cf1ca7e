/*
 * Typed holder for base_dialog's three TextViews, which the constructor stores once. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.base_dialog, and bind passes the
 * layout id to the library's bind, which reaches this module's mapper and so
 * BaseDialogBindingImpl. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixtatix.platform.base.libcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.ixtatix.platform.base.libcommon.R;

public abstract class BaseDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * The subclass passes the views it found by id; _localFieldCount is the number of observed
   * fields, which BaseDialogBindingImpl gives as 0.
   */
  protected BaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel,
      TextView tvConfirm,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @NonNull
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent is used only to build layout params and the new view is
    // returned unattached.
    return ViewDataBinding.<BaseDialogBinding>inflateInternal(inflater, R.layout.base_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the view gets no layout params from a container.
    return ViewDataBinding.<BaseDialogBinding>inflateInternal(inflater, R.layout.base_dialog, null, false, component);
  }

  public static BaseDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // A view whose tag is not the base_dialog one makes the mapper throw before this cast is
    // reached.
    return (BaseDialogBinding)bind(component, view, R.layout.base_dialog);
  }
}
