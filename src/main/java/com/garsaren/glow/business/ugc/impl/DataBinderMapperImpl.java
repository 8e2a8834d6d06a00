/*
 * Turns this module's layout resource ids into data-binding objects for inflated views, and maps
 * in the other direction from root tags back to layout ids. A layout id first becomes a small
 * local code through LAYOUT_CODES. getDataBinder then switches on that code, compares the root
 * view's tag with the one expected "layout/<name>_0" string, and constructs the matching binding
 * or throws. getLayoutId resolves a tag through LayoutIdsByTag, and convertBrIdToString resolves a
 * bindable-property id through BrNames. The three static tables are filled once in static
 * initializers, and the code shown only reads them afterwards.
 */
package com.garsaren.glow.business.ugc.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AvatarFeedbackDialogBinding;
import unnamed.AvatarFeedbackPicItemBinding;
import unnamed.AvatarFeedbackReasonItemBinding;
import unnamed.AvatarItemBinding;
import unnamed.AvatarPreviewCoverBinding;
import unnamed.AvatarTemplateContainerFragmentBinding;
import unnamed.AvatarTemplateFragmentBinding;
import unnamed.UgcAvatarTemplateItemBinding;
import unnamed.ConnectNpcBottomSheetFragmentBinding;
import unnamed.ConnectNpcItemBinding;
import unnamed.ConnectNpcListFragmentBinding;
import unnamed.UgcEditFragmentBinding;
import com.garsaren.glow.business.ugc.impl.databinding.UgcImagePreviewFragmentBinding;
import com.garsaren.glow.business.ugc.impl.databinding.UgcImagePreviewItemBinding;
import unnamed.NpcAvatarBatchFragmentBinding;
import unnamed.NpcAvatarSelectDialogBinding;
import unnamed.NpcAvatarStyleDialogBinding;
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcFragmentBinding;
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcGuideDialogBinding;
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcStep2FragmentBinding;
import unnamed.UgcNpcStep3FragmentBinding;
import unnamed.UgcPrivateGalleryFragmentBindingImpl;
import com.garsaren.glow.business.ugc.impl.databinding.UgcPrivateGalleryItem1Binding;
import unnamed.UgcPrivateGalleryItem2Binding;
import unnamed.UgcPrivateGalleryItem3Binding;
import unnamed.UgcPromptDialogBinding;
import unnamed.TagLayoutBinding;
import unnamed.UgcVoiceItemBinding;
import unnamed.WallFragmentBinding;

