/*
 * Keeps typed references to the toolbar, email input and confirm button, set once by a subclass
 * through the protected constructor. The input layout and the edit text inside it are kept as
 * separate fields.
 */
package com.ixtatix.platform.login.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final Button btnConfirm;

  /**
   * Arguments must come in the order of the subclass's slots 1 to 4.
   */
  protected FragmentForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar,
      TextInputLayout tilEmail,
      TextInputEditText etEmail,
      Button btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tilEmail = tilEmail;
    this.etEmail = etEmail;
    this.btnConfirm = btnConfirm;
  }
}
