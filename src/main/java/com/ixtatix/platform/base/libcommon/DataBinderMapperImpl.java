/*
 * When a view is bound to a layout id, getDataBinder turns the global R.layout id into a small
 * local index, checks the root view's tag and builds the matching binding class. getLayoutId goes
 * the other way, from tag string to layout id, and convertBrIdToString names variable ids.
 * collectDependencies adds the base adapters' mapper beside this one. The tag lookups sit in
 * nested holder classes, so their tables are built only when first used.
 */
package com.ixtatix.platform.base.libcommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.base.libcommon.databinding.BaseDialogBindingImpl;
import com.ixtatix.platform.base.libcommon.databinding.FragmentAlbumLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the libcommon module's data-bound layouts (base_dialog, fragment_album_layout) to their
 * binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_BASEDIALOG = 1;

  private static final int LAYOUT_FRAGMENTALBUMLAYOUT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_dialog, LAYOUT_BASEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_layout, LAYOUT_FRAGMENTALBUMLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id from another module is absent, get returns 0, the check below fails and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated without its data-binding tag cannot be bound, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASEDIALOG: {
          // Only the "_0" tag is accepted; any other tag on a known layout throws instead of
          // building a binding for the wrong views.
          if("layout/base_dialog_0".equals(tag)) {
            return new BaseDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMLAYOUT: {
          if("layout/fragment_album_layout_0".equals(tag)) {
            return new FragmentAlbumLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Neither layout here is bound from several root views, so even a known layout returns null
    // after the tag check; only an untagged first view throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is known; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/base_dialog_0", com.ixtatix.platform.base.libcommon.R.layout.base_dialog);
      sKeys.put("layout/fragment_album_layout_0", com.ixtatix.platform.base.libcommon.R.layout.fragment_album_layout);
    }
  }
}
