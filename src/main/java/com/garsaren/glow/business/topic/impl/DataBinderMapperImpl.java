/*
 * Serves as the data binding mapper for the topic module's ten layouts. A layout resource id is
 * mapped through layoutIdMap to a local id from 1 to 10, and the single view getDataBinder
 * switches on that id. The four connect-topic layouts get a binding class when the root view's tag
 * is the exact expected string and throw otherwise, while the other six return null. getLayoutId
 * turns a tag string back into a resource id through LayoutIds, and BrIds turns binding variable
 * ids into names.
 */
package com.garsaren.glow.business.topic.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TopicConnectTopicItemBinding;
import unnamed.TopicConnectTopicLoadmoreItemBinding;
import unnamed.TopicConnectTopicLoadmoreItemNightBinding;
import unnamed.TopicConnectTopicTitleItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The ten local ids run from 1 to 10 with no gaps. 0 is left free because SparseIntArray.get
   * returns it for resource ids not registered below.
   */
  private static final int bannerListItemLayoutId = 1;

  private static final int commentDialogLayoutId = 2;

  private static final int commentListFragmentLayoutId = 3;

  private static final int commentListItemLayoutId = 4;

  private static final int connectBottomSheetFragmentLayoutId = 5;

  private static final int connectTopicItemLayoutId = 6;

  private static final int connectTopicLoadmoreItemLayoutId = 7;

  private static final int connectTopicLoadmoreItemNightLayoutId = 8;

  private static final int connectTopicTitleItemLayoutId = 9;

  private static final int topicListItemLayoutId = 10;

  /**
   * Capacity 10 matches the ten put calls that follow. Adding a layout means adding a constant, an
   * entry here, a case in getDataBinder and a key in LayoutIds.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(10);

  static {
    layoutIdMap.put(R.layout.topic_banner_list_item, bannerListItemLayoutId);
    layoutIdMap.put(R.layout.topic_comment_dialog, commentDialogLayoutId);
    layoutIdMap.put(R.layout.topic_comment_list_fragment, commentListFragmentLayoutId);
    layoutIdMap.put(R.layout.topic_comment_list_item, commentListItemLayoutId);
    layoutIdMap.put(R.layout.topic_connect_bottom_sheet_fragment, connectBottomSheetFragmentLayoutId);
    layoutIdMap.put(R.layout.topic_connect_topic_item, connectTopicItemLayoutId);
    layoutIdMap.put(R.layout.topic_connect_topic_loadmore_item, connectTopicLoadmoreItemLayoutId);
    layoutIdMap.put(R.layout.topic_connect_topic_loadmore_item_night, connectTopicLoadmoreItemNightLayoutId);
    layoutIdMap.put(R.layout.topic_connect_topic_title_item, connectTopicTitleItemLayoutId);
    layoutIdMap.put(R.layout.topic_list_item, topicListItemLayoutId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These are the same two dependencies as the share module's mapper: each call builds a fresh
    // list with the base adapters mapper first, then the common util mapper.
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
    // An unknown resource id yields 0 and skips straight to the final return null, without
    // touching the view's tag.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag throws here, even for the six layouts whose
      // case returns null anyway.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  bannerListItemLayoutId: {
          // The tag must match exactly. For example, a view tagged "layout/topic_list_item_0"
          // passed with this layout's id throws below.
          // TopicActionBinding, the binding of topic_banner_list_item, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  commentDialogLayoutId: {
          // topic_comment_dialog is bound by the view binding TopicCommentDialogBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  commentListFragmentLayoutId: {
          // topic_comment_list_fragment is bound by the view binding TopicCommentListFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  commentListItemLayoutId: {
          // topic_comment_list_item is bound by the view binding TopicCommentListItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  connectBottomSheetFragmentLayoutId: {
          // topic_connect_bottom_sheet_fragment is bound by the view binding TopicConnectBottomSheetFragmentBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
        case  connectTopicItemLayoutId: {
          // Calling equals on the string literal also covers tags that are not Strings: a tag that
          // is, say, an Integer never matches and reaches the throw.
          if ("layout/topic_connect_topic_item_0".equals(tag)) {
            return new TopicConnectTopicItemBinding(bindingComponent, view);
          }
          // A near miss throws too, for example "layout/topic_connect_topic_item_1", or the
          // loadmore item's tag passed with this layout's id. The message includes the tag that
          // was received.
          throw new IllegalArgumentException("The tag for topic_connect_topic_item is invalid. Received: " + tag);
        }
        case  connectTopicLoadmoreItemLayoutId: {
          if ("layout/topic_connect_topic_loadmore_item_0".equals(tag)) {
            return new TopicConnectTopicLoadmoreItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for topic_connect_topic_loadmore_item is invalid. Received: " + tag);
        }
        case  connectTopicLoadmoreItemNightLayoutId: {
          // The night layout is a separate resource with its own tag and binding class. So the day
          // tag "layout/topic_connect_topic_loadmore_item_0" throws in this case, and the night
          // tag throws in the case above.
          if ("layout/topic_connect_topic_loadmore_item_night_0".equals(tag)) {
            return new TopicConnectTopicLoadmoreItemNightBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for topic_connect_topic_loadmore_item_night is invalid. Received: " + tag);
        }
        case  connectTopicTitleItemLayoutId: {
          if ("layout/topic_connect_topic_title_item_0".equals(tag)) {
            return new TopicConnectTopicTitleItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for topic_connect_topic_title_item is invalid. Received: " + tag);
        }
        case  topicListItemLayoutId: {
          // topic_list_item is bound by the view binding TopicListItemBinding (no root tag),
          // so no data binding is made for it here.
          return null;
        }
      }
    }
    // This line is reached only when layoutId is not one of this module's ten layouts, because
    // every case either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is an exact key lookup: "layout/topic_list_item_0" gives R.layout.topic_list_item,
    // while unknown tags and null both give 0.
    Integer tmpVal = LayoutIds.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup. For a registered layout only the first
    // view's tag is checked, and even then no binding is created.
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
     * The index is the BR id. "item" and "model" at 8 and 9 push "origin" and "view" to 10 and 11,
     * so these numbers differ from the share module's table.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(12);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "isBeta");
      brIdNames.put(2, "isFreezing");
      brIdNames.put(3, "isMine");
      brIdNames.put(4, "isOfficial");
      brIdNames.put(5, "isPublic");
      brIdNames.put(6, "isReviewing");
      brIdNames.put(7, "isVisible");
      brIdNames.put(8, "item");
      brIdNames.put(9, "model");
      brIdNames.put(10, "origin");
      brIdNames.put(11, "view");
    }

    private BrIds() {}
  }

  public static class LayoutIds {
    /**
     * There are ten keys, one per layout in layoutIdMap, each of the form "layout/<resource
     * name>_0". getLayoutId looks tags up here.
     */
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(10);

    static {
      layoutIdByName.put("layout/topic_banner_list_item_0", R.layout.topic_banner_list_item);
      layoutIdByName.put("layout/topic_comment_dialog_0", R.layout.topic_comment_dialog);
      layoutIdByName.put("layout/topic_comment_list_fragment_0", R.layout.topic_comment_list_fragment);
      layoutIdByName.put("layout/topic_comment_list_item_0", R.layout.topic_comment_list_item);
      layoutIdByName.put("layout/topic_connect_bottom_sheet_fragment_0", R.layout.topic_connect_bottom_sheet_fragment);
      layoutIdByName.put("layout/topic_connect_topic_item_0", R.layout.topic_connect_topic_item);
      layoutIdByName.put("layout/topic_connect_topic_loadmore_item_0", R.layout.topic_connect_topic_loadmore_item);
      layoutIdByName.put("layout/topic_connect_topic_loadmore_item_night_0", R.layout.topic_connect_topic_loadmore_item_night);
      layoutIdByName.put("layout/topic_connect_topic_title_item_0", R.layout.topic_connect_topic_title_item);
      layoutIdByName.put("layout/topic_list_item_0", R.layout.topic_list_item);
    }

    private LayoutIds() {}
  }
}
