/*
 * Tells the data binding library which layouts this module handles and how to bind them. A layout
 * resource id is turned into a small local id through layoutIdMap, and a root tag string is turned
 * back into a resource id through LayoutIds. Both getDataBinder overloads throw for an untagged
 * view of a known layout and otherwise return null, so no binding object is ever created here.
 * BrIds turns binding variable ids into names, and collectDependencies names two further mappers.
 */
package com.garsaren.glow.business.share.impl;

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
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is read
   * below as "not this module's layout".
   */
  private static final int shareDialogFragmentLayoutId = 1;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.share_dialog_fragment, shareDialogFragmentLayoutId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Any resource id not put into layoutIdMap yields 0, so only R.layout.share_dialog_fragment
    // passes the check below.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  shareDialogFragmentLayoutId: {
          // The tag must equal this exact string. A view with any other tag throws rather than
          // getting a binding for the wrong layout.
          // share_dialog_fragment is bound by the view binding ShareDialogFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Only the exact string "layout/share_dialog_fragment_0" resolves; any other tag, such as
    // "layout/share_dialog_fragment_1", gives 0, the same as null.
    Integer tmpVal = LayoutIds.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Unlike the single view overload, a null or empty array returns null before any lookup, so
    // views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class BrIds {
    /**
     * The index is the BR id, and the numbers are local to this table: "origin" is 8 here but 10
     * in the topic module's table.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(10);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "isBeta");
      brIdNames.put(2, "isFreezing");
      brIdNames.put(3, "isMine");
      brIdNames.put(4, "isOfficial");
      brIdNames.put(5, "isPublic");
      brIdNames.put(6, "isReviewing");
      brIdNames.put(7, "isVisible");
      brIdNames.put(8, "origin");
      brIdNames.put(9, "view");
    }

    private BrIds() {}
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(1);

    static {
      layoutIdByName.put("layout/share_dialog_fragment_0", R.layout.share_dialog_fragment);
    }

    private LayoutIds() {}
  }
}
