/*
 * Gives typed access to the seven views of a profile preview: a ViewPager2 for the header images,
 * a PageIndicator and five TextViews. The binding comes either from inflate, which creates the
 * views of user_preview_profile_content, or from bind, which wraps a view already made from it.
 * Both paths go through ViewDataBinding with the default component and yield a subclass whose
 * constructor assigns these fields.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.ixtatix.platform.olauser.review.view.PageIndicator;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_preview_profile_content, the photos and texts of a profile.
 */
public abstract class UserPreviewProfileContentBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 headerImagePager;

  /**
   * Shows no dots until setViewPager is called, for example with headerImagePager, since the dot
   * count comes from that pager's adapter.
   */
  @NonNull
  public final PageIndicator indicator;

  @NonNull
  public final TextView ivGender;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLanguages;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters are in field-name order; the subclass picks each one from its own slot.
   */
  protected UserPreviewProfileContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 headerImagePager, PageIndicator indicator, TextView ivGender, TextView tvDesc, TextView tvLanguages, TextView tvLocation, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImagePager = headerImagePager;
    this.indicator = indicator;
    this.ivGender = ivGender;
    this.tvDesc = tvDesc;
    this.tvLanguages = tvLanguages;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @NonNull
  public static UserPreviewProfileContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether root becomes the parent or only supplies layout parameters;
    // root may be null.
    return ViewDataBinding.<UserPreviewProfileContentBinding>inflateInternal(inflater, R.layout.user_preview_profile_content, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPreviewProfileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPreviewProfileContentBinding bind(@NonNull View view) {
    // Wraps existing views; the layout id tells DataBindingUtil which binding to build.
    return (UserPreviewProfileContentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_preview_profile_content);
  }
}
