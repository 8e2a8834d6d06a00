/*
 * Binds a message row to an AiMessageModel and an AiMessageViewHolder with Android data binding.
 * Setters and LiveData observers only set bits in dirtyFlags and request a rebind. executeBindings
 * then takes and clears the flags under the lock, reads the model and holder, and re-registers the
 * LiveData it reads. It writes text, avatars, visibility, voice status and reactions only to views
 * whose inputs are marked dirty. onFieldChange maps each observed slot back to its bit. Clicks
 * reach onItemClick or onClick and are forwarded to the view holder; they do nothing while the
 * holder is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.ClickMenuLayout;
import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.EmojiLayout;
import com.garsaren.glow.common.impr.view.ImpressionConstraintLayout;
import com.garsaren.glow.common.bean.message.Sender;
import com.garsaren.glow.common.ui.view.CommonLoadingButton;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightImageView;
import com.garsaren.glow.common.ui.view.daynight.DayNightLottieAnimationView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;
import com.garsaren.glow.common.ui.view.message.EmojiItem;
import com.garsaren.glow.common.ui.view.message.MessageBubbleLayout;
import com.garsaren.glow.common.ui.view.message.MessageTextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.AiMessageDelegate.AiMessageModel;
import unnamed.AiMessageDelegate.AiMessageViewHolder;

/**
 * Implements both click interfaces so that the callback objects built in the constructor, each
 * given this binding and an id from 1 to 4, can route clicks back here.
 */
