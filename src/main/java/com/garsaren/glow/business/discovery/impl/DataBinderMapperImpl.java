/*
 * Maps the discovery tab fragment layout to its data binding class and converts between binding
 * tags, layout ids and bindable property names. getDataBinder looks the layout id up in
 * layoutCodes, checks the root view's tag and builds DiscoveryTabFragmentBinding. getLayoutId runs
 * the other way through LayoutIds, and convertBrIdToString reads BrNames. Static initializers fill
 * all three tables once, before any method reads them.
 */
package com.garsaren.glow.business.discovery.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DiscoveryTabFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is left to
   * mean "not a layout of this module".
   */
  private static final int discoveryTabFragmentCode = 1;

  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.discovery_tab_fragment, discoveryTabFragmentCode);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper and the common util mapper, so layouts and property ids
    // from those modules can be resolved alongside this module's own. Each call builds a new list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id this table does not hold reads as 0 and skips to the null return. For example,
    // R.layout.discovery_tab_fragment gives 1, which selects the discovery case.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  discoveryTabFragmentCode: {
          // The tag must match exactly, including the trailing _0. Any other value reaches the
          // exception below.
          if("layout/discovery_tab_fragment_0".equals(tag)) {
            return new DiscoveryTabFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for discovery_tab_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is never read from an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view has a tag still ends at the
      // null return.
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
    // An unknown tag maps to 0, the same value returned for a null tag, so callers cannot tell the
    // two cases apart.
    Integer tmpVal = LayoutIds.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 11 or higher here.
    String tmpVal = BrNames.namesById.get(localId);
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Ids 0 to 10 are dense and ordered by name, with "_all" at 0.
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(11);
    static {
      namesById.put(0, "_all");
      namesById.put(1, "isBeta");
      namesById.put(2, "isFreezing");
      namesById.put(3, "isMine");
      namesById.put(4, "isOfficial");
      namesById.put(5, "isPublic");
      namesById.put(6, "isReviewing");
      namesById.put(7, "isVisible");
      namesById.put(8, "model");
      namesById.put(9, "origin");
      namesById.put(10, "view");
    }

    private BrNames() {}
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(1);
    static {
      idsByTag.put("layout/discovery_tab_fragment_0", R.layout.discovery_tab_fragment);
    }

    private LayoutIds() {}
  }
}
