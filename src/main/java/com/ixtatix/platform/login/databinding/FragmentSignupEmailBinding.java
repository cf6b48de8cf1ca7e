/*
 * Gives sign-up code typed access to the toolbar, the email and password inputs with their
 * wrapping layouts, and the next button.
 */
package com.ixtatix.platform.login.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentSignupEmailBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final Button btnNext;

  /**
   * Six views, passed in the order of slots 1 to 6 of the subclass table; _localFieldCount is
   * handed to ViewDataBinding unchanged. Each view is kept in a final field set only here.
   */
  protected FragmentSignupEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar,
      TextInputLayout tilEmail,
      TextInputEditText etEmail,
      TextInputLayout tilPassword,
      TextInputEditText etPassword,
      Button btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tilEmail = tilEmail;
    this.etEmail = etEmail;
    this.tilPassword = tilPassword;
    this.etPassword = etPassword;
    this.btnNext = btnNext;
  }
}
