/*
 * Connects this package's layout resources to their data binding classes for androidx data
 * binding. A layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The single-view getDataBinder switches on that constant, and it
 * builds a binding only after the root view's tag matches the layout's expected tag string.
 * getLayoutId works the other way, from a tag string to a resource id through InnerLayoutIdLookup,
 * and convertBrIdToString turns a binding variable id into its name through InnerBrLookup. All
 * three tables are filled in static initializers, and collectDependencies supplies two further
 * mappers.
 */
package com.garsaren.glow.business.npc.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.RecListItemBinding;
import unnamed.IndicatorItemBinding;
import unnamed.ChatListFragmentBinding;
import unnamed.NpcListItemBindingImpl;
import unnamed.RecommendListFragmentBinding;
import unnamed.ChatListHeaderItemBinding;
import unnamed.RecommendTitleLayoutBinding;
import unnamed.ChatListHeaderLayoutBinding;
import unnamed.MyListFragmentBinding;
import unnamed.RemarkFragmentBinding;
import unnamed.NpcPrivateGalleryBindingImpl;
import unnamed.NpcAchievementBinding;
import unnamed.RankFragmentBinding;
import unnamed.NpcDetailPageBinding;
import unnamed.SearchFragmentBinding;
import unnamed.NpcAchievementGoToChatTaskItemBinding;
import unnamed.RankItemBinding;
import com.garsaren.glow.business.npc.impl.databinding.NpcDetailSendMsgDialogBinding;
import unnamed.SquareFragmentBinding;
import unnamed.AchievementListItemBinding;
import unnamed.NpcDetailUpgradeLookDialogBinding;
import unnamed.NpcUpdateLookBindingImpl;
import unnamed.BannerListHeaderItemBinding;
import unnamed.BannerListHeaderLayoutBinding;
import unnamed.BigCardListItemBinding;

