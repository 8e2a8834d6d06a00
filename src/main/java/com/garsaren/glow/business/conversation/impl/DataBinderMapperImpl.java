/*
 * Maps the conversation module's layouts to their binding classes so a binding can be built from
 * an inflated root view. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that number and checks the root view's
 * tag before constructing the binding. getLayoutId runs the other way, from a root tag string to a
 * layout resource id, and convertBrIdToString turns a binding id into a property name. All tables
 * are static, filled once when their class loads, and only read afterwards.
 */
package com.garsaren.glow.business.conversation.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ConversationAiBottomBarLayoutBinding;
import unnamed.ConversationMemoryRecordListFragmentBinding;
import unnamed.MemoryItemBinding;
import unnamed.ConversationCreateMemoryBinding2;
import unnamed.ConversationMessageBinding2;
import unnamed.ConversationTabMoreNpcItemBinding;
import unnamed.ConversationAiMessageLoadingItemBinding2;
import unnamed.ConversationFragmentBindingImpl;
import unnamed.ConversationTabNpcListItemBinding;
import com.garsaren.glow.business.conversation.impl.databinding.ConversationAsideMessageItemBinding;
import unnamed.ConversationFeedbackListItemBinding;
import com.garsaren.glow.business.conversation.impl.databinding.ConversationTimelineItemBinding;
import unnamed.ConversationFeedbackTitleListItemBinding;
import unnamed.ConversationBackupBottomListItemBinding;
import unnamed.ConversationFunctionListItemBinding;
import unnamed.ConversationGuideAsideMessageItemBinding;
import unnamed.ConversationTopicListItemBinding;
import unnamed.ConversationBackupUserEditEntryListItemBinding;
import unnamed.ItemBindingBase;
import unnamed.ConversationUserBackupMessageItemBinding;
import unnamed.ConversationBackupUserEditedMessageListItemBinding;
import unnamed.ConversationImageLoadStateLyBinding;
import unnamed.ConversationMyNpcMemoryListEmptyBinding;
import unnamed.ConversationUserMessageItemBinding;
import unnamed.ConversationNpcInvalidAsideMessageItemBinding;
import unnamed.ConversationQuestionMessageItemBinding;
import unnamed.ConversationChatRecordListFragmentBinding;
import unnamed.ConversationReplaceMessageFragmentBinding2;
import unnamed.FunctionTabsBinding;
import unnamed.ConversationMemoryDetailBinding;
import unnamed.ConversationContainerFragmentBinding;
import unnamed.ConversationMessageBinding3;
import unnamed.ConversationCreateCoverBinding;

