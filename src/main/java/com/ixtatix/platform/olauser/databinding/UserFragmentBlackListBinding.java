/*
 * Typed view holder for user_fragment_black_list. It exposes the layout's list, empty-state view,
 * pull-to-refresh container and toolbar. Static overloads without a component read the default
 * DataBindingComponent and forward to deprecated Object-typed overloads, which inflate or bind
 * this layout through ViewDataBinding. A subclass supplies the views through the protected
 * constructor.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtatix.platform.base.widget.NoDataView;
import com.ixtatix.platform.olauser.R;

/**
 * The fields are final and set once; callers read them directly after inflate or bind.
 */
public abstract class UserFragmentBlackListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView blackList;

  @NonNull
  public final NoDataView containerNoData;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The views arrive already located, and _localFieldCount gives the base class its number of
   * observed fields.
   */
  protected UserFragmentBlackListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView blackList, NoDataView containerNoData, SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blackList = blackList;
    this.containerNoData = containerNoData;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static UserFragmentBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_fragment_black_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserFragmentBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<UserFragmentBlackListBinding>inflateInternal(inflater, R.layout.user_fragment_black_list, root, attachToRoot, component);
  }

  @NonNull
  public static UserFragmentBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated two-argument form, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_fragment_black_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserFragmentBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: root is null and attachToRoot is false.
    return ViewDataBinding.<UserFragmentBlackListBinding>inflateInternal(inflater, R.layout.user_fragment_black_list, null, false, component);
  }

  @NonNull
  public static UserFragmentBlackListBinding bind(@NonNull View view) {
    // Binds an existing view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static UserFragmentBlackListBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so the view must carry this layout's tag. DataBinderMapperImpl then
    // builds a UserFragmentBlackListBindingImpl for this id.
    return (UserFragmentBlackListBinding)bind(component, view, R.layout.user_fragment_black_list);
  }
}
