/*
 * Maps the eight guide layouts to data binding classes and converts between binding tags, layout
 * ids and bindable property names. getDataBinder turns a layout id into a local code through
 * layoutCodes and requires a tag on the root view. For two codes it builds
 * GuideDialogContentListItemBinding or GuideNewbieFunctionPanelBinding, and the other six codes
 * return null. getLayoutId reads LayoutIds in the opposite direction and convertBrIdToString reads
 * BrNames. Static initializers fill all three tables once.
 */
package com.garsaren.glow.business.guide.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.GuideDialogContentListItemBinding;
import unnamed.GuideNewbieFunctionPanelBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes 1 to 8 follow the alphabetical order of the layout names. None is 0, because
   * layoutCodes.get uses 0 for an id it does not hold.
   */
  private static final int dialogContentListItemCode = 1;

  private static final int newbieAsideListItemCode = 2;

  private static final int newbieFunctionPanelCode = 3;

  private static final int newbiePageCode = 4;

  private static final int newbieStepListItemCode = 5;

  private static final int newbieUserReplyListItemCode = 6;

  private static final int npcCardItemCode = 7;

  private static final int sexyDialogCode = 8;

  /**
   * Sized for the eight entries put below. Each layout id must appear only once, since a repeated
   * put replaces the earlier code.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(8);

  static {
    layoutCodes.put(R.layout.guide_dialog_content_list_item, dialogContentListItemCode);
    layoutCodes.put(R.layout.guide_newbie_aside_list_item, newbieAsideListItemCode);
    layoutCodes.put(R.layout.guide_newbie_function_panel, newbieFunctionPanelCode);
    layoutCodes.put(R.layout.guide_newbie_page, newbiePageCode);
    layoutCodes.put(R.layout.guide_newbie_step_list_item, newbieStepListItemCode);
    layoutCodes.put(R.layout.guide_newbie_user_reply_list_item, newbieUserReplyListItemCode);
    layoutCodes.put(R.layout.guide_npc_card_item, npcCardItemCode);
    layoutCodes.put(R.layout.guide_sexy_dialog, sexyDialogCode);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The two dependency mappers are created fresh on each call and listed in a fixed order: base
    // adapters first, then the common util mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.guide_newbie_function_panel yields 3, and that case checks for the tag
    // "layout/guide_newbie_function_panel_0". A layout id not listed above yields 0 and falls
    // through to the final null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The null-tag check runs before the switch, so it applies to every code from 1 to 8,
      // including those whose case returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  dialogContentListItemCode: {
          // Only this exact string is accepted. Any other tag, such as another layout's tag,
          // reaches the exception.
          if("layout/guide_dialog_content_list_item_0".equals(tag)) {
            return new GuideDialogContentListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_dialog_content_list_item is invalid. Received: " + tag);
        }
        case  newbieAsideListItemCode: {
          // guide_newbie_aside_list_item is bound by the view binding GuideNewbieAsideListItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  newbieFunctionPanelCode: {
          if("layout/guide_newbie_function_panel_0".equals(tag)) {
            return new GuideNewbieFunctionPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_newbie_function_panel is invalid. Received: " + tag);
        }
        case  newbiePageCode: {
          // guide_newbie_page is bound by the view binding GuideNewbiePageBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  newbieStepListItemCode: {
          // guide_newbie_step_list_item is bound by the view binding GuideNewbieStepListItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  newbieUserReplyListItemCode: {
          // guide_newbie_user_reply_list_item is bound by the view binding GuideNewbieUserReplyListItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  npcCardItemCode: {
          // guide_npc_card_item is bound by the view binding GuideNpcCardItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  sexyDialogCode: {
          // guide_sexy_dialog is bound by the view binding GuideSexyDialogBinding (no root tag),
          // so no data binding is made for it here.
          return null;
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
      // The switch has no cases, so after the tag check every multi-view request ends in null.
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
    // All eight tags resolve, including the six whose layouts make getDataBinder return null. For
    // example, "layout/guide_newbie_page_0" gives R.layout.guide_newbie_page.
    Integer tmpVal = LayoutIds.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 10.
    String tmpVal = BrNames.namesById.get(localId);
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Uses the same eleven names and numbering as the discovery table, with "_all" at 0.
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
    /**
     * Holds the same eight layouts as layoutCodes, keyed by root tag rather than by layout id.
     */
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(8);
    static {
      idsByTag.put("layout/guide_dialog_content_list_item_0", R.layout.guide_dialog_content_list_item);
      idsByTag.put("layout/guide_newbie_aside_list_item_0", R.layout.guide_newbie_aside_list_item);
      idsByTag.put("layout/guide_newbie_function_panel_0", R.layout.guide_newbie_function_panel);
      idsByTag.put("layout/guide_newbie_page_0", R.layout.guide_newbie_page);
      idsByTag.put("layout/guide_newbie_step_list_item_0", R.layout.guide_newbie_step_list_item);
      idsByTag.put("layout/guide_newbie_user_reply_list_item_0", R.layout.guide_newbie_user_reply_list_item);
      idsByTag.put("layout/guide_npc_card_item_0", R.layout.guide_npc_card_item);
      idsByTag.put("layout/guide_sexy_dialog_0", R.layout.guide_sexy_dialog);
    }

    private LayoutIds() {}
  }
}
