/*
 * Gives typed access to the three TextViews of the dialog_operator layout, plus static factories
 * that either inflate that layout or wrap a view already inflated from it. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones. Those hand the layout
 * id to ViewDataBinding's inflateInternal or bind. The concrete subclass returned from those calls
 * finds the views and calls the protected constructor.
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

public abstract class DialogOperatorBinding extends ViewDataBinding {
  @NonNull
  public final TextView black;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView del;

  protected DialogOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView black,
      TextView close,
      TextView del) {
    // The binding component, root and field count go to ViewDataBinding unchanged; this class only
    // keeps the view references in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.black = black;
    this.close = close;
    this.del = del;
  }

  @NonNull
  public static DialogOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOperatorBinding>inflateInternal(inflater, R.layout.dialog_operator, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached, so the caller must add it
    // to a container itself.
    return ViewDataBinding.<DialogOperatorBinding>inflateInternal(inflater, R.layout.dialog_operator, null, false, component);
  }

  public static DialogOperatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogOperatorBinding)bind(component, view, R.layout.dialog_operator);
  }
}
