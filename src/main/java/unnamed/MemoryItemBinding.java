/*
 * Binds one memory list item to a MemoryItemAdapter.MemoryItemModel, set as the viewModel
 * variable, and to its MemoryItemViewHolder, set as the listener. Setters and five observed
 * LiveData fields OR bits into mDirtyFlags; executeBindings snapshots and clears them, re-reads
 * only the model values whose bits are set, then pushes text, visibility, avatar, list data and
 * adapter into the views. Bits 0x1 to 0x10 are LiveData slots 0 to 4, 0x20 is the model, 0x40 the
 * view holder and 0x80 full invalidation. Clicks on three views return through onItemClick by
 * source id and go to the view holder.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.memory.list.MemoryItemRecyclerView;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightConstraintLayout;
import com.garsaren.glow.common.ui.view.daynight.DayNightImageView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

import java.util.List;

public class MemoryItemBinding extends ConversationMemoryItemBinding implements ClickHandlerSetter.ActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        sViewIds = new SparseIntArray();
        // Only memoryItemIv is located by id, into slot 22; mapBindings fills the other slots from
        // the layout.
        sViewIds.put(R.id.memoryItemIv, 22);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final DayNightConstraintLayout rootLayout;
    @NonNull
    private final AvatarView avatarView;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final DayNightTextView titleText;
    @NonNull
    private final DayNightTextView subtitleText;
    @NonNull
    private final DayNightImageView iconFirst;
    @NonNull
    private final DayNightImageView iconSecond;
    @NonNull
    private final ImageView coverImage;
    @NonNull
    private final TextView countText;
    @NonNull
    private final DayNightTextView tagText;
    @NonNull
    private final DayNightTextView descriptionText;
    @NonNull
    private final View dividerTop;
    @NonNull
    private final View dividerBottom;
    // listeners
    @Nullable
    private final BindingCallback mCallback1;
    @Nullable
    private final BindingCallback mCallback2;
    @Nullable
    private final BindingCallback mCallback3;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the LiveData slots registered in executeBindings: 0 topicTextLive, 1
        // summaryLive, 2 likeLive, 3 npcLabelLive, 4 topicVisible. The handler names do not match
        // these sources, so go by the slot number.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeNameData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeVisibleFlag((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeSubtitleData((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeSelectedFlag((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is topicTextLive; bit 0x1 reaches the 0xa1 branch, which rewrites the subtitle text.
     */
    private boolean onChangeTitleData(LiveData<String> TitleData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is summaryLive; bit 0x2 reaches the 0xa2 branch, which sets subtitleText.
     */
    private boolean onChangeNameData(MutableLiveData<String> NameData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is likeLive; bit 0x4 reaches the 0xa4 branch, which sets the selected state of
     * subtitle.
     */
    private boolean onChangeVisibleFlag(MutableLiveData<Boolean> VisibleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is npcLabelLive; bit 0x8 reaches the 0xa8 branch, which sets tagText.
     */
    private boolean onChangeSubtitleData(MutableLiveData<String> SubtitleData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is topicVisible; bit 0x10 reaches the 0xb0 branch, which shows or hides iconFirst,
     * iconSecond and title.
     */
    private boolean onChangeSelectedFlag(MutableLiveData<Boolean> SelectedFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public MemoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, slots 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewIds));
    }
    private MemoryItemBinding(DataBindingComponent bindingComponent, View root0
            , Object[] bindings) {
        // 5 reserves the five observed LiveData slots, 0 to 4.
        super(bindingComponent, root0, 5
            , (MemoryItemRecyclerView) bindings[4]
            , (LinearLayout) bindings[9]
            , (DayNightTextView) bindings[16]
            , (CardView) bindings[22]
            , (DayNightTextView) bindings[6]
            , (DayNightImageView) bindings[3]
            , (LinearLayout) bindings[17]
            , (DayNightTextView) bindings[21]
            , (DayNightTextView) bindings[1]
            , (AvatarView) bindings[18]
            );
        this.memoryList.setTag(null);
        this.rootLayout = (DayNightConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (AvatarView) bindings[10];
        this.avatarView.setTag(null);
        this.imageView = (ImageView) bindings[11];
        this.imageView.setTag(null);
        this.titleText = (DayNightTextView) bindings[12];
        this.titleText.setTag(null);
        this.subtitleText = (DayNightTextView) bindings[13];
        this.subtitleText.setTag(null);
        this.iconFirst = (DayNightImageView) bindings[14];
        this.iconFirst.setTag(null);
        this.iconSecond = (DayNightImageView) bindings[15];
        this.iconSecond.setTag(null);
        this.coverImage = (ImageView) bindings[19];
        this.coverImage.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.tagText = (DayNightTextView) bindings[20];
        this.tagText.setTag(null);
        this.descriptionText = (DayNightTextView) bindings[5];
        this.descriptionText.setTag(null);
        this.dividerTop = (View) bindings[7];
        this.dividerTop.setTag(null);
        this.dividerBottom = (View) bindings[8];
        this.dividerBottom.setTag(null);
        this.container.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.icon.setTag(null);
        this.footer.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root0);
        // listeners
        mCallback1 = new ClickHandlerSetter(this, 3);
        mCallback2 = new ClickHandlerSetter(this, 1);
        mCallback3 = new ClickHandlerSetter(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is part of every mask tested in executeBindings (0xbf, 0xa0, 0xa1, 0xa2, 0xa4,
            // 0xa8, 0xb0, 0xc0 and 0x80), so it alone rebinds every view and attaches the
            // listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing; a value of the wrong type throws
        // ClassCastException from the cast.
        if (BR.viewModel == variableId) {
            setMemoryListener((MemoryItemAdapter.MemoryItemModel) variable);
        }
        else if (BR.listener == variableId) {
            setMemoryCallback((MemoryItemAdapter.MemoryItemViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMemoryListener(@Nullable MemoryItemAdapter.MemoryItemModel MemoryListener) {
        this.memoryListener = MemoryListener;
        synchronized(this) {
            // 0x20 is in 0xa0 and in every LiveData mask, so a new model re-reads all plain
            // getters and re-registers all five LiveData slots.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setMemoryCallback(@Nullable MemoryItemAdapter.MemoryItemViewHolder MemoryCallback) {
        this.memoryCallback = MemoryCallback;
        synchronized(this) {
            // 0x40 appears only in the 0xc0 mask, so a new view holder only replaces memoryList's
            // adapter; clicks read memoryCallback when they happen.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change that arrives during this
            // pass set new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MemoryItemAdapter.MemoryItemModel viewModel = this.memoryListener;
        MemoryItemAdapter.MemoryItemViewHolder memoryCallback = this.memoryCallback;
        List<ConversationMemoryCoverAdapter.MemoryCoverItem> viewModelItems = null;
        boolean viewModelHasNpc = false;
        String viewModelCountText = null;
        Integer viewModelBackgroundColor = null;
        String viewModelStatusText = null;
        String viewModelNpcName = null;
        boolean viewModelHasStatus = false;
        String viewModelTimeLabel = null;
        String viewModelNpcLabel = null;
        String viewModelTimeText = null;
        String viewModelTopicText = null;
        boolean viewModelCanEdit = false;
        HomeTab viewModelListType = null;
        boolean viewModelShowBottom = false;
        boolean viewModelHasNoNpc = false;
        boolean viewModelListTypeIsMy = false;
        boolean viewModelListTypeIsNotMy = false;
        int viewModelShowBottomViewVISIBLEViewINVISIBLE = 0;
        LiveData<String> viewModelTopicTextLive = null;
        String viewModelTopicTextLiveGetValue = null;
        LiveData<String> viewModelSummaryLive = null;
        String viewModelSummaryLiveGetValue = null;
        LiveData<Boolean> viewModelLikeLive = null;
        boolean viewModelLikeLiveGetValue = false;
        LiveData<String> viewModelNpcLabelLive = null;
        String viewModelNpcLabelLiveGetValue = null;
        LiveData<Boolean> viewModelTopicVisible = null;
        boolean viewModelTopicVisibleGetValue = false;
        com.drakeet.multitype.MultiTypeAdapter memoryCallbackAdapter = null;

        // 0xbf is every bit except 0x40, so a view holder change alone skips all model reads. For
        // example, a likeLive change leaves 0x4: 0x4 & 0xbf is nonzero, 0xa0 fails and 0xa4
        // matches, so only likeLive is re-read and only setSelectedState on subtitle runs.
        if ((dirtyFlags & 0xbfL) != 0) {


            // With no model, every value keeps its default: null strings, items and listType, and
            // false flags, which shows container and hides footer below.
            if ((dirtyFlags & 0xa0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                        // read viewModel.hasNpc
                        viewModelHasNpc = viewModel.getHasNpc();
                        // read viewModel.countText
                        viewModelCountText = viewModel.getCountText();
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.getStatusText();
                        // read viewModel.npcName
                        viewModelNpcName = viewModel.getNpcAvatarUrl();
                        // read viewModel.hasStatus
                        viewModelHasStatus = viewModel.getHasStatus();
                        // read viewModel.timeLabel
                        viewModelTimeLabel = viewModel.getTimeLabel();
                        // read viewModel.npcLabel
                        viewModelNpcLabel = viewModel.getNpcLabel();
                        // read viewModel.timeText
                        viewModelTimeText = viewModel.getTimeText();
                        // read viewModel.topicText
                        viewModelTopicText = viewModel.getTopicText();
                        // read viewModel.canEdit
                        viewModelCanEdit = viewModel.getCanEdit();
                        // read viewModel.listType
                        viewModelListType = viewModel.getListType();
                        // read viewModel.showBottom
                        viewModelShowBottom = viewModel.getShowBottom();
                    }
                    // Sets 0x200 when showBottom is true and 0x100 otherwise, in the local copy
                    // only; mDirtyFlags is not touched.
                    if(viewModelShowBottom) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                    // read !viewModel.hasNpc
                    viewModelHasNoNpc = !viewModelHasNpc;
                    // read (viewModel.listType) == (HomeTab.My)
                    viewModelListTypeIsMy = (viewModelListType) == (HomeTab.My);
                    // read (viewModel.listType) != (HomeTab.My)
                    viewModelListTypeIsNotMy = (viewModelListType) != (HomeTab.My);
                    // read viewModel.showBottom ? View.VISIBLE : View.INVISIBLE
                    viewModelShowBottomViewVISIBLEViewINVISIBLE = ((viewModelShowBottom) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0xa1L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.topicTextLive
                        viewModelTopicTextLive = viewModel.getTopicTextLive();
                    }
                // Moves slot 0 onto the current topicTextLive; null drops the previous
                // observation, so a replaced model's LiveData no longer dirties this binding.
                updateLiveDataRegistration(0, viewModelTopicTextLive);


                    if (viewModelTopicTextLive != null) {
                        // read viewModel.topicTextLive.value
                        viewModelTopicTextLiveGetValue = viewModelTopicTextLive.getValue();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.summaryLive
                        viewModelSummaryLive = viewModel.getSummaryLive();
                    }
                updateLiveDataRegistration(1, viewModelSummaryLive);


                    if (viewModelSummaryLive != null) {
                        // read viewModel.summaryLive.value
                        viewModelSummaryLiveGetValue = viewModelSummaryLive.getValue();
                    }
            }
            if ((dirtyFlags & 0xa4L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.likeLive
                        viewModelLikeLive = viewModel.getLikeLive();
                    }
                // likeLive and topicVisible are unboxed with safeUnbox, so a null value or a
                // missing LiveData reads as false, while the string values stay null.
                updateLiveDataRegistration(2, viewModelLikeLive);


                    // read viewModel.likeLive.value
                    viewModelLikeLiveGetValue = ViewDataBinding.safeUnbox(viewModelLikeLive != null ? viewModelLikeLive.getValue() : null);
            }
            if ((dirtyFlags & 0xa8L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.npcLabelLive
                        viewModelNpcLabelLive = viewModel.getNpcLabelLive();
                    }
                updateLiveDataRegistration(3, viewModelNpcLabelLive);


                    if (viewModelNpcLabelLive != null) {
                        // read viewModel.npcLabelLive.value
                        viewModelNpcLabelLiveGetValue = viewModelNpcLabelLive.getValue();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.topicVisible
                        viewModelTopicVisible = viewModel.getTopicVisible();
                    }
                updateLiveDataRegistration(4, viewModelTopicVisible);


                    // read viewModel.topicVisible.value
                    viewModelTopicVisibleGetValue = ViewDataBinding.safeUnbox(viewModelTopicVisible != null ? viewModelTopicVisible.getValue() : null);
            }
        }
        // With no view holder the local adapter stays null, and the 0xc0 branch below sets that
        // null adapter on memoryList.
        if ((dirtyFlags & 0xc0L) != 0 && memoryCallback != null) {
            // read listener.adapter
            memoryCallbackAdapter = memoryCallback.getAdapter();
        }
        // batch finished
        if ((dirtyFlags & 0xc0L) != 0) {
            // Runs before setListData in the same pass, so on a full rebind memoryList already
            // holds the view holder's adapter when the items are pushed.
            this.memoryList.setAdapter(memoryCallbackAdapter);
        }
        // For example, HomeTab.My shows footer and hides container, and any other listType, null
        // included, does the reverse. avatarView and avatar both follow hasNpc with the same
        // avatar data, while imageView and coverImage follow its negation.
        if ((dirtyFlags & 0xa0L) != 0) {
            BindingAdapters.setListData(this.memoryList, viewModelItems);
            this.avatarView.setVisibility(ViewUtils.visibleOrGone(viewModelHasNpc));
            // viewModelNpcName holds the value of getNpcAvatarUrl(), passed together with
            // backgroundColor.
            AvatarBindingAdapters.bindAvatar(this.avatarView, viewModelNpcName, null, viewModelBackgroundColor, null, null);
            this.imageView.setVisibility(ViewUtils.visibleOrGone(viewModelHasNoNpc));
            TextViewBindingAdapter.setText(this.titleText, viewModelNpcLabel);
            this.coverImage.setVisibility(ViewUtils.visibleOrGone(viewModelHasNoNpc));
            TextViewBindingAdapter.setText(this.countText, viewModelStatusText);
            this.countText.setVisibility(ViewUtils.visibleOrGone(viewModelHasStatus));
            TextViewBindingAdapter.setText(this.descriptionText, viewModelCountText);
            this.dividerTop.setVisibility(ViewUtils.visibleOrGone(viewModelShowBottom));
            this.dividerBottom.setVisibility(ViewUtils.visibleOrGone(viewModelShowBottom));
            this.container.setVisibility(ViewUtils.visibleOrGone(viewModelListTypeIsNotMy));
            // title takes its text from the plain topicText getter, while its visibility follows
            // topicVisible in the 0xb0 branch.
            TextViewBindingAdapter.setText(this.title, viewModelTopicText);
            // subtitle is written from three sources: visibility from showBottom here, INVISIBLE
            // rather than GONE when false so its layout space stays; selected state from likeLive;
            // and text from topicTextLive below.
            this.subtitle.setVisibility(viewModelShowBottomViewVISIBLEViewINVISIBLE);
            this.icon.setVisibility(ViewUtils.visibleOrGone(viewModelCanEdit));
            this.footer.setVisibility(ViewUtils.visibleOrGone(viewModelListTypeIsMy));
            TextViewBindingAdapter.setText(this.firstText, viewModelTimeLabel);
            TextViewBindingAdapter.setText(this.secondText, viewModelTimeText);
            this.avatar.setVisibility(ViewUtils.visibleOrGone(viewModelHasNpc));
            AvatarBindingAdapters.bindAvatar(this.avatar, viewModelNpcName, null, viewModelBackgroundColor, null, null);
        }
        // Listeners attach only on full invalidation, since the callback objects are final and
        // never change.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapters.setOnSingleClick(this.rootLayout, mCallback2);
            BindingAdapters.setOnSingleClick(this.dividerBottom, mCallback1);
            BindingAdapters.setOnSingleClick(this.icon, mCallback3);
        }
        // Each LiveData-driven update has its own mask, so one LiveData change touches only its
        // own views.
        if ((dirtyFlags & 0xa2L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSummaryLiveGetValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            this.iconFirst.setVisibility(ViewUtils.visibleOrGone(viewModelTopicVisibleGetValue));
            this.iconSecond.setVisibility(ViewUtils.visibleOrGone(viewModelTopicVisibleGetValue));
            this.title.setVisibility(ViewUtils.visibleOrGone(viewModelTopicVisibleGetValue));
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            TextViewBindingAdapter.setText(this.tagText, viewModelNpcLabelLiveGetValue);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            BindingAdapters.setSelectedState(this.subtitle, viewModelLikeLiveGetValue);
        }
        // This is the last step of the pass, so on a full rebind subtitle's text comes from
        // topicTextLive.
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelTopicTextLiveGetValue);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Each case reads memoryCallback into a local once; a click that arrives before a view
        // holder is set does nothing.
        switch(sourceId) {
            case 1: {
                MemoryItemAdapter.MemoryItemViewHolder memoryCallback = this.memoryCallback;
                // memoryCallback != null
                if (memoryCallback != null) {
                    memoryCallback.onItemClicked();
                }
                break;
            }
            case 2: {
                MemoryItemAdapter.MemoryItemViewHolder memoryCallback = this.memoryCallback;
                // memoryCallback != null
                if (memoryCallback != null) {
                    memoryCallback.onMoreClicked();
                }
                break;
            }
            case 3: {
                MemoryItemAdapter.MemoryItemViewHolder memoryCallback = this.memoryCallback;
                // memoryCallback != null
                if (memoryCallback != null) {
                    memoryCallback.onLikeClicked();
                }
                break;
            }
        }
    }
}
