/*
 * Maps the home fragment layout to HomeFragmentBinding and converts between binding tags, layout
 * ids and bindable property names. getDataBinder resolves the layout id through layoutCodes,
 * requires the root view's tag to equal "layout/home_fragment_0" and builds the binding.
 * getLayoutId reads LayoutIds in reverse, and convertBrIdToString reads BrNames.
 */
package com.garsaren.glow.business.home.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.HomeFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This is the only local code. Any layout id other than R.layout.home_fragment reads as 0 from
   * layoutCodes and returns null.
   */
  private static final int homeFragmentCode = 1;

  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.home_fragment, homeFragmentCode);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag throws RuntimeException, while a tag that is present but different throws
      // IllegalArgumentException in the case below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  homeFragmentCode: {
          if("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a home_fragment request with a tagged first view returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByTag.get(tag);
    // A null Integer is turned into 0 here rather than being unboxed, which would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrNames.namesById.get(localId);
    // Returns null for an id with no entry, such as 12 or higher.
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Holds twelve names. "commonModel" at 1 shifts the later names up by one, so "model" is 9
     * here but 8 in the discovery and guide tables. These ids therefore differ from module to
     * module.
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(12);
    static {
      namesById.put(0, "_all");
      namesById.put(1, "commonModel");
      namesById.put(2, "isBeta");
      namesById.put(3, "isFreezing");
      namesById.put(4, "isMine");
      namesById.put(5, "isOfficial");
      namesById.put(6, "isPublic");
      namesById.put(7, "isReviewing");
      namesById.put(8, "isVisible");
      namesById.put(9, "model");
      namesById.put(10, "origin");
      namesById.put(11, "view");
    }

    private BrNames() {}
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(1);
    static {
      idsByTag.put("layout/home_fragment_0", R.layout.home_fragment);
    }

    private LayoutIds() {}
  }
}
