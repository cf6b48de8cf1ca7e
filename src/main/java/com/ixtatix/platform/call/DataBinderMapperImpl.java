/*
 * Turns a layout resource id and an inflated root view into the binding object for the call
 * module's two layouts, checking the root's tag to confirm which layout the view came from. Two
 * tables drive it: one maps resource ids to local case numbers for getDataBinder, and the other
 * maps tag strings back to resource ids for getLayoutId. Layouts that aren't listed give null or
 * 0, and collectDependencies names the mappers that cover the other modules.
 */
package com.ixtatix.platform.call;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.call.databinding.LayoutVideoCallBindingImpl;
import com.ixtatix.platform.call.databinding.LayoutVideoCallReceiveBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the call module's two layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTVIDEOCALL = 1;

  private static final int LAYOUT_LAYOUTVIDEOCALLRECEIVE = 2;

  /**
   * Unknown resource ids read back as 0 from a SparseIntArray. That is why the local numbers start
   * at 1 and getDataBinder tests for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_video_call, LAYOUT_LAYOUTVIDEOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_video_call_receive, LAYOUT_LAYOUTVIDEOCALLRECEIVE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout file and its variant, as in "layout/layout_video_call_0". A view
      // from another layout, or one whose tag was replaced, fails the equals check below and
      // throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTVIDEOCALL: {
          if("layout/layout_video_call_0".equals(tag)) {
            return new LayoutVideoCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_call is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEOCALLRECEIVE: {
          if("layout/layout_video_call_receive_0".equals(tag)) {
            return new LayoutVideoCallReceiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_call_receive is invalid. Received: " + tag);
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
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Even for a known layout, this multi-view path only checks the first view's tag and then
    // returns null.
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0, the same not-found value that getDataBinder tests for.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all". Any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixtatix.platform.base.libcommon.DataBinderMapperImpl());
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
      sKeys.put("layout/layout_video_call_0", com.ixtatix.platform.call.R.layout.layout_video_call);
      sKeys.put("layout/layout_video_call_receive_0", com.ixtatix.platform.call.R.layout.layout_video_call_receive);
    }
  }
}
