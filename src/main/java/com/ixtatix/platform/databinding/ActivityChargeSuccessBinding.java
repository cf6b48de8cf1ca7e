/*
 * Abstract data-binding class for the activity_charge_success layout. It exposes the toolbar and
 * four text views (coins bought, amount, order and payment time) as final fields that a concrete
 * subclass fills from the inflated views. All static inflate and bind overloads end in
 * ViewDataBinding with the activity_charge_success layout id.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.InsetTableToolbar;

public abstract class ActivityChargeSuccessBinding extends ViewDataBinding {
  @NonNull
  public final TextView buyCoins;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView order;

  @NonNull
  public final TextView payTime;

  @NonNull
  public final InsetTableToolbar title;

  /**
   * The constructor only stores the references; the local field count goes to the base class,
   * which uses it to track observed fields.
   */
  protected ActivityChargeSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buyCoins, TextView money, TextView order, TextView payTime,
      InsetTableToolbar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyCoins = buyCoins;
    this.money = money;
    this.order = order;
    this.payTime = payTime;
    this.title = title;
  }

  @NonNull
  public static ActivityChargeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChargeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters, and the caller adds the
    // root itself.
    return ViewDataBinding.<ActivityChargeSuccessBinding>inflateInternal(inflater, R.layout.activity_charge_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChargeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChargeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the root gets no layout parameters from a container.
    return ViewDataBinding.<ActivityChargeSuccessBinding>inflateInternal(inflater, R.layout.activity_charge_success, null, false, component);
  }

  public static ActivityChargeSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChargeSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_charge_success; the generic result is cast to this
    // type.
    return (ActivityChargeSuccessBinding)bind(component, view, R.layout.activity_charge_success);
  }
}