public class ConversationMessageBinding2 extends BaseMessageBinding implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the ids of the two barriers to slots 22 and 23 of the bindings array that mapBindings
     * fills.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.voiceDurationBarrier, 22);
        VIEW_IDS.put(R.id.actionBarrier, 23);
    }

    /**
     * Pending-change bits. 0x1 to 0x100 stand for LiveData slots 0 to 8, and 0x10000000 for slot
     * 9. 0x200 marks a new view holder, 0x400 a new model and 0x800 a full rebind. Bits from
     * 0x1000 to 0x8000000 are set only on executeBindings' local copy, to record which side of a
     * condition was taken. The -1 start value is replaced by 0x800 when the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ImpressionConstraintLayout impressionLayout;
    @NonNull
    private final TextView nameView;
    /**
     * Carries id 2 and is set on voiceBar during a full rebind; onClick turns its clicks into
     * onVoiceClick.
     */
    @Nullable
    private final View.OnClickListener headerClickListener;
    @NonNull
    private final View selectionView;
    /**
     * Carries id 1 and is attached to avatarView through BindingAdapters.setOnSingleClick during a
     * full rebind.
     */
    @Nullable
    private final BindingCallback avatarClickCallback;
    /**
     * Carries id 3 and is set on bubble; onClick turns its clicks into onTextClick.
     */
    @Nullable
    private final View.OnClickListener bubbleClickListener;
    /**
     * Carries id 4 and is set on selectedActionText; onClick turns its clicks into onExpandClick.
     */
    @Nullable
    private final View.OnClickListener selectedActionClickListener;

    /**
     * 24 is the size of the bindings array, slots 0 to 23; the private constructor casts each slot
     * to its view type.
     */
    public ConversationMessageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, INCLUDES, VIEW_IDS));
    }

    /**
     * Slot 0 (the root ImpressionConstraintLayout), slot 6 (the name TextView) and slot 18 (the
     * selection view) are kept in this class; all other slots go to the base. A layout whose views
     * don't match these slot types fails with ClassCastException during the casts.
     */
    private ConversationMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots, matching the ids 0 to 9 used with
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 10
                , (Barrier) bindings[23]
                , (MessageBubbleLayout) bindings[13]
                , (AvatarView) bindings[2]
                , (ClickMenuLayout) bindings[20]
                , (ConstraintLayout) bindings[19]
                , (MessageTextView) bindings[15]
                , (DayNightTextView) bindings[17]
                , (TextView) bindings[21]
                , (MessageTextView) bindings[14]
                , (EmojiLayout) bindings[16]
                , (ImageView) bindings[1]
                , (AvatarView) bindings[5]
                , (LinearLayout) bindings[4]
                , (DayNightTextView) bindings[10]
                , (Barrier) bindings[22]
                , (DayNightTextView) bindings[12]
                , (DayNightTextView) bindings[11]
                , (CommonLoadingButton) bindings[9]
                , (DayNightLottieAnimationView) bindings[8]
                , (ConstraintLayout) bindings[3]
                , (DayNightImageView) bindings[7]
        );
        // Clears the layout tags that the bound views carried, now that mapBindings has located
        // them.
        this.bubble.setTag(null);
        this.avatarView.setTag(null);
        this.clickMenuLayout.setTag(null);
        this.expandedLayout.setTag(null);
        this.impressionLayout = (ImpressionConstraintLayout) bindings[0];
        this.impressionLayout.setTag(null);
        this.selectionView = (View) bindings[18];
        this.selectionView.setTag(null);
        this.nameView = (TextView) bindings[6];
        this.nameView.setTag(null);
        this.messageCollapseTv.setTag(null);
        this.selectedActionText.setTag(null);
        this.labelText.setTag(null);
        this.messageTv.setTag(null);
        this.reactionContainer.setTag(null);
        this.indicatorIcon.setTag(null);
        this.senderAvatar.setTag(null);
        this.senderLayout.setTag(null);
        this.voiceDuration.setTag(null);
        this.voiceLoadFailed.setTag(null);
        this.voiceLoading.setTag(null);
        this.voiceLoadingBtn.setTag(null);
        this.voicePlayingLottieBtn.setTag(null);
        this.voiceBar.setTag(null);
        this.voiceTopIcon.setTag(null);
        // Records this binding on the root view, so the binding can later be found from that view.
        setRootTag(root);
        this.avatarClickCallback = new ClickHandlerSetter(this, 1);
        this.headerClickListener = new ClickCallbackListener(this, 2);
        this.bubbleClickListener = new ClickCallbackListener(this, 3);
        this.selectedActionClickListener = new ClickCallbackListener(this, 4);
        // Sets dirtyFlags to 0x800 and requests the first rebind, so the first executeBindings
        // writes every view.
        invalidateAll();
    }

    /**
     * Values are computed only under masks that contain their dirty bits, and views are written
     * under the same masks. For example, a change of the playing LiveData alone sets 0x40. That
     * passes 0xc40 and 0xcc0 but not 0xc00, so the labels and sender views are left alone while
     * the voice icons are recomputed.
     */
    @Override
    public void executeBindings() {
        long flag;
        // Taking and zeroing the flags in one locked step means a bit set by a setter or observer
        // after this point survives for the next pass.
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0L;
        }
        AiMessageViewHolder holder = this.mViewHolder;
        AiMessageModel model = this.mModel;
        boolean emojiEnabled = false;
        EmojiReactionData menuConfig = null;
        Function1<EmojiItem, Unit> emojiClickCallback = null;
        // 0xa00 is a full rebind or a new holder. The reaction settings come only from the holder,
        // so a new model alone does not reread them. With a null holder they stay false and null.
        if ((flag & 0xa00L) != 0L && holder != null) {
            emojiEnabled = holder.isShowReaction();
            menuConfig = holder.getEmojiPanelListener();
            emojiClickCallback = holder.getEmojiItemClick();
        }

        Integer avatarPlaceholder = null;
        boolean expandedVisible = false;
        boolean hidden = false;
        boolean bubbleTouchEnabled = false;
        LiveData<Boolean> hiddenLiveData = null;
        Boolean hiddenValue = null;
        boolean showLoading = false;
        String senderAvatarUrl = null;
        boolean isSenderNotNull = false;
        boolean showError = false;
        String label = null;
        boolean statusEnabled = false;
        String senderName = null;
        boolean notKtvShowMode = false;
        boolean isSenderNull = false;
        String subtitle = null;
        String selfSender = null;
        boolean isEditable = false;
        String avatarUrl = null;
        boolean notSelected = false;
        boolean longPress = false;
        Boolean editable = null;
        CharSequence messageContent = null;
        List<EmojiItem> emojis = null;
        boolean selected = false;
        LoadState loadState = null;
        LiveData<LoadState> loadStateLiveData = null;
        // 0xfff covers every input bit from 0x1 to 0x800; slot 9 and the derived bits are handled
        // after this block.
        if ((flag & 0xfffL) != 0L) {
            // Entered on a full rebind or a new model. These getters return plain values, not
            // LiveData, so nothing else can trigger a reread of them.
            if ((flag & 0xc00L) != 0L) {
                Sender sender = null;
                boolean ktvShowMode = false;
                if (model != null) {
                    label = model.getTimeText();
                    messageContent = model.getDisplayText();
                    isEditable = model.isMultiSelect();
                    selfSender = model.getMessage().getId();
                    sender = model.getSender();
                    ktvShowMode = model.isBubbleHtml();
                }

                isSenderNotNull = sender != null;
                isSenderNull = sender == null;
                notKtvShowMode = !ktvShowMode;
                // Records which sender branch was taken. 0x20000 means there is no sender and is
                // needed later by showAvatar; 0x10000 means there is one.
                flag |= isSenderNull ? 0x20000L : 0x10000L;
                if (sender != null) {
                    senderName = sender.getName();
                    senderAvatarUrl = sender.getAvatar();
                }
            }

            // Also entered when slot 0 fires (0x1); the placeholder is reread then too, since it
            // is available only from the model.
            if ((flag & 0xc01L) != 0L) {
                LiveData<String> liveData = null;
                if (model != null) {
                    avatarPlaceholder = model.getAvatarPlaceholder();
                    liveData = model.getAvatarUrl();
                }
                // Points slot 0 at the current LiveData, so its later changes return through
                // onFieldChange as bit 0x1; passing null drops the observation.
                updateLiveDataRegistration(0, liveData);
                avatarUrl = liveData != null ? liveData.getValue() : null;
            }

            if ((flag & 0xc02L) != 0L) {
                LiveData<Boolean> liveData = model != null ? model.getFlagLiveData() : null;
                updateLiveDataRegistration(1, liveData);
                // safeUnbox turns a missing value into false, so an unset LiveData counts as not
                // selected and messageTv stays visible.
                selected = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                notSelected = !selected;
            }

            if ((flag & 0xc04L) != 0L) {
                LiveData<Boolean> liveData = model != null ? model.getSelectState() : null;
                updateLiveDataRegistration(2, liveData);
                longPress = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }

            if ((flag & 0xc08L) != 0L) {
                LiveData<Boolean> liveData = model != null ? model.getChanging() : null;
                updateLiveDataRegistration(3, liveData);
                // Kept boxed until it is passed to bubble.setLoading, where null becomes false.
                editable = liveData != null ? liveData.getValue() : null;
            }

            // hasVoice governs the whole voice status area. The branch bits set here tell later
            // steps what else to read. 0x800000 triggers the playing check when hasVoice is true.
            // 0x2000 triggers the loading check, but only when 0xc80 also fired.
            if ((flag & 0xcc0L) != 0L) {
                statusEnabled = model != null && model.hasVoice();
                if ((flag & 0xc80L) != 0L) {
                    flag |= statusEnabled ? 0x2000L : 0x1000L;
                }
                flag |= statusEnabled ? 0x800000L : 0x400000L;
                if ((flag & 0xc00L) != 0L) {
                    flag |= statusEnabled ? 0x2000000L : 0x1000000L;
                }
            }

            if ((flag & 0xc10L) != 0L) {
                LiveData<Boolean> liveData = model != null ? model.getExpandedState() : null;
                updateLiveDataRegistration(4, liveData);
                expandedVisible = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }

            if ((flag & 0xc20L) != 0L) {
                LiveData<List<EmojiItem>> liveData = model != null ? model.getEmojiList() : null;
                updateLiveDataRegistration(5, liveData);
                emojis = liveData != null ? liveData.getValue() : null;
            }

            if ((flag & 0xc40L) != 0L) {
                hiddenLiveData = model != null ? model.isPlaying() : null;
                updateLiveDataRegistration(6, hiddenLiveData);
                hiddenValue = hiddenLiveData != null ? hiddenLiveData.getValue() : null;
                hidden = ViewDataBinding.safeUnbox(hiddenValue);
            }

            // 0xe00 adds a new holder to the model triggers. The bubble handler comes from the
            // holder but is enabled by the model's isConversation.
            if ((flag & 0xe00L) != 0L) {
                bubbleTouchEnabled = model != null && model.isConversation();
                flag |= bubbleTouchEnabled ? 0x8000000L : 0x4000000L;
            }

            if ((flag & 0xc80L) != 0L) {
                loadStateLiveData = model != null ? model.getLoadState() : null;
                updateLiveDataRegistration(7, loadStateLiveData);
                loadState = loadStateLiveData != null ? loadStateLiveData.getValue() : null;
                // A null state matches neither constant, so neither the loading views nor the
                // failed view show.
                showLoading = loadState == LoadState.ON_LOADING;
                showError = loadState == LoadState.ON_ERROR;
            }

            if ((flag & 0xd00L) != 0L) {
                LiveData<String> liveData = model != null ? model.getDurationText() : null;
                updateLiveDataRegistration(8, liveData);
                subtitle = liveData != null ? liveData.getValue() : null;
            }
        }

        // isPureDisplay is read only when the no-sender bit 0x20000 was recorded; the check below
        // also clears the result when the sender block did not run this pass.
        boolean showAvatar = (flag & 0x20000L) != 0L && model != null && model.isPureDisplay();
        NpcChatState touchHandler = (flag & 0x8000000L) != 0L && holder != null ? holder.getReactionHelper() : null;

        boolean notHidden = false;
        // Runs only when hasVoice is true. It negates the playing value, so a missing value counts
        // as not playing and notHidden becomes true.
        if ((flag & 0x800000L) != 0L) {
            LiveData<Boolean> liveData = model != null ? model.isPlaying() : hiddenLiveData;
            updateLiveDataRegistration(6, liveData);
            notHidden = !ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : hiddenValue);
        }

        boolean notLoading = false;
        // Bit 0x2000 means hasVoice is true and the model or load state changed; a null state
        // counts as not loading.
        if ((flag & 0x2000L) != 0L) {
            if (model != null) {
                loadStateLiveData = model.getLoadState();
            }
            updateLiveDataRegistration(7, loadStateLiveData);
            if (loadStateLiveData != null) {
                loadState = loadStateLiveData.getValue();
            }
            notLoading = loadState != LoadState.ON_LOADING;
        }

        // Example: a voice message with no sender still shows voiceBar, while a message with
        // neither voice nor sender gets showHeader false, and voiceBar is gone.
        boolean showHeader = (flag & 0xc00L) != 0L && (statusEnabled || isSenderNotNull);

        boolean statusNotLoading = false;
        // True only for a voice message whose state is not ON_LOADING; the bit set here decides
        // whether notError is computed below.
        if ((flag & 0xc80L) != 0L) {
            statusNotLoading = statusEnabled && notLoading;
            flag |= statusNotLoading ? 0x8000L : 0x4000L;
        }

        // the avatar is only shown for messages without a sender
        if ((flag & 0xc00L) == 0L || !isSenderNull) {
            showAvatar = false;
        }

        // Whenever this mask fires, notHidden ends as hasVoice and not playing. Bit 0x80000 then
        // asks the next block for the load state, even when 0xc80 did not fire.
        if ((flag & 0xcc0L) != 0L) {
            if (!statusEnabled) {
                notHidden = false;
            }
            flag |= notHidden ? 0x80000L : 0x40000L;
        } else {
            notHidden = false;
        }

        NpcChatState bubbleTouchHandler = (flag & 0xe00L) != 0L && bubbleTouchEnabled ? touchHandler : null;

        boolean notError = false;
        // Example: only the playing LiveData changes (0x40). Bit 0x2000 was then never set, so
        // notLoading is still false. With notHidden true, this block reads the load state and
        // computes notLoading here, which keeps the top icon correct.
        if ((flag & 0x88000L) != 0L) {
            if (model != null) {
                loadStateLiveData = model.getLoadState();
            }
            updateLiveDataRegistration(7, loadStateLiveData);
            if (loadStateLiveData != null) {
                loadState = loadStateLiveData.getValue();
            }
            notError = (flag & 0x8000L) != 0L && loadState != LoadState.ON_ERROR;
            if ((flag & 0x80000L) != 0L) {
                notLoading = loadState != LoadState.ON_LOADING;
            }
        }

        // Example: a voice message in state ON_ERROR gives statusNotLoading true but notError
        // false, so voiceDuration is gone while voiceLoadFailed shows.
        boolean showSubtitle = (flag & 0xc80L) != 0L && statusNotLoading && notError;

        // from here on notLoading also requires the status to be enabled and not hidden
        if ((flag & 0xcc0L) != 0L) {
            if (!notHidden) {
                notLoading = false;
            }
            flag |= notLoading ? 0x200000L : 0x100000L;
        } else {
            notLoading = false;
        }

        // notError is recomputed here because the earlier value also required 0x8000, which is set
        // only when 0xc80 fired; in the playing-only case it would still be false.
        if ((flag & 0x200000L) != 0L) {
            LiveData<LoadState> liveData = model != null ? model.getLoadState() : loadStateLiveData;
            updateLiveDataRegistration(7, liveData);
            notError = (liveData != null ? liveData.getValue() : loadState) != LoadState.ON_ERROR;
        }

        boolean statusChanged = (flag & 0xcc0L) != 0L;
        // The top icon shows only for a voice message that is not playing, not loading and not
        // failed. With hasVoice true and playing false, a null state gives true, while ON_ERROR
        // gives false.
        boolean showActionIcon = statusChanged && notLoading && notError;

        // Only a full rebind sets the listeners. They are final fields that never change, so model
        // or holder changes need not reattach them.
        if ((flag & 0x800L) != 0L) {
            bubble.setOnClickListener(bubbleClickListener);
            BindingAdapters.setOnSingleClick(avatarView, avatarClickCallback);
            selectedActionText.setOnClickListener(selectedActionClickListener);
            voiceBar.setOnClickListener(headerClickListener);
        }
        if ((flag & 0xe00L) != 0L) {
            // Receives null when the model is not a conversation or no holder is bound.
            MessageBubbleUtils.bindFeedbackItemProvider(bubble, bubbleTouchHandler);
        }
        if ((flag & 0xc00L) != 0L) {
            MessageBubbleUtils.bindUniqueKey(bubble, selfSender);
            avatarView.setVisibility(ViewUtils.visibleOrGone(showAvatar));
            TextViewBindingAdapter.setText(nameView, senderName);
            // Both text views get the same content, with the third argument false when
            // isBubbleHtml is true; the selected state below decides which of them is visible.
            MarkdownBindingsKt.setMarkdownContent(messageCollapseTv, messageContent, notKtvShowMode);
            TextViewBindingAdapter.setText(labelText, label);
            MarkdownBindingsKt.setMarkdownContent(messageTv, messageContent, notKtvShowMode);
            indicatorIcon.setVisibility(ViewUtils.visibleOrGone(isEditable));
            // The sender avatar gets no placeholder, unlike avatarView below, which uses the
            // model's placeholder.
            AvatarBindingAdapters.bindAvatar(senderAvatar, senderAvatarUrl, null, null, null, null);
            senderLayout.setVisibility(ViewUtils.visibleOrGone(isSenderNotNull));
            voiceBar.setVisibility(ViewUtils.visibleOrGone(showHeader));
        }
        if ((flag & 0xc08L) != 0L) {
            bubble.setLoading(ViewDataBinding.safeUnbox(editable));
        }
        if ((flag & 0xc01L) != 0L) {
            AvatarBindingAdapters.bindAvatar(avatarView, avatarUrl, null, avatarPlaceholder, null, null);
        }
        // The reaction panel shows while the model's long-press state is set (a new model or a
        // full rebind re-reads it).
        if ((flag & 0x10000c00L) != 0L) {
            // Slot 9's bit 0x10000000 lies outside 0xfff, so this LiveData is read and registered
            // here rather than in the block above.
            LiveData<Boolean> longPressLiveData = model != null ? model.getLongPressState() : null;
            updateLiveDataRegistration(9, longPressLiveData);
            clickMenuLayout.setVisibility(ViewUtils.visibleOrGone(
                ViewDataBinding.safeUnbox(longPressLiveData != null ? longPressLiveData.getValue() : null)));
        }
        if ((flag & 0xa00L) != 0L) {
            // The reaction panel data, the enable switch and the emoji click callback all come
            // from the holder, so they refresh on a full rebind or a new holder.
            ReactionBinder.bindReactionData(clickMenuLayout, menuConfig);
            EmojiLayoutBindingsKt.bindEnableReactions(reactionContainer, emojiEnabled);
            EmojiLayoutBindingsKt.bindClickEmojiListener(reactionContainer, emojiClickCallback);
        }
        if ((flag & 0xc10L) != 0L) {
            expandedLayout.setVisibility(ViewUtils.visibleOrGone(expandedVisible));
        }
        // Folding swaps messageTv for messageCollapseTv and also shows selectionView and the
        // action text.
        if ((flag & 0xc02L) != 0L) {
            selectionView.setVisibility(ViewUtils.visibleOrGone(selected));
            messageCollapseTv.setVisibility(ViewUtils.visibleOrGone(selected));
            selectedActionText.setVisibility(ViewUtils.visibleOrGone(selected));
            messageTv.setVisibility(ViewUtils.visibleOrGone(notSelected));
        }
        if ((flag & 0xc20L) != 0L) {
            EmojiLayoutBindingsKt.bindEmojiReactions(reactionContainer, emojis);
        }
        if ((flag & 0xc04L) != 0L) {
            // The long-press state sets the indicator's selected look; its visibility came from
            // isMultiSelect above.
            BindingAdapters.setSelectedState(indicatorIcon, longPress);
        }
        if ((flag & 0xd00L) != 0L) {
            TextViewBindingAdapter.setText(voiceDuration, subtitle);
        }
        // The loading button's visibility and loading state follow the same ON_LOADING check as
        // voiceLoading.
        if ((flag & 0xc80L) != 0L) {
            // showError and showLoading can't both be true, so at most one of voiceLoadFailed and
            // the two loading views is visible.
            voiceDuration.setVisibility(ViewUtils.visibleOrGone(showSubtitle));
            voiceLoadFailed.setVisibility(ViewUtils.visibleOrGone(showError));
            voiceLoading.setVisibility(ViewUtils.visibleOrGone(showLoading));
            voiceLoadingBtn.setVisibility(ViewUtils.visibleOrGone(showLoading));
            voiceLoadingBtn.setLoading(showLoading);
        }
        if ((flag & 0xc40L) != 0L) {
            // The playing animation shows while the playing value is true, the opposite of the top
            // icon's not-playing condition.
            voicePlayingLottieBtn.setVisibility(ViewUtils.visibleOrGone(hidden));
        }
        if (statusChanged) {
            voiceTopIcon.setVisibility(ViewUtils.visibleOrGone(showActionIcon));
        }
    }

    /**
     * Reports pending work whenever any bit is still set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Assigns instead of ORing, so pending bits are replaced by 0x800. 0x800 is part of every mask
     * that writes a view, so the next pass misses nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Sets 0x400, which triggers every model-dependent block but not the holder-only reaction
     * block (0xa00).
     */
    @Override
    public void setModel(@Nullable AiMessageModel model) {
        this.mModel = model;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Sets 0x200. This rereads the reaction settings and, through 0xe00, isConversation and the
     * bubble handler, but no other model values.
     */
    @Override
    public void setViewHolder(@Nullable AiMessageViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewHolder);
        super.requestRebind();
    }

    /**
     * Routes a change on slot fieldId to the handler that sets that slot's bit; true means a
     * rebind is needed, and unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int fieldId, Object object, int shift) {
        switch (fieldId) {
            case 7:
                return onChangeStateLiveData((MutableLiveData<LoadState>) object, shift);
            case 6:
                return onChangeHiddenLiveData((MutableLiveData<Boolean>) object, shift);
            case 5:
                return onChangeEmojisLiveData((MutableLiveData<List<EmojiItem>>) object, shift);
            case 4:
                return onChangeExpandedLiveData((MutableLiveData<Boolean>) object, shift);
            case 3:
                return onChangeEditableLiveData((MutableLiveData<Boolean>) object, shift);
            case 2:
                return onChangeSendingLiveData((MutableLiveData<Boolean>) object, shift);
            case 1:
                return onChangeSelectedLiveData((MutableLiveData<Boolean>) object, shift);
            case 0:
                return onChangeNameLiveData((MutableLiveData<String>) object, shift);
            case 8:
                return onChangeSubtitleLiveData((LiveData<String>) object, shift);
            case 9:
                return onChangeLongPressLiveData((MutableLiveData<Boolean>) object, shift);
            default:
                return false;
        }
    }

    /**
     * Unknown variable ids return false, so the caller can tell the value was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.viewHolder == variableId) {
            setViewHolder((AiMessageViewHolder) value);
        } else if (BR.model == variableId) {
            setModel((AiMessageModel) value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Ignores viewId and the view; every call goes to onNpcAvatarClick when a holder is bound.
     */
    @Override
    public final void onItemClick(int viewId, View v) {
        AiMessageViewHolder viewHolder = this.mViewHolder;
        if (viewHolder != null) {
            viewHolder.onNpcAvatarClick();
        }
    }

    /**
     * Slot 0 (the avatar URL LiveData) sets 0x1 only when id equals BR.all and reports other ids
     * as unhandled. The other handlers below follow the same pattern with their own bits.
     */
    private boolean onChangeNameLiveData(MutableLiveData<String> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHiddenLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 uses bit 0x10000000, which only the long-press block in executeBindings checks.
     */
    private boolean onChangeLongPressLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleLiveData(LiveData<String> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmojisLiveData(MutableLiveData<List<EmojiItem>> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditableLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateLiveData(MutableLiveData<LoadState> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExpandedLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSendingLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedLiveData(MutableLiveData<Boolean> mutableData, int id) {
        if (id == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 3 calls onTextClick, id 2 calls onVoiceClick and id 4 calls onExpandClick; a null holder
     * makes each of them do nothing.
     */
    @Override
    public final void onClick(int menuId, View v) {
        AiMessageViewHolder viewHolder;

        switch (menuId) {
            case 3:
                viewHolder = this.mViewHolder;
                if (viewHolder != null) {
                    viewHolder.onTextClick();
                    return;
                }
                return;
            case 2:
                viewHolder = this.mViewHolder;
                if (viewHolder != null) {
                    viewHolder.onVoiceClick();
                    return;
                }
                return;
            case 1:
                // Id 1 belongs to the avatar callback, whose clicks are handled in onItemClick.
                break;
            case 4:
                viewHolder = this.mViewHolder;
                if (viewHolder != null) {
                    viewHolder.onExpandClick();
                    return;
                }
                return;
        }
    }
}
