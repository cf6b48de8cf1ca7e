/*
 * Gives typed access to the fragment_goddess_wall layout's load-failure TextView, RecyclerView and
 * SwipeRefreshLayout, plus static factories that inflate the layout or wrap a view already
 * inflated from it. Overloads without a component forward DataBindingUtil's default component to
 * the deprecated ones, which call ViewDataBinding's inflateInternal or bind with the layout id.
 * The concrete subclass returned there locates the views and calls the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ixtatix.platform.R;

public abstract class FragmentGoddessWallBinding extends ViewDataBinding {
  @NonNull
  public final TextView viewLoadFailed;

  @NonNull
  public final RecyclerView recycleGoddess;

  @NonNull
  public final SwipeRefreshLayout swipeGoddess;

  protected FragmentGoddessWallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView viewLoadFailed,
      RecyclerView recycleGoddess,
      SwipeRefreshLayout swipeGoddess) {
    // The component, root and field count pass to ViewDataBinding unchanged; the three views are
    // kept as given, in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewLoadFailed = viewLoadFailed;
    this.recycleGoddess = recycleGoddess;
    this.swipeGoddess = swipeGoddess;
  }

  @NonNull
  public static FragmentGoddessWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoddessWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the root is added to the given parent; either way the returned
    // binding's fields point into the inflated layout tree.
    return ViewDataBinding.<FragmentGoddessWallBinding>inflateInternal(inflater, R.layout.fragment_goddess_wall, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGoddessWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoddessWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGoddessWallBinding>inflateInternal(inflater, R.layout.fragment_goddess_wall, null, false, component);
  }

  public static FragmentGoddessWallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGoddessWallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_goddess_wall.
    return (FragmentGoddessWallBinding)bind(component, view, R.layout.fragment_goddess_wall);
  }
}
