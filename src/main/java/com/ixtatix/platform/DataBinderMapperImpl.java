/*
 * Maps layout resource ids to generated binding classes for eleven layouts. A static table turns
 * each layout id into a small local code, and getDataBinder switches on that code. It checks that
 * the root view's tag equals the expected "layout/<name>_0" string and constructs the matching
 * BindingImpl. getLayoutId maps tag strings back to resource ids, and convertBrIdToString turns
 * binding variable ids into names. collectDependencies returns the mappers of five other modules.
 * All lookup tables are static and filled once at class initialisation, so instances hold no
 * state.
 */
package com.ixtatix.platform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.databinding.ActivityChargeDetailBindingImpl;
import com.ixtatix.platform.databinding.ActivityChargeSuccessBindingImpl;
import com.ixtatix.platform.databinding.ActivityMainBindingImpl;
import com.ixtatix.platform.databinding.ArardDialogBindingImpl;
import com.ixtatix.platform.databinding.DialogOperatorBindingImpl;
import com.ixtatix.platform.databinding.FragmentGoddessWallBindingImpl;
import com.ixtatix.platform.databinding.FragmentStoreBindingImpl;
import com.ixtatix.platform.databinding.GoddessTablayoutBindingImpl;
import com.ixtatix.platform.databinding.ItemGoddessBindingImpl;
import com.ixtatix.platform.databinding.ViewChargeItemBindingImpl;
import com.ixtatix.platform.databinding.ViewStoreItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled by this mapper".
   */
  private static final int LAYOUT_ACTIVITYCHARGEDETAIL = 1;

  private static final int LAYOUT_ACTIVITYCHARGESUCCESS = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ARARDDIALOG = 4;

  private static final int LAYOUT_DIALOGOPERATOR = 5;

  private static final int LAYOUT_FRAGMENTGODDESSWALL = 6;

  private static final int LAYOUT_FRAGMENTSTORE = 7;

  private static final int LAYOUT_GODDESSTABLAYOUT = 8;

  private static final int LAYOUT_ITEMGODDESS = 9;

  private static final int LAYOUT_VIEWCHARGEITEM = 10;

  private static final int LAYOUT_VIEWSTOREITEM = 11;

  /**
   * Initial capacity 11 matches the eleven layouts put below; each layout needs an entry here, a
   * case in the switch and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_charge_detail, LAYOUT_ACTIVITYCHARGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_charge_success, LAYOUT_ACTIVITYCHARGESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.arard_dialog, LAYOUT_ARARDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_operator, LAYOUT_DIALOGOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goddess_wall, LAYOUT_FRAGMENTGODDESSWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goddess_tablayout, LAYOUT_GODDESSTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_goddess, LAYOUT_ITEMGODDESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_charge_item, LAYOUT_VIEWCHARGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_store_item, LAYOUT_VIEWSTOREITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not in the table, gets 0, skips the whole block and
    // yields null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag fails with a RuntimeException instead of returning null, because the
      // tag is the only way to confirm which layout was inflated.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout; for example,
      // R.layout.fragment_store gives code 7, so the tag must be exactly
      // "layout/fragment_store_0", and any other tag throws IllegalArgumentException naming the
      // layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHARGEDETAIL: {
          if("layout/activity_charge_detail_0".equals(tag)) {
            return new ActivityChargeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHARGESUCCESS: {
          if("layout/activity_charge_success_0".equals(tag)) {
            return new ActivityChargeSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ARARDDIALOG: {
          if("layout/arard_dialog_0".equals(tag)) {
            return new ArardDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arard_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOPERATOR: {
          if("layout/dialog_operator_0".equals(tag)) {
            return new DialogOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGODDESSWALL: {
          if("layout/fragment_goddess_wall_0".equals(tag)) {
            return new FragmentGoddessWallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goddess_wall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORE: {
          if("layout/fragment_store_0".equals(tag)) {
            return new FragmentStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
        }
        case  LAYOUT_GODDESSTABLAYOUT: {
          if("layout/goddess_tablayout_0".equals(tag)) {
            return new GoddessTablayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for goddess_tablayout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGODDESS: {
          if("layout/item_goddess_0".equals(tag)) {
            return new ItemGoddessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_goddess is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCHARGEITEM: {
          if("layout/view_charge_item_0".equals(tag)) {
            return new ViewChargeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_charge_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTOREITEM: {
          if("layout/view_store_item_0".equals(tag)) {
            return new ViewStoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_store_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not registered here, since every case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array gives null before any lookup, so views[0] below is only read when
    // at least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a registered layout still falls through to return null after its tag
      // has been checked.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Looks up the tag string itself; for example, "layout/item_goddess_0" returns
    // R.layout.item_goddess, and an unlisted tag gives null, which becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null, which is SparseArray.get's result for
    // a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 equals the number of mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.base.libcommon.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.call.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.login.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.olauser.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so the table is built only when it is first accessed, under Java's
   * class initialisation rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that getDataBinder compares;
   * the two tables must list the same eleven layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_charge_detail_0", com.ixtatix.platform.R.layout.activity_charge_detail);
      sKeys.put("layout/activity_charge_success_0", com.ixtatix.platform.R.layout.activity_charge_success);
      sKeys.put("layout/activity_main_0", com.ixtatix.platform.R.layout.activity_main);
      sKeys.put("layout/arard_dialog_0", com.ixtatix.platform.R.layout.arard_dialog);
      sKeys.put("layout/dialog_operator_0", com.ixtatix.platform.R.layout.dialog_operator);
      sKeys.put("layout/fragment_goddess_wall_0", com.ixtatix.platform.R.layout.fragment_goddess_wall);
      sKeys.put("layout/fragment_store_0", com.ixtatix.platform.R.layout.fragment_store);
      sKeys.put("layout/goddess_tablayout_0", com.ixtatix.platform.R.layout.goddess_tablayout);
      sKeys.put("layout/item_goddess_0", com.ixtatix.platform.R.layout.item_goddess);
      sKeys.put("layout/view_charge_item_0", com.ixtatix.platform.R.layout.view_charge_item);
      sKeys.put("layout/view_store_item_0", com.ixtatix.platform.R.layout.view_store_item);
    }
  }
}
