package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.base.ui.CircleImageView;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the head image and user name of user_black_item.
 */
public abstract class UserBlackItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView head;

  @NonNull
  public final TextView userName;

  /**
   * Both view fields are final and set only here, so a binding always refers to the views it was
   * built with.
   */
  protected UserBlackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView head, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.userName = userName;
  }

  @NonNull
  public static UserBlackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_black_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserBlackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the mapper builds. It must stay equal to the id the
    // mapper registers.
    return ViewDataBinding.<UserBlackItemBinding>inflateInternal(inflater, R.layout.user_black_item, root, attachToRoot, component);
  }

  @NonNull
  public static UserBlackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtatix.platform.olauser.R.layout.user_black_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserBlackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached; the caller adds the root.
    return ViewDataBinding.<UserBlackItemBinding>inflateInternal(inflater, R.layout.user_black_item, null, false, component);
  }

  @NonNull
  public static UserBlackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static UserBlackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if the view's tag is not "layout/user_black_item_0", so the cast only ever
    // sees UserBlackItemBindingImpl.
    return (UserBlackItemBinding)bind(component, view, R.layout.user_black_item);
  }
}
