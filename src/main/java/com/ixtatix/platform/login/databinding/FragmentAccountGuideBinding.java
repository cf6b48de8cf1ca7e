/*
 * Holds direct, typed references to the views of the account guide screen, so screen code can
 * reach them without looking them up by id. It is abstract: a concrete subclass finds the views
 * and passes them to the protected constructor, which stores each one once in a final field.
 */
package com.ixtatix.platform.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ixtatix.platform.login.thirdpart.FacebookLoginButton;

public abstract class FragmentAccountGuideBinding extends ViewDataBinding {
  @NonNull
  public final Button ibFeedback;

  @NonNull
  public final Button ibLoginMore;

  @NonNull
  public final LinearLayout containerThirdSignIn;

  @NonNull
  public final FacebookLoginButton lbFacebook;

  @NonNull
  public final Button loginBtnGoogle;

  @NonNull
  public final LinearLayout containerEmailLogin;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final TextView tvAccountMoreOption;

  @NonNull
  public final TextView tvTermsService;

  /**
   * The views arrive in a fixed order that must match the subclass's binding slots 1 to 10.
   * _localFieldCount goes to ViewDataBinding as the number of observed fields.
   */
  protected FragmentAccountGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button ibFeedback,
      Button ibLoginMore,
      LinearLayout containerThirdSignIn,
      FacebookLoginButton lbFacebook,
      Button loginBtnGoogle,
      LinearLayout containerEmailLogin,
      Button btnSignin,
      Button btnSignup,
      TextView tvAccountMoreOption,
      TextView tvTermsService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibFeedback = ibFeedback;
    this.ibLoginMore = ibLoginMore;
    this.containerThirdSignIn = containerThirdSignIn;
    this.lbFacebook = lbFacebook;
    this.loginBtnGoogle = loginBtnGoogle;
    this.containerEmailLogin = containerEmailLogin;
    this.btnSignin = btnSignin;
    this.btnSignup = btnSignup;
    this.tvAccountMoreOption = tvAccountMoreOption;
    this.tvTermsService = tvTermsService;
  }
}
