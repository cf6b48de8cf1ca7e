/*
 * Gives typed access to the fragment_store layout's Toolbar, the TextView named coins and the
 * product RecyclerView, plus static factories that inflate the layout or wrap a view already
 * inflated from it. Overloads without a component forward DataBindingUtil's default component to
 * the deprecated ones, which pass the layout id to ViewDataBinding's inflateInternal or bind. The
 * concrete subclass returned there finds the views and calls the protected constructor.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixtatix.platform.R;

public abstract class FragmentStoreBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar title;

  @NonNull
  public final TextView coins;

  @NonNull
  public final RecyclerView rvProducts;

  protected FragmentStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar title,
      TextView coins,
      RecyclerView rvProducts) {
    // Component, root and field count go to ViewDataBinding unchanged; the views are stored in
    // parameter order, so the subclass must pass them as title, coins, rvProducts.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.coins = coins;
    this.rvProducts = rvProducts;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStoreBinding>inflateInternal(inflater, R.layout.fragment_store, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back unattached, so layout parameters from a parent are not applied until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentStoreBinding>inflateInternal(inflater, R.layout.fragment_store, null, false, component);
  }

  public static FragmentStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStoreBinding)bind(component, view, R.layout.fragment_store);
  }
}
