/*
 * Gives code typed access to the views of one screen. For each of the two gender options it holds
 * a container, two images and a name text. It also holds the gender confirmation text, the
 * nickname input with its wrapping layout, the birthday row with its text, plain view and fill
 * tip, and the confirm button.
 */
package com.ixtatix.platform.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentSignupInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGender;

  @NonNull
  public final LinearLayout viewMale;

  @NonNull
  public final ImageView imgMale;

  @NonNull
  public final TextView tvMaleName;

  @NonNull
  public final ImageView butMale;

  @NonNull
  public final LinearLayout viewFemale;

  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final TextView tvFemaleName;

  @NonNull
  public final ImageView butFemale;

  @NonNull
  public final TextView tvGenderConfirm;

  @NonNull
  public final TextInputLayout tilNickname;

  @NonNull
  public final TextInputEditText etNickname;

  @NonNull
  public final LinearLayout layoutBirthday;

  @NonNull
  public final TextView tvBirthday;

  /**
   * Typed only as View, so code that needs a specific subclass must cast it.
   */
  @NonNull
  public final View viewBirthday;

  @NonNull
  public final TextView tvBirthdayFillTip;

  @NonNull
  public final Button btnConfirm;

  /**
   * The 17 views must be passed in the order of slots 1 to 17 of the subclass table. The male
   * group comes before the female group, each as container, image, name text, second image. Each
   * view is stored once in a final field.
   */
  protected FragmentSignupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvGender,
      LinearLayout viewMale,
      ImageView imgMale,
      TextView tvMaleName,
      ImageView butMale,
      LinearLayout viewFemale,
      ImageView imgFemale,
      TextView tvFemaleName,
      ImageView butFemale,
      TextView tvGenderConfirm,
      TextInputLayout tilNickname,
      TextInputEditText etNickname,
      LinearLayout layoutBirthday,
      TextView tvBirthday,
      View viewBirthday,
      TextView tvBirthdayFillTip,
      Button btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGender = tvGender;
    this.viewMale = viewMale;
    this.imgMale = imgMale;
    this.tvMaleName = tvMaleName;
    this.butMale = butMale;
    this.viewFemale = viewFemale;
    this.imgFemale = imgFemale;
    this.tvFemaleName = tvFemaleName;
    this.butFemale = butFemale;
    this.tvGenderConfirm = tvGenderConfirm;
    this.tilNickname = tilNickname;
    this.etNickname = etNickname;
    this.layoutBirthday = layoutBirthday;
    this.tvBirthday = tvBirthday;
    this.viewBirthday = viewBirthday;
    this.tvBirthdayFillTip = tvBirthdayFillTip;
    this.btnConfirm = btnConfirm;
  }
}
