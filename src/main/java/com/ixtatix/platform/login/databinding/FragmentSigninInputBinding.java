/*
 * Gives sign-in code typed access to the toolbar, the email and password inputs with their
 * wrapping layouts, the forgot-password text and the sign-in button.
 */
package com.ixtatix.platform.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentSigninInputBinding extends ViewDataBinding {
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
  public final TextView tvForgetPassword;

  @NonNull
  public final Button btnSignIn;

  /**
   * The seven views must be passed in the order of slots 1 to 7 in the subclass table. Each is
   * stored once in a final field, so the binding cannot be pointed at other views later.
   */
  protected FragmentSigninInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar,
      TextInputLayout tilEmail,
      TextInputEditText etEmail,
      TextInputLayout tilPassword,
      TextInputEditText etPassword,
      TextView tvForgetPassword,
      Button btnSignIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tilEmail = tilEmail;
    this.etEmail = etEmail;
    this.tilPassword = tilPassword;
    this.etPassword = etPassword;
    this.tvForgetPassword = tvForgetPassword;
    this.btnSignIn = btnSignIn;
  }
}
