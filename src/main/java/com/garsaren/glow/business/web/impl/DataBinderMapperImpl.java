/*
 * Does the same tag-checked mapping as the user module's mapper, but for the single layout
 * web_fragment, which binds to WebFragmentBinding2. getDataBinder turns the layout id into local
 * code 1, demands a root tag, and builds the binding only when the tag is exactly
 * "layout/web_fragment_0". getLayoutId and convertBrIdToString read the static WebLayoutIds and
 * WebBrNames tables. collectDependencies returns the base adapters mapper and the common module's
 * mapper.
 */
package com.garsaren.glow.business.web.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.WebFragmentBinding2;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int webFragmentCode = 1;

  /**
   * Holds one entry; SparseIntArray.get returns 0 for every other layout id, which is why the code
   * starts at 1.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.web_fragment, webFragmentCode);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This is 0 for any layout other than web_fragment, which skips to the final null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  webFragmentCode: {
          // Any other tag, including one that is not a String, throws instead of returning null.
          if("layout/web_fragment_0".equals(tag)) {
            return new WebFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Always returns null; its only effect is the exception when web_fragment's first view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutCodes.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Only "layout/web_fragment_0" resolves, and every other tag gives 0.
    Integer tmpCode = WebLayoutIds.tagToLayoutId.get(tag);
    return tmpCode == null ? 0 : tmpCode;
  }

  @Override
  public String convertBrIdToString(int id) {
    return WebBrNames.idToName.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The common mapper itself depends on the base adapters mapper, so that one is reachable along
    // two paths.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  public static class WebLayoutIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

    static {
      tagToLayoutId.put("layout/web_fragment_0", R.layout.web_fragment);
    }

    private WebLayoutIds() {}
  }

  public static class WebBrNames {
    /**
     * Holds ten ids, 0 to 9, equal to the common mapper's table; convertBrIdToString returns null
     * for any other id.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(10);

    static {
      idToName.put(0, "_all");
      idToName.put(1, "isBeta");
      idToName.put(2, "isFreezing");
      idToName.put(3, "isMine");
      idToName.put(4, "isOfficial");
      idToName.put(5, "isPublic");
      idToName.put(6, "isReviewing");
      idToName.put(7, "isVisible");
      idToName.put(8, "origin");
      idToName.put(9, "view");
    }

    private WebBrNames() {}
  }
}