/**
 * Holds no instance fields and reads only the static tables, so every instance gives the same
 * answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run from 1 to 31 with no gaps, which leaves 0 free to mean "not a
   * layout of this package"; 0 is also what SparseIntArray.get returns for a missing key. Each
   * number appears once in the static block below and once as a case in getDataBinder, so adding a
   * layout means adding the constant, the table entry and the case together.
   */
  private static final int LAYOUT_ABOUTFRAGMENT = 1;

  private static final int LAYOUT_ACHIEVEMENTFRAGMENT = 2;

  private static final int LAYOUT_ACHIEVEMENTGOTOCHATTASKITEM = 3;

  private static final int LAYOUT_ACHIEVEMENTLISTITEM = 4;

  private static final int LAYOUT_BANNERLISTHEADERITEM = 5;

  private static final int LAYOUT_BANNERLISTHEADERLAYOUT = 6;

  private static final int LAYOUT_BIGCARDLISTITEM = 7;

  private static final int LAYOUT_CHATFRAGMENT = 8;

  private static final int LAYOUT_CHATLISTFRAGMENT = 9;

  private static final int LAYOUT_CHATLISTHEADERITEM = 10;

  private static final int LAYOUT_CHATLISTHEADERLAYOUT = 11;

  private static final int LAYOUT_DETAILFRAGMENT = 12;

  private static final int LAYOUT_DETAILSENDMSGDIALOG = 13;

  private static final int LAYOUT_DETAILUPGRADELOOKDIALOG = 14;

  private static final int LAYOUT_INDICATORITEM = 15;

  private static final int LAYOUT_LISTITEM = 16;

  private static final int LAYOUT_MYLISTFRAGMENT = 17;

  private static final int LAYOUT_PRIVATEGALLERYLAYOUT = 18;

  private static final int LAYOUT_RANKFRAGMENT = 19;

  private static final int LAYOUT_RANKITEM = 20;

  private static final int LAYOUT_RANKLISTITEM = 21;

  private static final int LAYOUT_RANKTABITEM = 22;

  private static final int LAYOUT_RANKTOPITEM = 23;

  private static final int LAYOUT_RECLISTITEM = 24;

  private static final int LAYOUT_RECLISTLAYOUT = 25;

  private static final int LAYOUT_RECOMMENDLISTFRAGMENT = 26;

  private static final int LAYOUT_RECOMMENDTITLELAYOUT = 27;

  private static final int LAYOUT_REMARKFRAGMENT = 28;

  private static final int LAYOUT_SEARCHFRAGMENT = 29;

  private static final int LAYOUT_SQUAREFRAGMENT = 30;

  private static final int LAYOUT_UPDATELOOKLAYOUT = 31;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 31
   * matches the 31 entries put in the static block, so the array does not have to grow while it is
   * filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Runs once, when the class is initialised, so the table is complete before any getDataBinder
    // call reads it. Example: R.layout.npc_rank_item is stored with the value 20, and 20 selects
    // the LAYOUT_RANKITEM case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_about_fragment, LAYOUT_ABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_achievement_fragment, LAYOUT_ACHIEVEMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_achievement_go_to_chat_task_item, LAYOUT_ACHIEVEMENTGOTOCHATTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_achievement_list_item, LAYOUT_ACHIEVEMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_banner_list_header_item, LAYOUT_BANNERLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_banner_list_header_layout, LAYOUT_BANNERLISTHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_big_card_list_item, LAYOUT_BIGCARDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_chat_fragment, LAYOUT_CHATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_chat_list_fragment, LAYOUT_CHATLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_chat_list_header_item, LAYOUT_CHATLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_chat_list_header_layout, LAYOUT_CHATLISTHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_detail_fragment, LAYOUT_DETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_detail_send_msg_dialog, LAYOUT_DETAILSENDMSGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_detail_upgrade_look_dialog, LAYOUT_DETAILUPGRADELOOKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_indicator_item, LAYOUT_INDICATORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_list_item, LAYOUT_LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_my_list_fragment, LAYOUT_MYLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_private_gallery_layout, LAYOUT_PRIVATEGALLERYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rank_fragment, LAYOUT_RANKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rank_item, LAYOUT_RANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rank_list_item, LAYOUT_RANKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rank_tab_item, LAYOUT_RANKTABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rank_top_item, LAYOUT_RANKTOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rec_list_item, LAYOUT_RECLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_rec_list_layout, LAYOUT_RECLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_recommend_list_fragment, LAYOUT_RECOMMENDLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_recommend_title_layout, LAYOUT_RECOMMENDTITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_remark_fragment, LAYOUT_REMARKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_search_fragment, LAYOUT_SEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_square_fragment, LAYOUT_SQUAREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.npc_update_look_layout, LAYOUT_UPDATELOOKLAYOUT);
  }

  /**
   * Builds the binding for a single root view. A resource id that is not in
   * INTERNAL_LAYOUT_ID_LOOKUP comes back as 0, skips the whole block and returns null without the
   * view being touched, so ids of layouts from other packages pass through harmlessly.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and checked before the switch, so an untagged view throws even for the
      // layouts whose case returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported as a plain RuntimeException, separate from the
        // IllegalArgumentException the cases raise for a tag that is present but does not match.
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts only the tag string "layout/<layout name>_0". Because the literal is on
      // the left of equals, a tag that is not a String, or a different string, simply fails the
      // match and reaches the IllegalArgumentException, whose message includes the tag that was
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTFRAGMENT: {
          // NpcDetailBinding, the binding of npc_about_fragment, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_ACHIEVEMENTFRAGMENT: {
          if ("layout/npc_achievement_fragment_0".equals(tag)) {
            return new NpcAchievementBinding(component, view);
          }
          // The throw sits after the if, so a wrong tag never falls through into the next case.
          throw new IllegalArgumentException("The tag for npc_achievement_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACHIEVEMENTGOTOCHATTASKITEM: {
          if ("layout/npc_achievement_go_to_chat_task_item_0".equals(tag)) {
            return new NpcAchievementGoToChatTaskItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_achievement_go_to_chat_task_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACHIEVEMENTLISTITEM: {
          if ("layout/npc_achievement_list_item_0".equals(tag)) {
            return new AchievementListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_achievement_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BANNERLISTHEADERITEM: {
          if ("layout/npc_banner_list_header_item_0".equals(tag)) {
            return new BannerListHeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_banner_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BANNERLISTHEADERLAYOUT: {
          if ("layout/npc_banner_list_header_layout_0".equals(tag)) {
            return new BannerListHeaderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_banner_list_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BIGCARDLISTITEM: {
          if ("layout/npc_big_card_list_item_0".equals(tag)) {
            return new BigCardListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_big_card_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATFRAGMENT: {
          // NpcChatModeBinding, the binding of npc_chat_fragment, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_CHATLISTFRAGMENT: {
          if ("layout/npc_chat_list_fragment_0".equals(tag)) {
            return new ChatListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_chat_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLISTHEADERITEM: {
          if ("layout/npc_chat_list_header_item_0".equals(tag)) {
            return new ChatListHeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_chat_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLISTHEADERLAYOUT: {
          if ("layout/npc_chat_list_header_layout_0".equals(tag)) {
            return new ChatListHeaderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_chat_list_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILFRAGMENT: {
          if ("layout/npc_detail_fragment_0".equals(tag)) {
            return new NpcDetailPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSENDMSGDIALOG: {
          if ("layout/npc_detail_send_msg_dialog_0".equals(tag)) {
            return new NpcDetailSendMsgDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_detail_send_msg_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILUPGRADELOOKDIALOG: {
          if ("layout/npc_detail_upgrade_look_dialog_0".equals(tag)) {
            return new NpcDetailUpgradeLookDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_detail_upgrade_look_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INDICATORITEM: {
          if ("layout/npc_indicator_item_0".equals(tag)) {
            return new IndicatorItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_indicator_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEM: {
          if ("layout/npc_list_item_0".equals(tag)) {
            return new NpcListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYLISTFRAGMENT: {
          if ("layout/npc_my_list_fragment_0".equals(tag)) {
            return new MyListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_my_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVATEGALLERYLAYOUT: {
          if ("layout/npc_private_gallery_layout_0".equals(tag)) {
            return new NpcPrivateGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_private_gallery_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RANKFRAGMENT: {
          if ("layout/npc_rank_fragment_0".equals(tag)) {
            return new RankFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_rank_fragment is invalid. Received: " + tag);
        }
        // Example: R.layout.npc_rank_item maps to 20. A view tagged "layout/npc_rank_item_0" gets
        // a new RankItemBinding. A view tagged "layout/npc_rank_fragment_0" throws here, even
        // though that tag belongs to another layout of this package.
        case  LAYOUT_RANKITEM: {
          if ("layout/npc_rank_item_0".equals(tag)) {
            return new RankItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_rank_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RANKLISTITEM: {
          // NpcRankBinding, the binding of npc_rank_list_item, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_RANKTABITEM: {
          // NpcRankViewBinding, the binding of npc_rank_tab_item, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_RANKTOPITEM: {
          // NpcRankBinding2, the binding of npc_rank_top_item, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_RECLISTITEM: {
          if ("layout/npc_rec_list_item_0".equals(tag)) {
            return new RecListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_rec_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECLISTLAYOUT: {
          // RecyclerContentBinding, the binding of npc_rec_list_layout, still waits in src/excluded/java
          // (its base class is not written yet), so none is made for it here.
          return null;
        }
        case  LAYOUT_RECOMMENDLISTFRAGMENT: {
          if ("layout/npc_recommend_list_fragment_0".equals(tag)) {
            return new RecommendListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_recommend_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDTITLELAYOUT: {
          if ("layout/npc_recommend_title_layout_0".equals(tag)) {
            return new RecommendTitleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_recommend_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_REMARKFRAGMENT: {
          if ("layout/npc_remark_fragment_0".equals(tag)) {
            return new RemarkFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_remark_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if ("layout/npc_search_fragment_0".equals(tag)) {
            return new SearchFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SQUAREFRAGMENT: {
          if ("layout/npc_square_fragment_0".equals(tag)) {
            return new SquareFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_square_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UPDATELOOKLAYOUT: {
          if ("layout/npc_update_look_layout_0".equals(tag)) {
            return new NpcUpdateLookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for npc_update_look_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in the table, because every one of the 31 cases
    // either returns or throws.
    return null;
  }

  /**
   * The multi-view variant checks the first view's tag, and every path through it ends in a null
   * return or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] access
    // below from failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. For a layout of this package an untagged first view
      // throws, and any other outcome falls through to the null below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the view tag: a tag such as "layout/npc_list_item_0" yields
   * R.layout.npc_list_item. A null tag and an unknown tag both give 0, so a caller cannot tell
   * them apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds boxed Integer values, so the null check is needed; unboxing the null that get
    // returns for a missing tag would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding variable id. For example, 8 gives "model", and 0 gives "_all".
   * An id outside 0 to 10 gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding new mapper instances. The androidx base adapters mapper
    // comes first, and the common util package's mapper comes second.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
    return result;
  }

  // Binding variable ids mapped to their names.
  public static class InnerBrLookup {
    /**
     * Id 0 is "_all", and ids 1 to 10 follow the variable names in alphabetical order, from isBeta
     * to view. The capacity of 11 equals the number of entries put in the static block.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isBeta");
      sKeys.put(2, "isFreezing");
      sKeys.put(3, "isMine");
      sKeys.put(4, "isOfficial");
      sKeys.put(5, "isPublic");
      sKeys.put(6, "isReviewing");
      sKeys.put(7, "isVisible");
      sKeys.put(8, "model");
      sKeys.put(9, "origin");
      sKeys.put(10, "view");
    }

    /**
     * The private constructor keeps the class a pure holder for its static table; it cannot be
     * instantiated from outside.
     */
    private InnerBrLookup() {}
  }

  // Layout tags mapped to their layout resource ids.
  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against. Values are the same
     * R.layout ids that serve as keys in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Every layout listed here also appears in INTERNAL_LAYOUT_ID_LOOKUP, so an id returned by
      // getLayoutId can be passed straight to getDataBinder. For npc_square_fragment that round
      // trip goes from the tag to R.layout.npc_square_fragment, then to constant 30, and ends in a
      // SquareFragmentBinding.
      sKeys.put("layout/npc_about_fragment_0", R.layout.npc_about_fragment);
      sKeys.put("layout/npc_achievement_fragment_0", R.layout.npc_achievement_fragment);
      sKeys.put("layout/npc_achievement_go_to_chat_task_item_0", R.layout.npc_achievement_go_to_chat_task_item);
      sKeys.put("layout/npc_achievement_list_item_0", R.layout.npc_achievement_list_item);
      sKeys.put("layout/npc_banner_list_header_item_0", R.layout.npc_banner_list_header_item);
      sKeys.put("layout/npc_banner_list_header_layout_0", R.layout.npc_banner_list_header_layout);
      sKeys.put("layout/npc_big_card_list_item_0", R.layout.npc_big_card_list_item);
      sKeys.put("layout/npc_chat_fragment_0", R.layout.npc_chat_fragment);
      sKeys.put("layout/npc_chat_list_fragment_0", R.layout.npc_chat_list_fragment);
      sKeys.put("layout/npc_chat_list_header_item_0", R.layout.npc_chat_list_header_item);
      sKeys.put("layout/npc_chat_list_header_layout_0", R.layout.npc_chat_list_header_layout);
      sKeys.put("layout/npc_detail_fragment_0", R.layout.npc_detail_fragment);
      sKeys.put("layout/npc_detail_send_msg_dialog_0", R.layout.npc_detail_send_msg_dialog);
      sKeys.put("layout/npc_detail_upgrade_look_dialog_0", R.layout.npc_detail_upgrade_look_dialog);
      sKeys.put("layout/npc_indicator_item_0", R.layout.npc_indicator_item);
      sKeys.put("layout/npc_list_item_0", R.layout.npc_list_item);
      sKeys.put("layout/npc_my_list_fragment_0", R.layout.npc_my_list_fragment);
      sKeys.put("layout/npc_private_gallery_layout_0", R.layout.npc_private_gallery_layout);
      sKeys.put("layout/npc_rank_fragment_0", R.layout.npc_rank_fragment);
      sKeys.put("layout/npc_rank_item_0", R.layout.npc_rank_item);
      sKeys.put("layout/npc_rank_list_item_0", R.layout.npc_rank_list_item);
      sKeys.put("layout/npc_rank_tab_item_0", R.layout.npc_rank_tab_item);
      sKeys.put("layout/npc_rank_top_item_0", R.layout.npc_rank_top_item);
      sKeys.put("layout/npc_rec_list_item_0", R.layout.npc_rec_list_item);
      sKeys.put("layout/npc_rec_list_layout_0", R.layout.npc_rec_list_layout);
      sKeys.put("layout/npc_recommend_list_fragment_0", R.layout.npc_recommend_list_fragment);
      sKeys.put("layout/npc_recommend_title_layout_0", R.layout.npc_recommend_title_layout);
      sKeys.put("layout/npc_remark_fragment_0", R.layout.npc_remark_fragment);
      sKeys.put("layout/npc_search_fragment_0", R.layout.npc_search_fragment);
      sKeys.put("layout/npc_square_fragment_0", R.layout.npc_square_fragment);
      sKeys.put("layout/npc_update_look_layout_0", R.layout.npc_update_look_layout);
    }

    /**
     * Like InnerBrLookup, this class only carries its static map, and the private constructor
     * prevents instances from being created.
     */
    private InnerLayoutIdLookup() {}
  }
}
