/*
 * Exposes the four id'd views of the user_fragment_desc layout as typed, final fields. It offers
 * three ways to get a binding: inflate into a parent, inflate with no parent, or bind to a root
 * view that is already inflated. Each way hands the layout id and the default component to the
 * data binding library, which builds the concrete subclass and fills the fields through the
 * protected constructor.
 */
package com.ixtatix.platform.olauser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.EditText;
import android.widget.TextView;
import com.ixtatix.platform.olauser.R;

/**
 * Typed references to the views of user_fragment_desc, the description editor.
 */
public abstract class UserFragmentDescBinding extends ViewDataBinding {
  @NonNull
  public final View backView;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView saveView;

  /**
   * Each field is set once here and never reassigned. Callers receive the views already cast, so
   * the views in the layout must be of these declared types.
   */
  protected UserFragmentDescBinding(Object _bindingComponent, View _root, int _localFieldCount, View backView, EditText inputView, TextView numView, TextView saveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.inputView = inputView;
    this.numView = numView;
    this.saveView = saveView;
  }

  @NonNull
  public static UserFragmentDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentDescBinding>inflateInternal(inflater, R.layout.user_fragment_desc, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag. The caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentDescBinding bind(@NonNull View view) {
    return (UserFragmentDescBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_desc);
  }
}
