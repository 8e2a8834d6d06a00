/*
 * Answers the data binding lookups for a module that has no data-bound layouts of its own: both
 * layout tables are empty, so binder lookups return null and layout-id lookups return 0, while its
 * binding-id table names ten properties. collectDependencies hands back two further mappers whose
 * entries are combined with this one's.
 */
package com.garsaren.glow.business.ad.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns the SparseIntArray default of 0 for every layout id, and the tag check
   * in both getDataBinder overloads is never reached.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every call ends here with null, whatever the view or layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 9 map to names, and any other id gets null from SparseArray.get; here id 3 is
    // "isMine".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isBeta");
      sKeys.put(2, "isFreezing");
      sKeys.put(3, "isMine");
      sKeys.put(4, "isOfficial");
      sKeys.put(5, "isPublic");
      sKeys.put(6, "isReviewing");
      sKeys.put(7, "isVisible");
      sKeys.put(8, "origin");
      sKeys.put(9, "view");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * Empty, so getLayoutId returns 0 for every tag, null included.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {}
  }
}
