/*
 * Gives typed access to the goddess_tablayout layout's load-failure TextView, content
 * LinearLayout, TabLayout and ViewPager2, plus static factories that inflate the layout or wrap a
 * view already inflated from it. Overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones, which give the layout id to ViewDataBinding's inflateInternal
 * or bind. The concrete subclass returned there finds the views and calls the protected
 * constructor.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ixtatix.platform.R;

public abstract class GoddessTablayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView viewLoadFailed;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  protected GoddessTablayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView viewLoadFailed,
      LinearLayout llContent,
      TabLayout tabs,
      ViewPager2 viewPager) {
    // Component, root and field count pass to ViewDataBinding unchanged; the four views are stored
    // in parameter order, so the subclass must supply them in the order declared.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewLoadFailed = viewLoadFailed;
    this.llContent = llContent;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GoddessTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoddessTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root joins the parent; either way the binding's fields point into
    // the inflated tree.
    return ViewDataBinding.<GoddessTablayoutBinding>inflateInternal(inflater, R.layout.goddess_tablayout, root, attachToRoot, component);
  }

  @NonNull
  public static GoddessTablayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoddessTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GoddessTablayoutBinding>inflateInternal(inflater, R.layout.goddess_tablayout, null, false, component);
  }

  public static GoddessTablayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoddessTablayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from goddess_tablayout.
    return (GoddessTablayoutBinding)bind(component, view, R.layout.goddess_tablayout);
  }
}