/**
 * Keeps no per-instance state, so separate instances answer every lookup the same way from the
 * shared static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout numbers run from 1 to 40, one per layout, and only their uniqueness and
     * positivity matter: getDataBinder treats 0, the SparseIntArray default for a missing key, as
     * "not one of these layouts", so no constant may be 0.
     */
    private static final int LAYOUT_MEMORYRECORDLISTFRAGMENT = 27;

    private static final int LAYOUT_MULTISELECT = 28;

    private static final int LAYOUT_MYNPCMEMORYLISTEMPTY = 29;

    private static final int LAYOUT_NPCINVALIDASIDEMESSAGEITEM = 30;

    private static final int LAYOUT_QUESTIONMESSAGEITEM = 31;

    private static final int LAYOUT_REPLACEMESSAGEFRAGMENT = 32;

    private static final int LAYOUT_RESETASIDEMESSAGEITEM = 33;

    private static final int LAYOUT_SIDEFUNCTIONFRAGMENT = 34;

    private static final int LAYOUT_TABMORENPCITEM = 35;

    private static final int LAYOUT_TABNPCLISTITEM = 36;

    private static final int LAYOUT_TIMELINEITEM = 37;

    private static final int LAYOUT_TOPICLISTITEM = 38;

    private static final int LAYOUT_USERBACKUPMESSAGEITEM = 39;

    private static final int LAYOUT_USERMESSAGEITEM = 40;

    /**
     * The declaration order of these constants does not affect lookups; what ties a layout to its
     * case is that this value appears both as a put target in the static block and as a case label
     * in getDataBinder.
     */
    private static final int LAYOUT_AIBOTTOMBARLAYOUT = 1;

    private static final int LAYOUT_AIMESSAGEBACKUPITEM = 2;

    private static final int LAYOUT_AIMESSAGEIMAGEITEM = 3;

    private static final int LAYOUT_AIMESSAGEITEM = 4;

    private static final int LAYOUT_AIMESSAGELOADINGITEM = 5;

    private static final int LAYOUT_ASIDEMESSAGEITEM = 6;

    private static final int LAYOUT_BACKUPBOTTOMLISTITEM = 7;

    private static final int LAYOUT_BACKUPMESSAGELISTITEM = 8;

    private static final int LAYOUT_BACKUPUSEREDITENTRYLISTITEM = 9;

    private static final int LAYOUT_BACKUPUSEREDITEDMESSAGELISTITEM = 10;

    private static final int LAYOUT_BADFEEDBACKFRAGMENT = 11;

    private static final int LAYOUT_CHATDISPLAYFRAGMENT = 12;

    private static final int LAYOUT_CHATRECORDLISTFRAGMENT = 13;

    private static final int LAYOUT_CONTAINERFRAGMENT = 14;

    private static final int LAYOUT_CREATECOVER = 15;

    private static final int LAYOUT_CREATEMEMORY = 16;

    private static final int LAYOUT_FEEDFRAGMENT = 17;

    private static final int LAYOUT_FEEDBACKLISTITEM = 18;

    private static final int LAYOUT_FEEDBACKTITLELISTITEM = 19;

    private static final int LAYOUT_FUNCTIONLISTITEM = 20;

    private static final int LAYOUT_GUIDEASIDEMESSAGEITEM = 21;

    private static final int LAYOUT_IMAGELOADSTATE = 22;

    private static final int LAYOUT_MEMORYDETAIL = 23;

    private static final int LAYOUT_MEMORYITEM = 24;

    private static final int LAYOUT_MEMORYRECORDFRAGMENT = 25;

    private static final int LAYOUT_MEMORYRECORDITEM = 26;

    /**
     * Keyed by the generated R.layout resource ids, which are large and sparse, with the dense
     * local numbers as values; the initial capacity of 40 matches the number of entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

    static {
        // Each layout needs one entry here: a layout whose resource id is absent maps to 0, so
        // getDataBinder returns null for it even though a matching case exists in the switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_ai_bottom_bar_layout, LAYOUT_AIBOTTOMBARLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_ai_message_backup_item, LAYOUT_AIMESSAGEBACKUPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_ai_message_image_item, LAYOUT_AIMESSAGEIMAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_ai_message_item, LAYOUT_AIMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_ai_message_loading_item, LAYOUT_AIMESSAGELOADINGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_aside_message_item, LAYOUT_ASIDEMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_backup_bottom_list_item, LAYOUT_BACKUPBOTTOMLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_backup_message_list_item, LAYOUT_BACKUPMESSAGELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_backup_user_edit_entry_list_item, LAYOUT_BACKUPUSEREDITENTRYLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_backup_user_edited_message_list_item, LAYOUT_BACKUPUSEREDITEDMESSAGELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_bad_feedback_fragment, LAYOUT_BADFEEDBACKFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_chat_display_fragment, LAYOUT_CHATDISPLAYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_chat_record_list_fragment, LAYOUT_CHATRECORDLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_container_fragment, LAYOUT_CONTAINERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_create_cover, LAYOUT_CREATECOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_create_memory, LAYOUT_CREATEMEMORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_feed_fragment, LAYOUT_FEEDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_feedback_list_item, LAYOUT_FEEDBACKLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_feedback_title_list_item, LAYOUT_FEEDBACKTITLELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_function_list_item, LAYOUT_FUNCTIONLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_guide_aside_message_item, LAYOUT_GUIDEASIDEMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_image_load_state_ly, LAYOUT_IMAGELOADSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_memory_detail, LAYOUT_MEMORYDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_memory_item, LAYOUT_MEMORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_memory_record_fragment, LAYOUT_MEMORYRECORDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_memory_record_item, LAYOUT_MEMORYRECORDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_memory_record_list_fragment, LAYOUT_MEMORYRECORDLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_multi_select, LAYOUT_MULTISELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_my_npc_memory_list_empty, LAYOUT_MYNPCMEMORYLISTEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_npc_invalid_aside_message_item, LAYOUT_NPCINVALIDASIDEMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_question_message_item, LAYOUT_QUESTIONMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_replace_message_fragment, LAYOUT_REPLACEMESSAGEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_reset_aside_message_item, LAYOUT_RESETASIDEMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_side_function_fragment, LAYOUT_SIDEFUNCTIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_tab_more_npc_item, LAYOUT_TABMORENPCITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_tab_npc_list_item, LAYOUT_TABNPCLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_timeline_item, LAYOUT_TIMELINEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_topic_list_item, LAYOUT_TOPICLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_user_backup_message_item, LAYOUT_USERBACKUPMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_user_message_item, LAYOUT_USERMESSAGEITEM);
    }

    /**
     * Lists the two further mappers whose entries are combined with this one's, the base adapters
     * mapper first; a new list and new mapper instances are built on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single inflated root view. The class to construct is chosen by the
     * local layout number, but only after the root tag confirms the view came from that layout; a
     * tag that does not match makes the call throw instead of binding the wrong class.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // For example, layoutId R.layout.conversation_memory_item gives 24, and case
        // LAYOUT_MEMORYITEM then requires the tag "layout/conversation_memory_item_0" and returns
        // a MemoryItemBinding; a resource id not in the table gives 0 and falls through to the
        // null at the end.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Any id not in the table skips every check, the tag check included, so untagged views of
        // other layouts pass through without an exception.
        if (localizedLayoutId > 0) {
            // The tag is read once, before the switch, so every case compares the same value.
            final Object tag = view.getTag();
            // A known layout whose root view carries no tag is an error for every case, including
            // the ones that would otherwise return null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each of the 40 local numbers has its own case, and there is no default branch.
            switch (localizedLayoutId) {
                // Cases follow one pattern: the literal is placed before equals, so a tag of
                // another type simply fails the comparison; the "_0" suffix is part of the
                // expected tag; a mismatch raises IllegalArgumentException quoting the received
                // tag.
                case  LAYOUT_AIBOTTOMBARLAYOUT: {
                    if ("layout/conversation_ai_bottom_bar_layout_0".equals(tag)) {
                        return new ConversationAiBottomBarLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_ai_bottom_bar_layout is invalid. Received: " + tag);
                }
                // The class constructed for a layout is fixed by its case and need not match the
                // layout name: here the backup item layout builds ConversationMessageBinding3,
                // while conversation_ai_message_item below builds ConversationMessageBinding2.
                case  LAYOUT_AIMESSAGEBACKUPITEM: {
                    if ("layout/conversation_ai_message_backup_item_0".equals(tag)) {
                        return new ConversationMessageBinding3(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_ai_message_backup_item is invalid. Received: " + tag);
                }
                // This case returns before any tag comparison, so every non-null tag, even a wrong
                // one, yields null here rather than an IllegalArgumentException.
                case  LAYOUT_AIMESSAGEIMAGEITEM: {
                    // ConversationMessageBinding, the binding of conversation_ai_message_image_item, still waits in src/excluded/java
                    // (its base class is not written yet), so none is made for it here.
                    return null;
                }
                case  LAYOUT_AIMESSAGEITEM: {
                    if ("layout/conversation_ai_message_item_0".equals(tag)) {
                        return new ConversationMessageBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_ai_message_item is invalid. Received: " + tag);
                }
                case  LAYOUT_AIMESSAGELOADINGITEM: {
                    if ("layout/conversation_ai_message_loading_item_0".equals(tag)) {
                        return new ConversationAiMessageLoadingItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_ai_message_loading_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ASIDEMESSAGEITEM: {
                    if ("layout/conversation_aside_message_item_0".equals(tag)) {
                        return new ConversationAsideMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_aside_message_item is invalid. Received: " + tag);
                }
                case  LAYOUT_BACKUPBOTTOMLISTITEM: {
                    if ("layout/conversation_backup_bottom_list_item_0".equals(tag)) {
                        return new ConversationBackupBottomListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_backup_bottom_list_item is invalid. Received: " + tag);
                }
                // Same shape as the case above: a null result with no tag comparison, so callers
                // asking for this layout must handle null.
                case  LAYOUT_BACKUPMESSAGELISTITEM: {
                    // conversation_backup_message_list_item is bound by the view binding ConversationBackupMessageListItemBinding (no root tag),
                    // so no data binding is made for it here.
                    return null;
                }
                case  LAYOUT_BACKUPUSEREDITENTRYLISTITEM: {
                    if ("layout/conversation_backup_user_edit_entry_list_item_0".equals(tag)) {
                        return new ConversationBackupUserEditEntryListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_backup_user_edit_entry_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_BACKUPUSEREDITEDMESSAGELISTITEM: {
                    if ("layout/conversation_backup_user_edited_message_list_item_0".equals(tag)) {
                        return new ConversationBackupUserEditedMessageListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_backup_user_edited_message_list_item is invalid. Received: " + tag);
                }
                // Null is returned for any non-null tag, although getLayoutId still returns this
                // layout's id for its tag string.
                case  LAYOUT_BADFEEDBACKFRAGMENT: {
                    // conversation_bad_feedback_fragment is bound by ConversationBadFeedbackFragmentBinding, which its bind() makes directly
                    // (the layout's root has no tag), so no data binding is made for it here.
                    return null;
                }
                // Null here too; a tagged view of this layout gets no binding from this mapper.
                case  LAYOUT_CHATDISPLAYFRAGMENT: {
                    // conversation_chat_display_fragment is bound by the view binding ConversationChatDisplayFragmentBinding (no root tag),
                    // so no data binding is made for it here.
                    return null;
                }
                case  LAYOUT_CHATRECORDLISTFRAGMENT: {
                    if ("layout/conversation_chat_record_list_fragment_0".equals(tag)) {
                        return new ConversationChatRecordListFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_chat_record_list_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTAINERFRAGMENT: {
                    if ("layout/conversation_container_fragment_0".equals(tag)) {
                        return new ConversationContainerFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_container_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CREATECOVER: {
                    if ("layout/conversation_create_cover_0".equals(tag)) {
                        return new ConversationCreateCoverBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_create_cover is invalid. Received: " + tag);
                }
                case  LAYOUT_CREATEMEMORY: {
                    if ("layout/conversation_create_memory_0".equals(tag)) {
                        return new ConversationCreateMemoryBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_create_memory is invalid. Received: " + tag);
                }
                // conversation_feed_fragment is bound by ConversationFragmentBindingImpl, while
                // the tag string and the exception text still use the layout name.
                case  LAYOUT_FEEDFRAGMENT: {
                    if ("layout/conversation_feed_fragment_0".equals(tag)) {
                        return new ConversationFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_feed_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_FEEDBACKLISTITEM: {
                    if ("layout/conversation_feedback_list_item_0".equals(tag)) {
                        return new ConversationFeedbackListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_feedback_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FEEDBACKTITLELISTITEM: {
                    if ("layout/conversation_feedback_title_list_item_0".equals(tag)) {
                        return new ConversationFeedbackTitleListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_feedback_title_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FUNCTIONLISTITEM: {
                    if ("layout/conversation_function_list_item_0".equals(tag)) {
                        return new ConversationFunctionListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_function_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GUIDEASIDEMESSAGEITEM: {
                    if ("layout/conversation_guide_aside_message_item_0".equals(tag)) {
                        return new ConversationGuideAsideMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_guide_aside_message_item is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGELOADSTATE: {
                    if ("layout/conversation_image_load_state_ly_0".equals(tag)) {
                        return new ConversationImageLoadStateLyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_image_load_state_ly is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMORYDETAIL: {
                    if ("layout/conversation_memory_detail_0".equals(tag)) {
                        return new ConversationMemoryDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_memory_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMORYITEM: {
                    if ("layout/conversation_memory_item_0".equals(tag)) {
                        return new MemoryItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_memory_item is invalid. Received: " + tag);
                }
                // Returns null for any non-null tag, like the other cases that construct no
                // binding.
                case  LAYOUT_MEMORYRECORDFRAGMENT: {
                    // conversation_memory_record_fragment is bound by the view binding ConversationMemoryRecordFragmentBinding (no root tag),
                    // so no data binding is made for it here.
                    return null;
                }
                // Null for any non-null tag, yet getLayoutId resolves
                // "layout/conversation_memory_record_item_0" to this layout.
                case  LAYOUT_MEMORYRECORDITEM: {
                    // ConversationHeaderBinding, the binding of conversation_memory_record_item, still waits in src/excluded/java
                    // (its base class is not written yet), so none is made for it here.
                    return null;
                }
                case  LAYOUT_MEMORYRECORDLISTFRAGMENT: {
                    if ("layout/conversation_memory_record_list_fragment_0".equals(tag)) {
                        return new ConversationMemoryRecordListFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_memory_record_list_fragment is invalid. Received: " + tag);
                }
                // ItemBindingBase is constructed with the same two arguments as in every other
                // case: the binding component passed in and the root view.
                case  LAYOUT_MULTISELECT: {
                    if ("layout/conversation_multi_select_0".equals(tag)) {
                        return new ItemBindingBase(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_multi_select is invalid. Received: " + tag);
                }
                case  LAYOUT_MYNPCMEMORYLISTEMPTY: {
                    if ("layout/conversation_my_npc_memory_list_empty_0".equals(tag)) {
                        return new ConversationMyNpcMemoryListEmptyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_my_npc_memory_list_empty is invalid. Received: " + tag);
                }
                case  LAYOUT_NPCINVALIDASIDEMESSAGEITEM: {
                    if ("layout/conversation_npc_invalid_aside_message_item_0".equals(tag)) {
                        return new ConversationNpcInvalidAsideMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_npc_invalid_aside_message_item is invalid. Received: " + tag);
                }
                case  LAYOUT_QUESTIONMESSAGEITEM: {
                    if ("layout/conversation_question_message_item_0".equals(tag)) {
                        return new ConversationQuestionMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_question_message_item is invalid. Received: " + tag);
                }
                case  LAYOUT_REPLACEMESSAGEFRAGMENT: {
                    if ("layout/conversation_replace_message_fragment_0".equals(tag)) {
                        return new ConversationReplaceMessageFragmentBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_replace_message_fragment is invalid. Received: " + tag);
                }
                // This is the last of the seven cases that return null without comparing the tag;
                // the others are the AI image item, backup message list item, bad feedback, chat
                // display, memory record fragment and memory record item layouts.
                case  LAYOUT_RESETASIDEMESSAGEITEM: {
                    // conversation_reset_aside_message_item is bound by the view binding ConversationResetAsideMessageItemBinding (no root tag),
                    // so no data binding is made for it here.
                    return null;
                }
                // The side function fragment layout builds FunctionTabsBinding; as elsewhere, the
                // expected tag comes from the layout name.
                case  LAYOUT_SIDEFUNCTIONFRAGMENT: {
                    if ("layout/conversation_side_function_fragment_0".equals(tag)) {
                        return new FunctionTabsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_side_function_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_TABMORENPCITEM: {
                    if ("layout/conversation_tab_more_npc_item_0".equals(tag)) {
                        return new ConversationTabMoreNpcItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_tab_more_npc_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TABNPCLISTITEM: {
                    if ("layout/conversation_tab_npc_list_item_0".equals(tag)) {
                        return new ConversationTabNpcListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_tab_npc_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TIMELINEITEM: {
                    if ("layout/conversation_timeline_item_0".equals(tag)) {
                        return new ConversationTimelineItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_timeline_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOPICLISTITEM: {
                    if ("layout/conversation_topic_list_item_0".equals(tag)) {
                        return new ConversationTopicListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_topic_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_USERBACKUPMESSAGEITEM: {
                    if ("layout/conversation_user_backup_message_item_0".equals(tag)) {
                        return new ConversationUserBackupMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_user_backup_message_item is invalid. Received: " + tag);
                }
                // This is the last case. A local number outside 1 to 40 cannot come from the table
                // above; if one did, it would leave the switch unmatched and reach the final
                // return.
                case  LAYOUT_USERMESSAGEITEM: {
                    if ("layout/conversation_user_message_item_0".equals(tag)) {
                        return new ConversationUserMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for conversation_user_message_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case
        // inside the switch returns or throws.
        return null;
    }

    /**
     * Reverse lookup from a root tag to a layout resource id. For example,
     * "layout/conversation_create_cover_0" gives R.layout.conversation_create_cover, while null or
     * an unknown tag gives 0. All 40 tags resolve, including the seven whose layouts getDataBinder
     * answers with null.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map returns null for a missing key, so the result is checked before unboxing to
        // avoid a NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Every path returns null. Before that, it runs the same tag check as the single-view
     * overload, but only on the first view; the remaining views are not looked at.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // A null or empty array returns null before the table is consulted, so views[0] below is
        // always in range.
        if (views == null || views.length == 0) {
            return null;
        }
        // An unknown layoutId gives 0 and goes straight to the null return, skipping the tag
        // check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; a null tag on a known layout throws, just as
            // in the single-view overload.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // The first view's tag is only validated; no binding is built from the array for any
        // layout.
        return null;
    }

    /**
     * Ids 0 to 11 map to property names; any other id, negative ones included, gets null from
     * SparseArray.get.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Binding ids here run 0 to 11, with the names in alphabetical order. The same number can name
     * a different property in another module's mapper: id 3 is "isLoadedFailed" here but "isMine"
     * in the ad module's table. The table is filled when convertBrIdToString first touches this
     * class.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(12);

        static {
            // Id 0 is "_all", the data binding id used to signal that every property changed.
            sKeys.put(0, "_all");
            sKeys.put(1, "isBeta");
            sKeys.put(2, "isFreezing");
            sKeys.put(3, "isLoadedFailed");
            sKeys.put(4, "isMine");
            sKeys.put(5, "isOfficial");
            sKeys.put(6, "isPublic");
            sKeys.put(7, "isReviewing");
            sKeys.put(8, "isVisible");
            sKeys.put(9, "model");
            sKeys.put(10, "origin");
            sKeys.put(11, "view");
        }

        /**
         * The private constructor leaves the static table as the class's only use.
         */
        private InnerBrLookup() {}
    }

    /**
     * Maps each of the 40 root tag strings to its layout resource id. Each key is the same string
     * that getDataBinder compares for that layout, so the key and the case's literal have to stay
     * identical for getLayoutId and getDataBinder to agree on a layout. The table is filled when
     * getLayoutId first touches this class, not when the outer class loads.
     */
    public static class InnerLayoutIdLookup {
        /**
         * The initial capacity of 40 is a HashMap sizing hint, not a limit; all 40 tags are put
         * below.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

        static {
            // Keys end in "_0", matching the literals in getDataBinder; this key is the exact
            // string that the LAYOUT_AIBOTTOMBARLAYOUT case compares.
            sKeys.put("layout/conversation_ai_bottom_bar_layout_0", R.layout.conversation_ai_bottom_bar_layout);
            sKeys.put("layout/conversation_ai_message_backup_item_0", R.layout.conversation_ai_message_backup_item);
            sKeys.put("layout/conversation_ai_message_image_item_0", R.layout.conversation_ai_message_image_item);
            sKeys.put("layout/conversation_ai_message_item_0", R.layout.conversation_ai_message_item);
            sKeys.put("layout/conversation_ai_message_loading_item_0", R.layout.conversation_ai_message_loading_item);
            sKeys.put("layout/conversation_aside_message_item_0", R.layout.conversation_aside_message_item);
            sKeys.put("layout/conversation_backup_bottom_list_item_0", R.layout.conversation_backup_bottom_list_item);
            sKeys.put("layout/conversation_backup_message_list_item_0", R.layout.conversation_backup_message_list_item);
            sKeys.put("layout/conversation_backup_user_edit_entry_list_item_0", R.layout.conversation_backup_user_edit_entry_list_item);
            sKeys.put("layout/conversation_backup_user_edited_message_list_item_0", R.layout.conversation_backup_user_edited_message_list_item);
            sKeys.put("layout/conversation_bad_feedback_fragment_0", R.layout.conversation_bad_feedback_fragment);
            sKeys.put("layout/conversation_chat_display_fragment_0", R.layout.conversation_chat_display_fragment);
            sKeys.put("layout/conversation_chat_record_list_fragment_0", R.layout.conversation_chat_record_list_fragment);
            sKeys.put("layout/conversation_container_fragment_0", R.layout.conversation_container_fragment);
            sKeys.put("layout/conversation_create_cover_0", R.layout.conversation_create_cover);
            sKeys.put("layout/conversation_create_memory_0", R.layout.conversation_create_memory);
            sKeys.put("layout/conversation_feed_fragment_0", R.layout.conversation_feed_fragment);
            sKeys.put("layout/conversation_feedback_list_item_0", R.layout.conversation_feedback_list_item);
            sKeys.put("layout/conversation_feedback_title_list_item_0", R.layout.conversation_feedback_title_list_item);
            sKeys.put("layout/conversation_function_list_item_0", R.layout.conversation_function_list_item);
            sKeys.put("layout/conversation_guide_aside_message_item_0", R.layout.conversation_guide_aside_message_item);
            sKeys.put("layout/conversation_image_load_state_ly_0", R.layout.conversation_image_load_state_ly);
            sKeys.put("layout/conversation_memory_detail_0", R.layout.conversation_memory_detail);
            sKeys.put("layout/conversation_memory_item_0", R.layout.conversation_memory_item);
            sKeys.put("layout/conversation_memory_record_fragment_0", R.layout.conversation_memory_record_fragment);
            sKeys.put("layout/conversation_memory_record_item_0", R.layout.conversation_memory_record_item);
            sKeys.put("layout/conversation_memory_record_list_fragment_0", R.layout.conversation_memory_record_list_fragment);
            sKeys.put("layout/conversation_multi_select_0", R.layout.conversation_multi_select);
            sKeys.put("layout/conversation_my_npc_memory_list_empty_0", R.layout.conversation_my_npc_memory_list_empty);
            sKeys.put("layout/conversation_npc_invalid_aside_message_item_0", R.layout.conversation_npc_invalid_aside_message_item);
            sKeys.put("layout/conversation_question_message_item_0", R.layout.conversation_question_message_item);
            sKeys.put("layout/conversation_replace_message_fragment_0", R.layout.conversation_replace_message_fragment);
            sKeys.put("layout/conversation_reset_aside_message_item_0", R.layout.conversation_reset_aside_message_item);
            sKeys.put("layout/conversation_side_function_fragment_0", R.layout.conversation_side_function_fragment);
            sKeys.put("layout/conversation_tab_more_npc_item_0", R.layout.conversation_tab_more_npc_item);
            sKeys.put("layout/conversation_tab_npc_list_item_0", R.layout.conversation_tab_npc_list_item);
            sKeys.put("layout/conversation_timeline_item_0", R.layout.conversation_timeline_item);
            sKeys.put("layout/conversation_topic_list_item_0", R.layout.conversation_topic_list_item);
            sKeys.put("layout/conversation_user_backup_message_item_0", R.layout.conversation_user_backup_message_item);
            sKeys.put("layout/conversation_user_message_item_0", R.layout.conversation_user_message_item);
        }

        private InnerLayoutIdLookup() {}
    }
}