/**
 * All state lives in the static tables below, so an instance carries nothing of its own, and two
 * instances answer every call identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The codes 27 to 32 continue the run 1 to 26 of the LAYOUT_CODE_ constants, and both sets
     * feed one switch in getDataBinder. Across both sets each value must be distinct and greater
     * than zero, because a lookup result of 0 is read as "not a layout of this module".
     */
    private static final int LAYOUT_ID_ITEM3 = 27;

    private static final int LAYOUT_ID_PROMPT_DIALOG = 28;
    private static final int LAYOUT_ID_TAG = 29;
    private static final int LAYOUT_ID_TOPIC_FRAGMENT = 30;
    private static final int LAYOUT_ID_VOICE_ITEM = 31;
    private static final int LAYOUT_ID_WALL_FRAGMENT = 32;
    /**
     * Code 1 is the lowest code used. The value 0 is never assigned to a layout, because
     * SparseIntArray.get returns 0 for a key it does not hold.
     */
    private static final int LAYOUT_CODE_AVATAR_FEEDBACK_DIALOG = 1;
    private static final int LAYOUT_CODE_AVATAR_FEEDBACK_PIC_ITEM = 2;
    private static final int LAYOUT_CODE_AVATAR_FEEDBACK_REASON_ITEM = 3;
    private static final int LAYOUT_CODE_AVATAR_ITEM = 4;
    private static final int LAYOUT_CODE_AVATAR_PREVIEW_COVER = 5;
    private static final int LAYOUT_CODE_AVATAR_TEMPLATE_CONTAINER_FRAGMENT = 6;
    private static final int LAYOUT_CODE_AVATAR_TEMPLATE_FRAGMENT = 7;
    private static final int LAYOUT_CODE_AVATAR_TEMPLATE_ITEM = 8;
    private static final int LAYOUT_CODE_CONNECT_NPC_BOTTOM_SHEET_FRAGMENT = 9;
    private static final int LAYOUT_CODE_CONNECT_NPC_ITEM = 10;
    private static final int LAYOUT_CODE_CONNECT_NPC_LIST_FRAGMENT = 11;
    private static final int LAYOUT_CODE_EDIT_FRAGMENT = 12;
    private static final int LAYOUT_CODE_IMAGE_PREVIEW_FRAGMENT = 13;
    private static final int LAYOUT_CODE_IMAGE_PREVIEW_ITEM = 14;
    private static final int LAYOUT_CODE_NPC_AVATAR_BATCH_FRAGMENT = 15;
    private static final int LAYOUT_CODE_NPC_AVATAR_SELECT_DIALOG = 16;
    private static final int LAYOUT_CODE_NPC_AVATAR_STYLE_DIALOG = 17;
    private static final int LAYOUT_CODE_NPC_FRAGMENT = 18;
    private static final int LAYOUT_CODE_NPC_GUIDE_DIALOG = 19;
    private static final int LAYOUT_CODE_NPC_STEP1_FRAGMENT = 20;
    private static final int LAYOUT_CODE_NPC_STEP2_FRAGMENT = 21;
    private static final int LAYOUT_CODE_NPC_STEP3_FRAGMENT = 22;
    private static final int LAYOUT_CODE_NPC_STEP4_FRAGMENT = 23;
    private static final int LAYOUT_CODE_PRIVATE_GALLERY_FRAGMENT = 24;
    private static final int LAYOUT_CODE_PRIVATE_GALLERY_ITEM1 = 25;
    private static final int LAYOUT_CODE_PRIVATE_GALLERY_ITEM2 = 26;
    /**
     * Keys are R.layout ids and values are local codes. The capacity of 32 equals the 32 entries
     * put below, so the array does not grow while the class initializes.
     */
    private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(32);
    static {
        // A second put with the same R.layout id would overwrite the earlier code, so each layout
        // listed here must be a distinct resource.
        LAYOUT_CODES.put(R.layout.ugc_avatar_feedback_dialog, LAYOUT_CODE_AVATAR_FEEDBACK_DIALOG);
        LAYOUT_CODES.put(R.layout.ugc_avatar_feedback_pic_item, LAYOUT_CODE_AVATAR_FEEDBACK_PIC_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_avatar_feedback_reason_item, LAYOUT_CODE_AVATAR_FEEDBACK_REASON_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_avatar_item, LAYOUT_CODE_AVATAR_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_avatar_preview_cover, LAYOUT_CODE_AVATAR_PREVIEW_COVER);
        LAYOUT_CODES.put(R.layout.ugc_avatar_template_contaier_fragment, LAYOUT_CODE_AVATAR_TEMPLATE_CONTAINER_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_avatar_template_fragment, LAYOUT_CODE_AVATAR_TEMPLATE_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_avatar_template_item, LAYOUT_CODE_AVATAR_TEMPLATE_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_connect_npc_bottom_sheet_fragment, LAYOUT_CODE_CONNECT_NPC_BOTTOM_SHEET_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_connect_npc_item, LAYOUT_CODE_CONNECT_NPC_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_connect_npc_list_fragment, LAYOUT_CODE_CONNECT_NPC_LIST_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_edit_fragment, LAYOUT_CODE_EDIT_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_image_preview_fragment, LAYOUT_CODE_IMAGE_PREVIEW_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_image_preview_item, LAYOUT_CODE_IMAGE_PREVIEW_ITEM);
        LAYOUT_CODES.put(R.layout.ugc_npc_avatar_batch_fragment, LAYOUT_CODE_NPC_AVATAR_BATCH_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_npc_avatar_select_dialog, LAYOUT_CODE_NPC_AVATAR_SELECT_DIALOG);
        LAYOUT_CODES.put(R.layout.ugc_npc_avatar_style_dialog, LAYOUT_CODE_NPC_AVATAR_STYLE_DIALOG);
        LAYOUT_CODES.put(R.layout.ugc_npc_fragment, LAYOUT_CODE_NPC_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_npc_guide_dialog, LAYOUT_CODE_NPC_GUIDE_DIALOG);
        // This maps to code 20, so getDataBinder reaches that case and returns null directly
        // instead of falling through to its final return.
        LAYOUT_CODES.put(R.layout.ugc_npc_step1_fragment, LAYOUT_CODE_NPC_STEP1_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_npc_step2_fragment, LAYOUT_CODE_NPC_STEP2_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_npc_step3_fragment, LAYOUT_CODE_NPC_STEP3_FRAGMENT);
        // This maps to code 23, whose case in getDataBinder likewise returns null without
        // constructing anything.
        LAYOUT_CODES.put(R.layout.ugc_npc_step4_fragment, LAYOUT_CODE_NPC_STEP4_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_private_gallery_fragment, LAYOUT_CODE_PRIVATE_GALLERY_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_private_gallery_item1, LAYOUT_CODE_PRIVATE_GALLERY_ITEM1);
        LAYOUT_CODES.put(R.layout.ugc_private_gallery_item2, LAYOUT_CODE_PRIVATE_GALLERY_ITEM2);
        // From here on the values are the LAYOUT_ID_ constants. Adding a layout takes three
        // matching edits: an entry here, a case in getDataBinder, and a tag entry in
        // LayoutIdsByTag.
        LAYOUT_CODES.put(R.layout.ugc_private_gallery_item3, LAYOUT_ID_ITEM3);
        LAYOUT_CODES.put(R.layout.ugc_prompt_dialog, LAYOUT_ID_PROMPT_DIALOG);
        LAYOUT_CODES.put(R.layout.ugc_tag_layout, LAYOUT_ID_TAG);
        // This maps to code 30, whose case returns null. Its tag is still listed in
        // LayoutIdsByTag, so getLayoutId resolves it.
        LAYOUT_CODES.put(R.layout.ugc_topic_fragment, LAYOUT_ID_TOPIC_FRAGMENT);
        LAYOUT_CODES.put(R.layout.ugc_voice_item, LAYOUT_ID_VOICE_ITEM);
        // The resource name here is ugc_wall_frament, and the tag compared in getDataBinder
        // repeats that exact spelling.
        LAYOUT_CODES.put(R.layout.ugc_wall_frament, LAYOUT_ID_WALL_FRAGMENT);
    }

    /**
     * Returns the mappers from the base adapters library and from com.garsaren.glow.common.util
     * alongside this one. Layouts and BR ids defined in those modules are resolved by them, not
     * here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 covers exactly the two mappers added below, and each call builds a new
        // list holding new mapper instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.garsaren.glow.common.util.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id with no entry, so only the ids 0 to 12 give a
        // name. For example, 9 gives "item", 0 gives "_all", and 13 gives null.
        return BrNames.BR_NAMES.get(id);
    }

    /**
     * Handles layouts whose root is a single view. It returns null when the layout id is unknown
     * to LAYOUT_CODES or when the matched case returns null. It throws RuntimeException when the
     * root has no tag, and IllegalArgumentException when the tag does not match the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An R.layout id that is not in the table yields 0 here, which skips the whole block and
        // reaches the final return null.
        int localizedLayoutId = LAYOUT_CODES.get(layoutId);
        if(localizedLayoutId > 0) {
            // The null-tag check runs before the switch, so it applies to every mapped code,
            // including the three cases that return null without building a binding.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every one of the 32 codes has a case here, and each case either returns or throws.
            // Example: R.layout.ugc_voice_item maps to 31; a root tagged "layout/ugc_voice_item_0"
            // yields a new UgcVoiceItemBinding, and any other tag throws with that tag in the
            // message.
            switch(localizedLayoutId) {
                case  LAYOUT_CODE_AVATAR_FEEDBACK_DIALOG: {
                    // The constant string calls equals on the tag, so a tag that is not a String
                    // fails the comparison and reaches the throw rather than a ClassCastException.
                    if ("layout/ugc_avatar_feedback_dialog_0".equals(tag)) {
                        return new AvatarFeedbackDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_feedback_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_FEEDBACK_PIC_ITEM: {
                    if ("layout/ugc_avatar_feedback_pic_item_0".equals(tag)) {
                        return new AvatarFeedbackPicItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_feedback_pic_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_FEEDBACK_REASON_ITEM: {
                    if ("layout/ugc_avatar_feedback_reason_item_0".equals(tag)) {
                        return new AvatarFeedbackReasonItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_feedback_reason_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_ITEM: {
                    if ("layout/ugc_avatar_item_0".equals(tag)) {
                        return new AvatarItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_PREVIEW_COVER: {
                    if ("layout/ugc_avatar_preview_cover_0".equals(tag)) {
                        return new AvatarPreviewCoverBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_preview_cover is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_TEMPLATE_CONTAINER_FRAGMENT: {
                    // The compared string has to match the resource name character for character,
                    // including its spelling of "contaier". If it differed, a correctly inflated
                    // view of this layout would throw.
                    if ("layout/ugc_avatar_template_contaier_fragment_0".equals(tag)) {
                        return new AvatarTemplateContainerFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_template_contaier_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_TEMPLATE_FRAGMENT: {
                    if ("layout/ugc_avatar_template_fragment_0".equals(tag)) {
                        return new AvatarTemplateFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_template_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_AVATAR_TEMPLATE_ITEM: {
                    if ("layout/ugc_avatar_template_item_0".equals(tag)) {
                        // The mapping goes from tag to constructed class. The class name's prefix
                        // plays no part, so this case differs from its neighbours only in which
                        // type it instantiates.
                        return new UgcAvatarTemplateItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_avatar_template_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_CONNECT_NPC_BOTTOM_SHEET_FRAGMENT: {
                    if ("layout/ugc_connect_npc_bottom_sheet_fragment_0".equals(tag)) {
                        return new ConnectNpcBottomSheetFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_connect_npc_bottom_sheet_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_CONNECT_NPC_ITEM: {
                    if ("layout/ugc_connect_npc_item_0".equals(tag)) {
                        return new ConnectNpcItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_connect_npc_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_CONNECT_NPC_LIST_FRAGMENT: {
                    if ("layout/ugc_connect_npc_list_fragment_0".equals(tag)) {
                        return new ConnectNpcListFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_connect_npc_list_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_EDIT_FRAGMENT: {
                    if ("layout/ugc_edit_fragment_0".equals(tag)) {
                        return new UgcEditFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_edit_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_IMAGE_PREVIEW_FRAGMENT: {
                    if ("layout/ugc_image_preview_fragment_0".equals(tag)) {
                        return new UgcImagePreviewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_image_preview_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_IMAGE_PREVIEW_ITEM: {
                    if ("layout/ugc_image_preview_item_0".equals(tag)) {
                        return new UgcImagePreviewItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_image_preview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_AVATAR_BATCH_FRAGMENT: {
                    if ("layout/ugc_npc_avatar_batch_fragment_0".equals(tag)) {
                        return new NpcAvatarBatchFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_avatar_batch_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_AVATAR_SELECT_DIALOG: {
                    if ("layout/ugc_npc_avatar_select_dialog_0".equals(tag)) {
                        return new NpcAvatarSelectDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_avatar_select_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_AVATAR_STYLE_DIALOG: {
                    if ("layout/ugc_npc_avatar_style_dialog_0".equals(tag)) {
                        return new NpcAvatarStyleDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_avatar_style_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_FRAGMENT: {
                    if ("layout/ugc_npc_fragment_0".equals(tag)) {
                        return new UgcNpcFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_GUIDE_DIALOG: {
                    if ("layout/ugc_npc_guide_dialog_0".equals(tag)) {
                        return new UgcNpcGuideDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_guide_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_STEP1_FRAGMENT: {
                    // ugc_npc_step1_fragment is bound by UgcNpcStep1FragmentBinding, which its bind() makes directly
                    // (the layout's root has no tag), so no data binding is made for it here.
                    return null;
                }
                case  LAYOUT_CODE_NPC_STEP2_FRAGMENT: {
                    if ("layout/ugc_npc_step2_fragment_0".equals(tag)) {
                        return new UgcNpcStep2FragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_step2_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_STEP3_FRAGMENT: {
                    if ("layout/ugc_npc_step3_fragment_0".equals(tag)) {
                        return new UgcNpcStep3FragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_npc_step3_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_NPC_STEP4_FRAGMENT: {
                    // UgcNpcStep4BindingImpl, the binding of ugc_npc_step4_fragment, still waits in src/excluded/java
                    // (its base class is not written yet), so none is made for it here.
                    return null;
                }
                case  LAYOUT_CODE_PRIVATE_GALLERY_FRAGMENT: {
                    if ("layout/ugc_private_gallery_fragment_0".equals(tag)) {
                        // Here the constructed type is UgcPrivateGalleryFragmentBindingImpl, and
                        // it still receives the same component and root view as the other cases.
                        return new UgcPrivateGalleryFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_private_gallery_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_PRIVATE_GALLERY_ITEM1: {
                    if ("layout/ugc_private_gallery_item1_0".equals(tag)) {
                        return new UgcPrivateGalleryItem1Binding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_private_gallery_item1 is invalid. Received: " + tag);
                }
                case  LAYOUT_CODE_PRIVATE_GALLERY_ITEM2: {
                    if ("layout/ugc_private_gallery_item2_0".equals(tag)) {
                        return new UgcPrivateGalleryItem2Binding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_private_gallery_item2 is invalid. Received: " + tag);
                }
                // Code 27 comes from LAYOUT_ID_ITEM3, which is the value the static block stores
                // for R.layout.ugc_private_gallery_item3.
                case  LAYOUT_ID_ITEM3: {
                    if ("layout/ugc_private_gallery_item3_0".equals(tag)) {
                        return new UgcPrivateGalleryItem3Binding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_private_gallery_item3 is invalid. Received: " + tag);
                }
                case  LAYOUT_ID_PROMPT_DIALOG: {
                    if ("layout/ugc_prompt_dialog_0".equals(tag)) {
                        return new UgcPromptDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_prompt_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_ID_TAG: {
                    if ("layout/ugc_tag_layout_0".equals(tag)) {
                        return new TagLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_tag_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ID_TOPIC_FRAGMENT: {
                    // UgcTopicDetailBindingImpl, the binding of ugc_topic_fragment, still waits in src/excluded/java
                    // (its base class is not written yet), so none is made for it here.
                    return null;
                }
                case  LAYOUT_ID_VOICE_ITEM: {
                    if ("layout/ugc_voice_item_0".equals(tag)) {
                        return new UgcVoiceItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_voice_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ID_WALL_FRAGMENT: {
                    // The tag keeps the spelling "frament" from R.layout.ugc_wall_frament. It must
                    // also equal the key used in LayoutIdsByTag, or the two directions of lookup
                    // would disagree.
                    if ("layout/ugc_wall_frament_0".equals(tag)) {
                        return new WallFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ugc_wall_frament is invalid. Received: " + tag);
                }
            }
        }
        // This line is reached only when the lookup above gave 0, meaning the layout id is not in
        // LAYOUT_CODES.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0. The map lookup below would give the same result, since no null key
        // is ever put into it.
        if (tag == null) {
            return 0;
        }
        // An unknown tag such as "layout/other_0" gets null from the map and ends as 0. The
        // unboxing of tmpVal happens only after the null test, so it cannot throw a
        // NullPointerException. "layout/ugc_tag_layout_0" gives R.layout.ugc_tag_layout.
        Integer tmpVal = LayoutIdsByTag.LAYOUT_IDS_BY_TAG.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // The lookup follows the same rule as the single-view method: 0 means the layout id is not
        // from this module.
        int localizedLayoutId = LAYOUT_CODES.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined, and only for null. Every path through this
            // method either throws here or returns null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Holds the names of the bindable-property ids, 0 to 12. Id 0 is "_all", the data-binding name
     * used when every property is notified at once.
     */
    public static class BrNames {
        /**
         * There are 13 entries for a capacity of 13, with keys running contiguously from 0. A new
         * property needs its id added here, or convertBrIdToString returns null for it.
         */
        public static final SparseArray<String> BR_NAMES = new SparseArray<String>(13);
        static {
            BR_NAMES.put(0, "_all");
            BR_NAMES.put(1, "index");
            BR_NAMES.put(2, "isBeta");
            BR_NAMES.put(3, "isFreezing");
            BR_NAMES.put(4, "isMine");
            BR_NAMES.put(5, "isOfficial");
            BR_NAMES.put(6, "isPublic");
            BR_NAMES.put(7, "isReviewing");
            BR_NAMES.put(8, "isVisible");
            BR_NAMES.put(9, "item");
            BR_NAMES.put(10, "model");
            BR_NAMES.put(11, "origin");
            BR_NAMES.put(12, "view");
        }

        /**
         * The private constructor keeps the class from being instantiated, since only its static
         * table is used.
         */
        private BrNames() {}
    }
    /**
     * This table inverts the tag strings that getDataBinder compares. It has one entry for each of
     * the 32 layouts in LAYOUT_CODES, including the three whose cases return null.
     */
    public static class LayoutIdsByTag {
        /**
         * The argument is an initial capacity, not a limit. With HashMap's default load factor of
         * 0.75, a capacity of 32 holds 24 entries before the table doubles to 64, and the 32 puts
         * below pass that point.
         */
        public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(32);
        static {
            // Each key must equal, character for character, the string compared in the matching
            // case of getDataBinder. Otherwise getLayoutId would resolve a layout whose binding
            // then throws IllegalArgumentException for the same tag.
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_feedback_dialog_0", R.layout.ugc_avatar_feedback_dialog);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_feedback_pic_item_0", R.layout.ugc_avatar_feedback_pic_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_feedback_reason_item_0", R.layout.ugc_avatar_feedback_reason_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_item_0", R.layout.ugc_avatar_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_preview_cover_0", R.layout.ugc_avatar_preview_cover);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_template_contaier_fragment_0", R.layout.ugc_avatar_template_contaier_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_template_fragment_0", R.layout.ugc_avatar_template_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_avatar_template_item_0", R.layout.ugc_avatar_template_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_connect_npc_bottom_sheet_fragment_0", R.layout.ugc_connect_npc_bottom_sheet_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_connect_npc_item_0", R.layout.ugc_connect_npc_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_connect_npc_list_fragment_0", R.layout.ugc_connect_npc_list_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_edit_fragment_0", R.layout.ugc_edit_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_image_preview_fragment_0", R.layout.ugc_image_preview_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_image_preview_item_0", R.layout.ugc_image_preview_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_avatar_batch_fragment_0", R.layout.ugc_npc_avatar_batch_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_avatar_select_dialog_0", R.layout.ugc_npc_avatar_select_dialog);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_avatar_style_dialog_0", R.layout.ugc_npc_avatar_style_dialog);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_fragment_0", R.layout.ugc_npc_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_guide_dialog_0", R.layout.ugc_npc_guide_dialog);
            // The step1, step4 and topic tags resolve to real layout ids here, although
            // getDataBinder returns null for those three layouts.
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_step1_fragment_0", R.layout.ugc_npc_step1_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_step2_fragment_0", R.layout.ugc_npc_step2_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_step3_fragment_0", R.layout.ugc_npc_step3_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_npc_step4_fragment_0", R.layout.ugc_npc_step4_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_private_gallery_fragment_0", R.layout.ugc_private_gallery_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_private_gallery_item1_0", R.layout.ugc_private_gallery_item1);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_private_gallery_item2_0", R.layout.ugc_private_gallery_item2);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_private_gallery_item3_0", R.layout.ugc_private_gallery_item3);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_prompt_dialog_0", R.layout.ugc_prompt_dialog);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_tag_layout_0", R.layout.ugc_tag_layout);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_topic_fragment_0", R.layout.ugc_topic_fragment);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_voice_item_0", R.layout.ugc_voice_item);
            LAYOUT_IDS_BY_TAG.put("layout/ugc_wall_frament_0", R.layout.ugc_wall_frament);
        }

        /**
         * The private constructor leaves the class usable only through its static map.
         */
        private LayoutIdsByTag() {}
    }
}
