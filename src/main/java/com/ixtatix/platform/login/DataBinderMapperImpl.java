/*
 * Turns a layout resource id and its inflated root view into the matching binding object in two
 * steps. First the resource id is narrowed to a small local number. Then the root view's tag is
 * checked against the one string expected for that layout before the binding is built. The reverse
 * direction, from tag string to resource id, goes through a separate map. Binding-variable ids go
 * through a one-entry name table. All tables are static and only read after they are filled.
 */
package com.ixtatix.platform.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.login.databinding.FragmentAccountGuideBindingImpl;
import com.ixtatix.platform.login.databinding.FragmentForgetPasswordBindingImpl;
import com.ixtatix.platform.login.databinding.FragmentSigninInputBindingImpl;
import com.ixtatix.platform.login.databinding.FragmentSignupEmailBindingImpl;
import com.ixtatix.platform.login.databinding.FragmentSignupInfoBindingImpl;

import java.util.HashMap;

/**
 * Maps the sign-in layouts and their root view tags to their binding classes; null for any other layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTACCOUNTGUIDE = 1;

  private static final int LAYOUT_FRAGMENTFORGETPASSWORD = 2;

  private static final int LAYOUT_FRAGMENTSIGNININPUT = 3;

  private static final int LAYOUT_FRAGMENTSIGNUPEMAIL = 4;

  private static final int LAYOUT_FRAGMENTSIGNUPINFO = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_guide, LAYOUT_FRAGMENTACCOUNTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forget_password, LAYOUT_FRAGMENTFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signin_input, LAYOUT_FRAGMENTSIGNININPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup_email, LAYOUT_FRAGMENTSIGNUPEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup_info, LAYOUT_FRAGMENTSIGNUPINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id outside the five gives 0 here and falls through to null without touching the
    // view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag there is nothing to check the layout against, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.fragment_signin_input maps to 3, the tag must equal
      // "layout/fragment_signin_input_0", and then a FragmentSigninInputBindingImpl is built. Any
      // other tag, such as one from a different layout, throws with the received tag in the
      // message.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTACCOUNTGUIDE: {
          if("layout/fragment_account_guide_0".equals(tag)) {
            return new FragmentAccountGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGETPASSWORD: {
          if("layout/fragment_forget_password_0".equals(tag)) {
            return new FragmentForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNININPUT: {
          if("layout/fragment_signin_input_0".equals(tag)) {
            return new FragmentSigninInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signin_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPEMAIL: {
          if("layout/fragment_signup_email_0".equals(tag)) {
            return new FragmentSignupEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPINFO: {
          if("layout/fragment_signup_info_0".equals(tag)) {
            return new FragmentSignupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root inflation is not handled for any of these layouts, and callers always get null
    // here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name; SparseArray.get returns null for every other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder classes: each table is built when its nested class is first used, not when the mapper
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      // Keys are the same tag strings getDataBinder checks, so getLayoutId and getDataBinder agree
      // on which tag belongs to which layout.
      sKeys.put("layout/fragment_account_guide_0", R.layout.fragment_account_guide);
      sKeys.put("layout/fragment_forget_password_0", R.layout.fragment_forget_password);
      sKeys.put("layout/fragment_signin_input_0", R.layout.fragment_signin_input);
      sKeys.put("layout/fragment_signup_email_0", R.layout.fragment_signup_email);
      sKeys.put("layout/fragment_signup_info_0", R.layout.fragment_signup_info);
    }
  }
}
