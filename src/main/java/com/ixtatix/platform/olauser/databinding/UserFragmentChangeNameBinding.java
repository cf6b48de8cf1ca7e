/*
 * Abstract binding for the name editor's layout, holding a final typed reference to each of its
 * four views and offering inflate and bind entry points. Both inflate overloads hand the layout id
 * to the library's inflateInternal, which builds the concrete binding, while bind casts the
 * binding the library returns for a view that was already inflated.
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
 * Typed references to the views of user_fragment_change_name, the name editor.
 */
public abstract class UserFragmentChangeNameBinding extends ViewDataBinding {
  @NonNull
  public final View backView;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView saveView;

  /**
   * Subclasses pass in the views they have already looked up, so the fields are fixed once the
   * binding is built.
   */
  protected UserFragmentChangeNameBinding(Object _bindingComponent, View _root, int _localFieldCount, View backView, EditText inputView, TextView numView, TextView saveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.inputView = inputView;
    this.numView = numView;
    this.saveView = saveView;
  }

  @NonNull
  public static UserFragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<UserFragmentChangeNameBinding>inflateInternal(inflater, R.layout.user_fragment_change_name, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserFragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout detached, leaving the caller to add
    // the root view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentChangeNameBinding bind(@NonNull View view) {
    return (UserFragmentChangeNameBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_fragment_change_name);
  }
}
