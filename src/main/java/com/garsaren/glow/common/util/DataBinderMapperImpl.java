/*
 * Maps the common module's nine layouts to their data-binding classes and to tag and property-name
 * tables. getDataBinder looks the layout id up in layoutCodes and requires a tag on the root view.
 * For every layout except common_error_dialog, it builds a binding only when the tag is that
 * layout's exact "layout/<name>_0" string, and throws otherwise. getLayoutId and
 * convertBrIdToString read CommonLayoutIds and CommonBrNames. Unlike the user and web mappers,
 * collectDependencies lists only the base adapters mapper.
 */
package com.garsaren.glow.common.util;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonChatWithNpcBinding;
import unnamed.CommonOriginTagWithPermissionLayoutBinding;
import unnamed.CommonConfirmDialogBinding;
import unnamed.CommonInfoBottomDialogBinding;
import unnamed.CommonInfoDoubleButtonDialogBinding2;
import unnamed.CommonInfoSingleButtonDialogBinding;
import unnamed.CommonInfoTripleButtonDialogBinding;
import unnamed.CommonOriginTagLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes run from 1 to 9, so the 0 that SparseIntArray.get returns for a missing key means the
   * layout belongs to another module.
   */
  private static final int commonChatWithNpcCode = 1;

  private static final int commonConfirmDialogCode = 2;

  private static final int commonErrorDialogCode = 3;

  private static final int commonInfoBottomDialogCode = 4;

  private static final int commonInfoDoubleButtonDialogCode = 5;

  private static final int commonInfoSingleButtonDialogCode = 6;

  private static final int commonInfoTripleButtonDialogCode = 7;

  private static final int commonOriginTagLayoutCode = 8;

  private static final int commonOriginTagWithPermissionLayoutCode = 9;

  /**
   * Holds nine entries, one for each layout listed in CommonLayoutIds.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(9);

  static {
    layoutCodes.put(R.layout.common_chat_with_npc, commonChatWithNpcCode);
    layoutCodes.put(R.layout.common_confirm_dialog, commonConfirmDialogCode);
    layoutCodes.put(R.layout.common_error_dialog, commonErrorDialogCode);
    layoutCodes.put(R.layout.common_info_bottom_dialog, commonInfoBottomDialogCode);
    layoutCodes.put(R.layout.common_info_double_button_dialog, commonInfoDoubleButtonDialogCode);
    layoutCodes.put(R.layout.common_info_single_button_dialog, commonInfoSingleButtonDialogCode);
    layoutCodes.put(R.layout.common_info_triple_button_dialog, commonInfoTripleButtonDialogCode);
    layoutCodes.put(R.layout.common_origin_tag_layout, commonOriginTagLayoutCode);
    layoutCodes.put(R.layout.common_origin_tag_with_permission_layout, commonOriginTagWithPermissionLayoutCode);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a foreign layout id this is 0, and the method falls through to the final null without
    // reading the view.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // This check runs before the switch, so even common_error_dialog, which never gets a
      // binding, throws when its root has no tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  commonChatWithNpcCode: {
          // Example: R.layout.common_chat_with_npc gives code 1. A root tagged
          // "layout/common_chat_with_npc_0" yields CommonChatWithNpcBinding, while a root tagged
          // "layout/common_confirm_dialog_0" throws.
          if("layout/common_chat_with_npc_0".equals(tag)) {
            return new CommonChatWithNpcBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_chat_with_npc is invalid. Received: " + tag);
        }
        case  commonConfirmDialogCode: {
          if("layout/common_confirm_dialog_0".equals(tag)) {
            return new CommonConfirmDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_confirm_dialog is invalid. Received: " + tag);
        }
        case  commonErrorDialogCode: {
          // The common_error_dialog layout is bound by CommonErrorBinding. The class name does not
          // follow the layout name here.
          // CommonErrorBinding, the binding of common_error_dialog, still waits in src/excluded/java
          // (the LoadingDialog members it calls are not written yet), so none is made for it here.
          return null;
        }
        case  commonInfoBottomDialogCode: {
          // Each case compares against one fixed String, and equals returns false for any tag that
          // is not a String, so such tags throw as well.
          if("layout/common_info_bottom_dialog_0".equals(tag)) {
            return new CommonInfoBottomDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_bottom_dialog is invalid. Received: " + tag);
        }
        case  commonInfoDoubleButtonDialogCode: {
          if("layout/common_info_double_button_dialog_0".equals(tag)) {
            return new CommonInfoDoubleButtonDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_double_button_dialog is invalid. Received: " + tag);
        }
        case  commonInfoSingleButtonDialogCode: {
          if("layout/common_info_single_button_dialog_0".equals(tag)) {
            return new CommonInfoSingleButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_single_button_dialog is invalid. Received: " + tag);
        }
        case  commonInfoTripleButtonDialogCode: {
          if("layout/common_info_triple_button_dialog_0".equals(tag)) {
            return new CommonInfoTripleButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_info_triple_button_dialog is invalid. Received: " + tag);
        }
        case  commonOriginTagLayoutCode: {
          if("layout/common_origin_tag_layout_0".equals(tag)) {
            return new CommonOriginTagLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_origin_tag_layout is invalid. Received: " + tag);
        }
        case  commonOriginTagWithPermissionLayoutCode: {
          if("layout/common_origin_tag_with_permission_layout_0".equals(tag)) {
            return new CommonOriginTagWithPermissionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_origin_tag_with_permission_layout is invalid. Received: " + tag);
        }
      }
    }
    // Every code from 1 to 9 has a case that returns or throws, so this line is reached only for
    // layout ids outside layoutCodes.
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
    // Only views[0] is inspected; the later entries are never read.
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
    // A tag from another module, such as "layout/web_fragment_0", gives 0 here.
    // "layout/common_error_dialog_0" resolves to a layout id even though getDataBinder returns
    // null for that layout.
    Integer tmpCode = CommonLayoutIds.tagToLayoutId.get(tag);
    return tmpCode == null ? 0 : tmpCode;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Example: id 8 gives "origin", while id 10, which the user mapper names "view", gives null
    // here.
    return CommonBrNames.idToName.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only the base adapters mapper is listed; the user and web mappers list this mapper as well
    // as the base adapters one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each key is the exact tag that getDataBinder compares against for the layout it maps to, and
   * all nine layouts in layoutCodes appear here.
   */
  public static class CommonLayoutIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(9);

    static {
      tagToLayoutId.put("layout/common_chat_with_npc_0", R.layout.common_chat_with_npc);
      tagToLayoutId.put("layout/common_confirm_dialog_0", R.layout.common_confirm_dialog);
      tagToLayoutId.put("layout/common_error_dialog_0", R.layout.common_error_dialog);
      tagToLayoutId.put("layout/common_info_bottom_dialog_0", R.layout.common_info_bottom_dialog);
      tagToLayoutId.put("layout/common_info_double_button_dialog_0", R.layout.common_info_double_button_dialog);
      tagToLayoutId.put("layout/common_info_single_button_dialog_0", R.layout.common_info_single_button_dialog);
      tagToLayoutId.put("layout/common_info_triple_button_dialog_0", R.layout.common_info_triple_button_dialog);
      tagToLayoutId.put("layout/common_origin_tag_layout_0", R.layout.common_origin_tag_layout);
      tagToLayoutId.put("layout/common_origin_tag_with_permission_layout_0", R.layout.common_origin_tag_with_permission_layout);
    }

    private CommonLayoutIds() {}
  }

  public static class CommonBrNames {
    /**
     * Holds the same ten entries as the web mapper's table: "_all" at 0, then the other names in
     * alphabetical order up to "view" at 9.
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

    private CommonBrNames() {}
  }
}
