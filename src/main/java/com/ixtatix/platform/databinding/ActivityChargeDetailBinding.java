/*
 * Abstract data-binding class for the activity_charge_detail layout. It exposes the layout's list,
 * empty-state view and toolbar as final fields that a concrete subclass fills from the inflated
 * views. Every static inflate and bind method ends in ViewDataBinding with this layout's id.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.InsetTableToolbar;
import com.ixtatix.platform.base.widget.NoDataView;

public abstract class ActivityChargeDetailBinding extends ViewDataBinding {
  /**
   * The view with id detail; the subclass assigns it once in its constructor.
   */
  @NonNull
  public final RecyclerView detail;

  @NonNull
  public final NoDataView emptyView;

  @NonNull
  public final InsetTableToolbar title;

  /**
   * The base class receives the component, the root view and the number of observed fields; the
   * view references are just stored.
   */
  protected ActivityChargeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView detail, NoDataView emptyView, InsetTableToolbar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detail = detail;
    this.emptyView = emptyView;
    this.title = title;
  }

  @NonNull
  public static ActivityChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app's default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent is used only for layout parameters and the caller
    // must add the returned root itself.
    return ViewDataBinding.<ActivityChargeDetailBinding>inflateInternal(inflater, R.layout.activity_charge_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is inflated unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the layout gets no parent layout parameters.
    return ViewDataBinding.<ActivityChargeDetailBinding>inflateInternal(inflater, R.layout.activity_charge_detail, null, false, component);
  }

  public static ActivityChargeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChargeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of activity_charge_detail; the result is cast
    // to this type.
    return (ActivityChargeDetailBinding)bind(component, view, R.layout.activity_charge_detail);
  }
}
