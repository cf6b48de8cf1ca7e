/*
 * Resolves this module's fourteen data-binding layouts to their binding classes. A layout resource
 * id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the expected layout/..._0 string before the matching Impl class is
 * built. getLayoutId runs the reverse path, from a tag string back to the resource id, and
 * convertBrIdToString turns a variable id into its name. collectDependencies returns the mappers
 * of three other modules.
 */
package com.ixtatix.platform.olauser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.olauser.databinding.UserActivityProfilePreviewBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserBlackItemBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentBlackListBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentChangeNameBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentContainerBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentDescBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentLayoutBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentOperatorBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentProfileEditionBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentProfilePreviewBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserFragmentSettingLayoutBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserItemProfileGridPhotoBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserPageProfileAlbumBindingImpl;
import com.ixtatix.platform.olauser.databinding.UserPreviewProfileContentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup table here is static and filled once, and instances hold no state of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 14. The value 0 is left free because SparseIntArray.get returns 0
   * for a missing key, and getDataBinder reads 0 as a layout this module does not own.
   */
  private static final int LAYOUT_USERACTIVITYPROFILEPREVIEW = 1;

  private static final int LAYOUT_USERBLACKITEM = 2;

  private static final int LAYOUT_USERFRAGMENTBLACKLIST = 3;

  private static final int LAYOUT_USERFRAGMENTCHANGENAME = 4;

  private static final int LAYOUT_USERFRAGMENTCONTAINER = 5;

  private static final int LAYOUT_USERFRAGMENTDESC = 6;

  private static final int LAYOUT_USERFRAGMENTLAYOUT = 7;

  private static final int LAYOUT_USERFRAGMENTOPERATOR = 8;

  private static final int LAYOUT_USERFRAGMENTPROFILEEDITION = 9;

  private static final int LAYOUT_USERFRAGMENTPROFILEPREVIEW = 10;

  private static final int LAYOUT_USERFRAGMENTSETTINGLAYOUT = 11;

  private static final int LAYOUT_USERITEMPROFILEGRIDPHOTO = 12;

  private static final int LAYOUT_USERPAGEPROFILEALBUM = 13;

  private static final int LAYOUT_USERPREVIEWPROFILECONTENT = 14;

  /**
   * The initial capacity of 14 matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Keys are R.layout resource ids and values are the fixed local codes, so the switch in
    // getDataBinder branches on these codes rather than on the resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_profile_preview, LAYOUT_USERACTIVITYPROFILEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_black_item, LAYOUT_USERBLACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_black_list, LAYOUT_USERFRAGMENTBLACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_change_name, LAYOUT_USERFRAGMENTCHANGENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_container, LAYOUT_USERFRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_desc, LAYOUT_USERFRAGMENTDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_layout, LAYOUT_USERFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_operator, LAYOUT_USERFRAGMENTOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_profile_edition, LAYOUT_USERFRAGMENTPROFILEEDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_profile_preview, LAYOUT_USERFRAGMENTPROFILEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_setting_layout, LAYOUT_USERFRAGMENTSETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_item_profile_grid_photo, LAYOUT_USERITEMPROFILEGRIDPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_page_profile_album, LAYOUT_USERPAGEPROFILEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_preview_profile_content, LAYOUT_USERPREVIEWPROFILECONTENT);
  }

  /**
   * Builds the binding for a single-root layout. It returns null for a layout id not in the table,
   * and throws when the view's tag is missing or names a different layout. Example:
   * R.layout.user_black_item gives code 2, so a view tagged layout/user_black_item_0 yields a new
   * UserBlackItemBindingImpl, while a view tagged layout/user_black_item_1 throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // are not asked for a tag by this method.
      final Object tag = view.getTag();
      // A missing tag is a hard failure rather than a null result, because the layout id has
      // already matched this module.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares its tag with equals, so a tag that is not a String never matches and
      // lands in that case's exception.
      switch(localizedLayoutId) {
        case  LAYOUT_USERACTIVITYPROFILEPREVIEW: {
          if("layout/user_activity_profile_preview_0".equals(tag)) {
            return new UserActivityProfilePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_profile_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_USERBLACKITEM: {
          if("layout/user_black_item_0".equals(tag)) {
            return new UserBlackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_black_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTBLACKLIST: {
          if("layout/user_fragment_black_list_0".equals(tag)) {
            return new UserFragmentBlackListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_black_list is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTCHANGENAME: {
          if("layout/user_fragment_change_name_0".equals(tag)) {
            return new UserFragmentChangeNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_change_name is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTCONTAINER: {
          if("layout/user_fragment_container_0".equals(tag)) {
            return new UserFragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTDESC: {
          if("layout/user_fragment_desc_0".equals(tag)) {
            return new UserFragmentDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTLAYOUT: {
          if("layout/user_fragment_layout_0".equals(tag)) {
            return new UserFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTOPERATOR: {
          if("layout/user_fragment_operator_0".equals(tag)) {
            return new UserFragmentOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTPROFILEEDITION: {
          if("layout/user_fragment_profile_edition_0".equals(tag)) {
            return new UserFragmentProfileEditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_profile_edition is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTPROFILEPREVIEW: {
          if("layout/user_fragment_profile_preview_0".equals(tag)) {
            return new UserFragmentProfilePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_profile_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTSETTINGLAYOUT: {
          if("layout/user_fragment_setting_layout_0".equals(tag)) {
            return new UserFragmentSettingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_setting_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERITEMPROFILEGRIDPHOTO: {
          if("layout/user_item_profile_grid_photo_0".equals(tag)) {
            return new UserItemProfileGridPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_item_profile_grid_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPAGEPROFILEALBUM: {
          if("layout/user_page_profile_album_0".equals(tag)) {
            return new UserPageProfileAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_page_profile_album is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPREVIEWPROFILECONTENT: {
          if("layout/user_preview_profile_content_0".equals(tag)) {
            return new UserPreviewProfileContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_preview_profile_content is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since each of the 14 cases
    // either returns or throws.
    return null;
  }

  /**
   * This multi-root variant returns null for a null or empty array and for every layout id. For a
   * layout of this module it only checks that views[0] has a tag, throwing otherwise, since no
   * case here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id. A null or unknown tag gives 0, which
   * follows the same 0-means-absent rule as the forward table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access loads InnerLayoutIdLookup, so its map is built lazily by class
    // initialisation.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a variable id. Any id other than 0 gives null, since SparseArray.get
   * yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list and new mapper instances on each call: the base adapters library plus the
   * libcommon and core modules' mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.base.libcommon.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: the JVM initialises it, and so fills sKeys, only when convertBrIdToString first
   * touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Mirrors BR._all, the only variable id declared in BR.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map, initialised on its first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Keys must exactly match the strings tested in getDataBinder: the layout name plus the _0
      // suffix. Editing one side without the other makes getLayoutId and getDataBinder disagree.
      sKeys.put("layout/user_activity_profile_preview_0", com.ixtatix.platform.olauser.R.layout.user_activity_profile_preview);
      sKeys.put("layout/user_black_item_0", com.ixtatix.platform.olauser.R.layout.user_black_item);
      sKeys.put("layout/user_fragment_black_list_0", com.ixtatix.platform.olauser.R.layout.user_fragment_black_list);
      sKeys.put("layout/user_fragment_change_name_0", com.ixtatix.platform.olauser.R.layout.user_fragment_change_name);
      sKeys.put("layout/user_fragment_container_0", com.ixtatix.platform.olauser.R.layout.user_fragment_container);
      sKeys.put("layout/user_fragment_desc_0", com.ixtatix.platform.olauser.R.layout.user_fragment_desc);
      sKeys.put("layout/user_fragment_layout_0", com.ixtatix.platform.olauser.R.layout.user_fragment_layout);
      sKeys.put("layout/user_fragment_operator_0", com.ixtatix.platform.olauser.R.layout.user_fragment_operator);
      sKeys.put("layout/user_fragment_profile_edition_0", com.ixtatix.platform.olauser.R.layout.user_fragment_profile_edition);
      sKeys.put("layout/user_fragment_profile_preview_0", com.ixtatix.platform.olauser.R.layout.user_fragment_profile_preview);
      sKeys.put("layout/user_fragment_setting_layout_0", com.ixtatix.platform.olauser.R.layout.user_fragment_setting_layout);
      sKeys.put("layout/user_item_profile_grid_photo_0", com.ixtatix.platform.olauser.R.layout.user_item_profile_grid_photo);
      sKeys.put("layout/user_page_profile_album_0", com.ixtatix.platform.olauser.R.layout.user_page_profile_album);
      sKeys.put("layout/user_preview_profile_content_0", com.ixtatix.platform.olauser.R.layout.user_preview_profile_content);
    }
  }
}
