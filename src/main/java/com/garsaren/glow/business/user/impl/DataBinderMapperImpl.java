/*
 * Maps the user module's layout resource ids to their generated data-binding classes for the
 * Android data binding library, and translates between layout tags, layout ids and
 * bindable-property ids. getDataBinder first turns a layout id into a small local code through
 * layoutCodes. It then checks the root view's tag against the one string expected for that layout
 * before building a binding. getLayoutId and convertBrIdToString read the static tables in
 * UserLayoutIds and UserBrNames. collectDependencies names the mappers of the libraries this
 * module relies on, and all tables are filled once in static initializers.
 */
package com.garsaren.glow.business.user.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.UserEditFragmentBinding2;
import unnamed.UserPhoneLoginBindingImpl;
import unnamed.UserTagEditItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int userCreateFragmentCode = 1;

  private static final int userDetailFragmentCode = 2;

  private static final int userEditFragmentCode = 3;

  private static final int userPhoneLoginFragmentCode = 4;

  private static final int userTagEditItemCode = 5;

  private static final int userTagPreferFragmentCode = 6;

  /**
   * Keyed by R.layout id and valued by the local codes above, with one entry for each of the six
   * layouts of this module.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(6);

  static {
    layoutCodes.put(R.layout.user_create_fragment, userCreateFragmentCode);
    layoutCodes.put(R.layout.user_detail_fragment, userDetailFragmentCode);
    layoutCodes.put(R.layout.user_edit_fragment, userEditFragmentCode);
    layoutCodes.put(R.layout.user_phone_login_fragment, userPhoneLoginFragmentCode);
    layoutCodes.put(R.layout.user_tag_edit_item, userTagEditItemCode);
    layoutCodes.put(R.layout.user_tag_prefer_fragment, userTagPreferFragmentCode);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout from another module this is 0, so the check below fails and the method returns
    // null without reading the view.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for this module's layouts, and a missing tag is an error here rather
      // than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  userCreateFragmentCode: {
          // The tag must equal this exact string. equals also rejects a tag that is not a String.
          // A known layout with any other tag throws instead of returning null.
          // user_create_fragment is bound by the view binding UserCreateFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  userDetailFragmentCode: {
          // user_detail_fragment is bound by the view binding UserDetailFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        // Example: a user_edit_fragment root tagged "layout/user_edit_fragment_0" yields
        // UserEditFragmentBinding2, while the same root tagged "layout/user_tag_edit_item_0"
        // throws.
        case  userEditFragmentCode: {
          if("layout/user_edit_fragment_0".equals(tag)) {
            return new UserEditFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for user_edit_fragment is invalid. Received: " + tag);
        }
        case  userPhoneLoginFragmentCode: {
          if("layout/user_phone_login_fragment_0".equals(tag)) {
            return new UserPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_phone_login_fragment is invalid. Received: " + tag);
        }
        case  userTagEditItemCode: {
          if("layout/user_tag_edit_item_0".equals(tag)) {
            return new UserTagEditItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_tag_edit_item is invalid. Received: " + tag);
        }
        case  userTagPreferFragmentCode: {
          // user_tag_prefer_fragment is bound by the view binding UserTagPreferFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
      }
    }
    // Reached only for layout ids outside layoutCodes, since every local code from 1 to 6 has a
    // case that returns or throws.
    return null;
  }

  /**
   * Always returns null. A null or empty array returns before any check, and a known layout whose
   * first view has no tag throws.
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
    // Unknown tags map to 0, the same value as a null tag. The create, detail and tag prefer tags
    // still resolve to a layout id even though getDataBinder returns null for those layouts.
    Integer tmpCode = UserLayoutIds.tagToLayoutId.get(tag);
    return tmpCode == null ? 0 : tmpCode;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get yields null for any id outside 0 to 10.
    return UserBrNames.idToName.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The common module's mapper in turn lists the base adapters mapper again in its own
    // collectDependencies.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each key is the exact tag that getDataBinder compares against for the layout it maps to.
   */
  public static class UserLayoutIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(6);

    static {
      tagToLayoutId.put("layout/user_create_fragment_0", R.layout.user_create_fragment);
      tagToLayoutId.put("layout/user_detail_fragment_0", R.layout.user_detail_fragment);
      tagToLayoutId.put("layout/user_edit_fragment_0", R.layout.user_edit_fragment);
      tagToLayoutId.put("layout/user_phone_login_fragment_0", R.layout.user_phone_login_fragment);
      tagToLayoutId.put("layout/user_tag_edit_item_0", R.layout.user_tag_edit_item);
      tagToLayoutId.put("layout/user_tag_prefer_fragment_0", R.layout.user_tag_prefer_fragment);
    }

    private UserLayoutIds() {}
  }

  public static class UserBrNames {
    /**
     * Holds ids 0 to 10 with "_all" first and the rest alphabetical. Because "model" sits at 8
     * here, "origin" and "view" have ids 9 and 10, but 8 and 9 in the web and common mappers, so
     * an id only has meaning together with the mapper that names it.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(11);

    static {
      idToName.put(0, "_all");
      idToName.put(1, "isBeta");
      idToName.put(2, "isFreezing");
      idToName.put(3, "isMine");
      idToName.put(4, "isOfficial");
      idToName.put(5, "isPublic");
      idToName.put(6, "isReviewing");
      idToName.put(7, "isVisible");
      idToName.put(8, "model");
      idToName.put(9, "origin");
      idToName.put(10, "view");
    }

    private UserBrNames() {}
  }
}
