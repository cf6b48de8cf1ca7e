/*
 * Gives typed access to the six views of the item_goddess layout: a GoddessIconImageView, an
 * ImageView named status and four TextViews. Static factories inflate that layout or wrap a view
 * already inflated from it. Overloads without a component pass DataBindingUtil's default component
 * to the deprecated ones, which give the layout id to ViewDataBinding's inflateInternal or bind.
 * The concrete subclass returned there locates the views and calls the protected constructor.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixtatix.platform.R;
import com.ixtatix.platform.goddess.GoddessIconImageView;

public abstract class ItemGoddessBinding extends ViewDataBinding {
  @NonNull
  public final GoddessIconImageView ivIcon;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView userAge;

  protected ItemGoddessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GoddessIconImageView ivIcon,
      TextView price,
      ImageView status,
      TextView tvCountry,
      TextView tvName,
      TextView userAge) {
    // Component, root and field count go to ViewDataBinding unchanged; the six views are stored in
    // parameter order, so a subclass must pass them as ivIcon, price, status, tvCountry, tvName,
    // userAge.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.price = price;
    this.status = status;
    this.tvCountry = tvCountry;
    this.tvName = tvName;
    this.userAge = userAge;
  }

  @NonNull
  public static ItemGoddessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a list item, pass the list as root with attachToRoot false, so the item gets the
    // parent's layout parameters without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGoddessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGoddessBinding>inflateInternal(inflater, R.layout.item_goddess, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGoddessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGoddessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGoddessBinding>inflateInternal(inflater, R.layout.item_goddess, null, false, component);
  }

  public static ItemGoddessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGoddessBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemGoddessBinding)bind(component, view, R.layout.item_goddess);
  }
}
