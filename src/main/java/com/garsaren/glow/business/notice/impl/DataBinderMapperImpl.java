/*
 * Maps twelve notice layouts to their data binding classes and converts between binding tags,
 * layout ids and bindable property names. getDataBinder turns a layout id into a local code
 * through layoutCodes, requires the root view's tag and builds the matching binding, with one case
 * per code. Every listed layout has a binding class. getLayoutId reads LayoutIds in reverse and
 * convertBrIdToString reads BrNames. The three static tables are filled once and must stay in
 * step, or a layout resolves in one direction only.
 */
package com.garsaren.glow.business.notice.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NoticeNpcLinkItemBinding;
import unnamed.NoticeServiceEntryListItemBinding;
import unnamed.NoticeServiceListFragmentBinding;
import unnamed.NoticeTextListItemBinding;
import unnamed.NoticeTopicLinkItemBinding;
import unnamed.NoticeUnsupportListItemBinding;
import unnamed.NoticeWithNpcListItemBinding;
import unnamed.NoticeActivityListItemBinding;
import unnamed.NoticeBottomBarBinding;
import unnamed.NoticeFragmentBinding;
import unnamed.NoticeMemoryLinkItemBinding;
import unnamed.NoticeNpcItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes 1 to 12 follow the alphabetical order of the layout names. 0 stays free as the "not
   * found" value of layoutCodes.get.
   */
  private static final int activityListItemCode = 1;

  private static final int bottomBarCode = 2;

  private static final int fragmentCode = 3;

  private static final int memoryLinkItemCode = 4;

  private static final int npcItemCode = 5;

  private static final int npcLinkItemCode = 6;

  private static final int serviceEntryListItemCode = 7;

  private static final int serviceListFragmentCode = 8;

  private static final int textListItemCode = 9;

  private static final int topicLinkItemCode = 10;

  private static final int unsupportListItemCode = 11;

  private static final int withNpcListItemCode = 12;

  /**
   * Holds twelve entries, one per code, keyed by this package's R.layout ids. A repeated key would
   * replace the earlier code.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(12);

  static {
    layoutCodes.put(R.layout.notice_activity_list_item, activityListItemCode);
    layoutCodes.put(R.layout.notice_bottom_bar, bottomBarCode);
    layoutCodes.put(R.layout.notice_fragment, fragmentCode);
    layoutCodes.put(R.layout.notice_memory_link_item, memoryLinkItemCode);
    layoutCodes.put(R.layout.notice_npc_item, npcItemCode);
    layoutCodes.put(R.layout.notice_npc_link_item, npcLinkItemCode);
    layoutCodes.put(R.layout.notice_service_entry_list_item, serviceEntryListItemCode);
    layoutCodes.put(R.layout.notice_service_list_fragment, serviceListFragmentCode);
    layoutCodes.put(R.layout.notice_text_list_item, textListItemCode);
    layoutCodes.put(R.layout.notice_topic_link_item, topicLinkItemCode);
    layoutCodes.put(R.layout.notice_unsupport_list_item, unsupportListItemCode);
    layoutCodes.put(R.layout.notice_with_npc_list_item, withNpcListItemCode);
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
    // Example: R.layout.notice_npc_link_item gives 6, so only the tag
    // "layout/notice_npc_link_item_0" is accepted. R.layout.notice_npc_item gives 5, and that case
    // rejects the same tag with an IllegalArgumentException.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch. A null tag throws RuntimeException for any of the
      // twelve layouts, while a wrong non-null tag throws IllegalArgumentException inside its
      // case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  activityListItemCode: {
          // equals is called on the string literal, so a tag of some other type fails the match
          // and reaches the exception rather than causing a cast error.
          if("layout/notice_activity_list_item_0".equals(tag)) {
            return new NoticeActivityListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_activity_list_item is invalid. Received: " + tag);
        }
        case  bottomBarCode: {
          if("layout/notice_bottom_bar_0".equals(tag)) {
            return new NoticeBottomBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_bottom_bar is invalid. Received: " + tag);
        }
        case  fragmentCode: {
          if("layout/notice_fragment_0".equals(tag)) {
            // notice_fragment and notice_service_list_fragment have separate codes, 3 and 8, each
            // with its own expected tag and binding class.
            return new NoticeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_fragment is invalid. Received: " + tag);
        }
        case  memoryLinkItemCode: {
          if("layout/notice_memory_link_item_0".equals(tag)) {
            return new NoticeMemoryLinkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_memory_link_item is invalid. Received: " + tag);
        }
        case  npcItemCode: {
          if("layout/notice_npc_item_0".equals(tag)) {
            return new NoticeNpcItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_npc_item is invalid. Received: " + tag);
        }
        case  npcLinkItemCode: {
          if("layout/notice_npc_link_item_0".equals(tag)) {
            return new NoticeNpcLinkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_npc_link_item is invalid. Received: " + tag);
        }
        case  serviceEntryListItemCode: {
          if("layout/notice_service_entry_list_item_0".equals(tag)) {
            return new NoticeServiceEntryListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_service_entry_list_item is invalid. Received: " + tag);
        }
        case  serviceListFragmentCode: {
          if("layout/notice_service_list_fragment_0".equals(tag)) {
            return new NoticeServiceListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_service_list_fragment is invalid. Received: " + tag);
        }
        case  textListItemCode: {
          if("layout/notice_text_list_item_0".equals(tag)) {
            return new NoticeTextListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_text_list_item is invalid. Received: " + tag);
        }
        case  topicLinkItemCode: {
          if("layout/notice_topic_link_item_0".equals(tag)) {
            return new NoticeTopicLinkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_topic_link_item is invalid. Received: " + tag);
        }
        case  unsupportListItemCode: {
          if("layout/notice_unsupport_list_item_0".equals(tag)) {
            return new NoticeUnsupportListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_unsupport_list_item is invalid. Received: " + tag);
        }
        case  withNpcListItemCode: {
          if("layout/notice_with_npc_list_item_0".equals(tag)) {
            return new NoticeWithNpcListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_with_npc_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutCodes has no entry for the id, because every matched case either
    // returns or throws.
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
      // The switch has no cases, so for any of the twelve layouts a tagged first view leads to a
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
    // Example: "layout/notice_text_list_item_0" returns R.layout.notice_text_list_item, while
    // "layout/notice_text_list_item" without the _0 suffix returns 0.
    Integer tmpVal = LayoutIds.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, such as 13 or higher.
    String tmpVal = BrNames.namesById.get(localId);
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Holds thirteen names. "noticeType" at 9 and "timestamp" at 11 push "origin" to 10 and "view"
     * to 12, so these names carry different ids than in the discovery table.
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(13);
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
      namesById.put(9, "noticeType");
      namesById.put(10, "origin");
      namesById.put(11, "timestamp");
      namesById.put(12, "view");
    }

    private BrNames() {}
  }

  public static class LayoutIds {
    /**
     * Keyed by the root tag that each case in getDataBinder compares against, and maps back to the
     * same twelve layout ids as layoutCodes.
     */
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(12);
    static {
      idsByTag.put("layout/notice_activity_list_item_0", R.layout.notice_activity_list_item);
      idsByTag.put("layout/notice_bottom_bar_0", R.layout.notice_bottom_bar);
      idsByTag.put("layout/notice_fragment_0", R.layout.notice_fragment);
      idsByTag.put("layout/notice_memory_link_item_0", R.layout.notice_memory_link_item);
      idsByTag.put("layout/notice_npc_item_0", R.layout.notice_npc_item);
      idsByTag.put("layout/notice_npc_link_item_0", R.layout.notice_npc_link_item);
      idsByTag.put("layout/notice_service_entry_list_item_0", R.layout.notice_service_entry_list_item);
      idsByTag.put("layout/notice_service_list_fragment_0", R.layout.notice_service_list_fragment);
      idsByTag.put("layout/notice_text_list_item_0", R.layout.notice_text_list_item);
      idsByTag.put("layout/notice_topic_link_item_0", R.layout.notice_topic_link_item);
      idsByTag.put("layout/notice_unsupport_list_item_0", R.layout.notice_unsupport_list_item);
      idsByTag.put("layout/notice_with_npc_list_item_0", R.layout.notice_with_npc_list_item);
    }

    private LayoutIds() {}
  }
}
