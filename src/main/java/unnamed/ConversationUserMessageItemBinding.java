/*
 * Binds one user chat message row: it maps the layout's sixteen views, passes most of them to
 * AbstractMessageBinding, and keeps the sender name, divider and root itself. Two variables, a
 * model and a view holder, plus five LiveData values read from the model, each own a bit in
 * dirtyFlags. Setters and LiveData change callbacks OR in their bit and request a rebind.
 * executeBindings then takes a snapshot of the bits, reads only the values whose bits are set, and
 * pushes them into the views. Clicks on the bubble and the expand button go through
 * ClickCallbackListener ids to onClick, which forwards them to the current view holder.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.bean.message.Sender;
import com.garsaren.glow.common.ui.view.message.EmojiItem;

import java.util.List;

/**
 * Implements ClickCallback so the two ClickCallbackListener instances made in the constructor can
 * send their numeric ids back into onClick.
 */
public class ConversationUserMessageItemBinding extends AbstractMessageBinding implements ClickCallbackListener.ClickCallback {
    /**
     * Null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that mapBindings finds by resource id. senderAvatar goes into slot 15 of the
     * bindings array, which is why the constructor casts bindings[15] to ImageView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.senderAvatar, 15);
    }
    // bit mask of the bindings that still have to be executed
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout root;
    /**
     * senderName and divider are held here rather than in AbstractMessageBinding, and are filled
     * from bindings[3] and bindings[9].
     */
    @NonNull
    private final TextView senderName;
    @NonNull
    private final View divider;
    // listeners
    @Nullable
    private final View.OnClickListener selectClickListener;
    /**
     * Both listeners are created once in the constructor and attached only in the 0x80 block of
     * executeBindings, so they stay in place when the model or view holder changes.
     */
    @Nullable
    private final View.OnClickListener expandClickListener;

    /**
     * mapBindings fills a 16-slot array (indices 0 to 15) with the layout's views, and the index
     * each view gets must match the casts in the private constructor.
     */
    public ConversationUserMessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ConversationUserMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable fields. It matches the localFieldId cases 0 to 4
        // in onFieldChange and the slot ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (com.garsaren.glow.business.conversation.ui.conversation.adapter.base.ClickMenuLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.garsaren.glow.common.ui.view.message.MessageTextView) bindings[6]
            , (com.garsaren.glow.common.ui.view.daynight.DayNightTextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (com.garsaren.glow.common.ui.view.message.MessageBubbleLayout) bindings[4]
            , (com.garsaren.glow.common.ui.view.daynight.DayNightView) bindings[10]
            , (com.garsaren.glow.common.ui.view.daynight.DayNightView) bindings[11]
            , (com.garsaren.glow.common.ui.view.message.MessageTextView) bindings[5]
            , (com.garsaren.glow.business.conversation.ui.conversation.adapter.base.EmojiLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Clears the lookup tags that mapBindings relied on, so the mapped views carry no leftover
        // tag values.
        this.clickMenu.setTag(null);
        this.loadingLayout.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.senderName = (android.widget.TextView) bindings[3];
        this.senderName.setTag(null);
        this.divider = (android.view.View) bindings[9];
        this.divider.setTag(null);
        this.messageTextView.setTag(null);
        this.expandButton.setTag(null);
        this.timeTextView.setTag(null);
        this.bubbleLayout.setTag(null);
        this.selectView.setTag(null);
        this.shareView.setTag(null);
        this.expandedText.setTag(null);
        this.emojiLayout.setTag(null);
        this.selectIcon.setTag(null);
        this.senderAvatar.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        selectClickListener = new ClickCallbackListener(this, 1);
        // Ids 1 and 2 are the sourceId values handled in onClick: 1 calls onSelectClick and 2
        // calls onExpandClick.
        expandClickListener = new ClickCallbackListener(this, 2);
        // Replaces the -1 starting flags with 0x80, the bit that every mask in executeBindings
        // includes, so the first pass binds every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and change callbacks use to OR in
        // bits, so a bit set from another thread is seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 alone already triggers every block and lower
            // bits would add nothing.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void setModel (@Nullable UserMessageDelegate.ConversationMessageModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x20 marks the model. Every mask that reads model data (0xa1, 0xa2, 0xa0, 0xa4,
            // 0xe0, 0xa8, 0xb0) includes it, so a new model refreshes all model-driven views and
            // moves the LiveData observers to the new model.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setViewHolder (@Nullable UserMessageDelegate.UserMessageViewHolder ViewHolder) {
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            // Bit 0x40 marks the view holder. Only masks 0xc0 and 0xe0 include it, so a new view
            // holder rebinds the reactions, the emoji click action and the feedback provider but
            // leaves text and visibility alone.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewHolder);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered through updateLiveDataRegistration changes; localFieldId
     * is the slot it was registered under, and a true result means a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInputText((androidx.lifecycle.LiveData<java.lang.StringBuilder>) object, fieldId);
            case 1 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeEmojiItems((androidx.lifecycle.MutableLiveData<java.util.List<com.garsaren.glow.common.ui.view.message.EmojiItem>>) object, fieldId);
            case 3 :
                return onChangeExpandState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so nothing is rebound.
        return false;
    }
    /**
     * Slot 0 maps to bit 0x1. It is registered with model.getTimeText(), whose value is written
     * into timeTextView.
     */
    private boolean onChangeInputText(androidx.lifecycle.LiveData<java.lang.StringBuilder> LiveData, int fieldId) {
        // Only a whole-object change (BR._all) sets a bit; any other fieldId returns false and
        // leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to bit 0x2, which the 0xa2 blocks test to re-read loading and update
     * loadingLayout's visibility.
     */
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MutableLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which the 0xa4 blocks test to re-read emojiReactions and rebind
     * emojiLayout.
     */
    private boolean onChangeEmojiItems(androidx.lifecycle.MutableLiveData<java.util.List<com.garsaren.glow.common.ui.view.message.EmojiItem>> MutableLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8. It is registered for model.showExpand and drives the 0xa8 visibility
     * block.
     */
    private boolean onChangeExpandState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MutableLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10. It is registered for model.editMode and drives setSelectedState on
     * selectIcon.
     */
    private boolean onChangeSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MutableLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Comes from bubbleLayout, which holds selectClickListener.
            case 1: {
                // viewHolder
                UserMessageDelegate.UserMessageViewHolder viewHolder = this.mViewHolder;
                // viewHolder != null
                boolean viewHolderJavaLangObjectNull = false;



                // The view holder may not be set yet when a click arrives; in that case the click
                // is dropped.
                viewHolderJavaLangObjectNull = (viewHolder) != (null);
                if (viewHolderJavaLangObjectNull) {



                    viewHolder.onSelectClick();
                }
                break;
            }
            // Comes from expandButton, which holds expandClickListener.
            case 2: {
                // viewHolder
                UserMessageDelegate.UserMessageViewHolder viewHolder = this.mViewHolder;
                // viewHolder != null
                boolean viewHolderJavaLangObjectNull = false;



                viewHolderJavaLangObjectNull = (viewHolder) != (null);
                if (viewHolderJavaLangObjectNull) {



                    viewHolder.onExpandClick();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        // The snapshot is taken and the field cleared under the lock. A setter or LiveData
        // callback that runs during binding ORs its bit into the cleared field and schedules
        // another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // model.inputText.getValue()
        java.lang.StringBuilder inputText = null;
        // model.inputText
        LiveData<StringBuilder> modelInputText = null;
        // viewHolder
        UserMessageDelegate.UserMessageViewHolder viewHolder = this.mViewHolder;
        // model.emojiReactions.getValue()
        List modelEmojiReactionsGet = null;
        // model
        UserMessageDelegate.ConversationMessageModel model = this.mModel;
        // model.senderUsername
        java.lang.String modelSenderUsername = null;
        // model.isMultiSelect
        boolean modelIsMultiSelect = false;
        // viewHolder.emojiReactions
        EmojiReactionData viewHolderEmojiReactions = null;
        // model.sender
        Sender modelSender = null;
        // sender.name
        java.lang.String senderName = null;
        // model.showExpand
        MutableLiveData modelShowExpand = null;
        // model.showExpand.getValue()
        boolean modelShowExpandGetValue = false;
        // model.loading
        MutableLiveData modelLoading = null;
        // viewHolder.showReactionPicker
        boolean viewHolderShowReactionPicker = false;
        // model.loading.getValue()
        boolean modelLoadingGetValue = false;
        // model.editMode
        MutableLiveData modelEditMode = null;
        // model.emojiReactions
        MutableLiveData modelEmojiReactions = null;
        // sender != null
        boolean senderJavaLangObjectNull = false;
        // model.editMode.getValue()
        boolean modelEditModeGetValue = false;
        // model.disableEdit
        boolean modelDisableEdit = false;
        // model.text
        java.lang.String modelText = null;
        // !model.showExpand.getValue()
        boolean modelShowExpandGetValueNot = false;
        // viewHolder.emojiClickAction
        kotlin.jvm.functions.Function1<EmojiItem, kotlin.Unit> viewHolderEmojiClickAction = null;
        // viewHolder.npcChatState
        NpcChatState viewHolderNpcChatState = null;

        // 0xff covers the eight input bits. Bits 0x100 and 0x200 are set only on the local copy
        // below and never reach the field. For example, if only the loading LiveData fired, the
        // snapshot is 0x2, so only the 0xa2 blocks run and only loadingLayout is touched.
        if ((dirtyFlags & 0xffL) != 0) {

                if ((dirtyFlags & 0xa1L) != 0) {
                    if (model != null) {
                            // model.timeText (send time + inputText)
                            modelInputText = model.getTimeText();
                    }
                    // Passing null when there is no model removes the observer in slot 0, and a
                    // different LiveData replaces the old registration, so a reused row stops
                    // listening to its previous model.
                    updateLiveDataRegistration(0, modelInputText);

                    if (modelInputText != null) {
                        // read model.inputText.getValue()
                        inputText = modelInputText.getValue();
                    }
                }
                if ((dirtyFlags & 0xa2L) != 0) {
                    if (model != null) {
                            // model.loading
                            modelLoading = model.getLoading();
                    }
                    // After registering, safeUnbox turns a missing LiveData or a null value into
                    // false, so loadingLayout takes the false case.
                    updateLiveDataRegistration(1, modelLoading);

                    // read model.loading.getValue()
                    modelLoadingGetValue = ViewDataBinding.safeUnbox(modelLoading != null ? (Boolean) modelLoading.getValue() : null);
                }
                // These plain model properties are not observed, so changes to them show up only
                // after setModel or invalidateAll sets 0x20 or 0x80.
                if ((dirtyFlags & 0xa0L) != 0) {
                    if (model != null) {
                            // model.isMultiSelect
                            modelIsMultiSelect = model.isMultiSelect();
                            // model.senderUsername
                            modelSenderUsername = model.getSenderUsername();
                            // model.sender
                            modelSender = model.getSender();
                            // model.text
                            modelText = model.getText();
                    }

                    // A null sender leaves senderName null, and the null check below then hides
                    // senderAvatar.
                    if (modelSender != null) {
                        // read sender.name
                        senderName = modelSender.getName();
                    }
                    // read model.sender != null
                    senderJavaLangObjectNull = (modelSender) != (null);
                }
                if ((dirtyFlags & 0xa4L) != 0) {
                    if (model != null) {
                            // model.emojiReactions
                            modelEmojiReactions = model.getEmojiReactions();
                    }
                    updateLiveDataRegistration(2, modelEmojiReactions);

                    if (modelEmojiReactions != null) {
                        // read model.emojiReactions.getValue()
                        modelEmojiReactionsGet = (List) modelEmojiReactions.getValue();
                    }
                }
                // 0xe0 includes the view holder bit because disableEdit decides whether
                // npcChatState is read from the view holder. For example, setViewHolder with
                // disableEdit true turns a snapshot of 0x40 into 0x240, so npcChatState is fetched
                // and later passed to bindFeedbackItemProvider.
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (model != null) {
                            // model.disableEdit
                            modelDisableEdit = model.getDisableEdit();
                    }
                    if(modelDisableEdit) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xa8L) != 0) {
                    if (model != null) {
                            // model.showExpand
                            modelShowExpand = model.getShowExpand();
                    }
                    // The value and its negation are computed together, so exactly one of
                    // messageTextView and expandedText ends up visible.
                    updateLiveDataRegistration(3, modelShowExpand);

                    // read model.showExpand.getValue()
                    modelShowExpandGetValue = ViewDataBinding.safeUnbox(modelShowExpand != null ? (Boolean) modelShowExpand.getValue() : null);

                    // read !model.showExpand.getValue()
                    modelShowExpandGetValueNot = !modelShowExpandGetValue;
                }
                if ((dirtyFlags & 0xb0L) != 0) {
                    if (model != null) {
                            // model.editMode
                            modelEditMode = model.getEditMode();
                    }
                    updateLiveDataRegistration(4, modelEditMode);

                    // read model.editMode.getValue()
                    modelEditModeGetValue = ViewDataBinding.safeUnbox(modelEditMode != null ? (Boolean) modelEditMode.getValue() : null);
                }
        }

        // With a null view holder these stay null or false, and those defaults are passed to the
        // reaction binders below.
        if (((dirtyFlags & 0xc0L) != 0)) {
                if (viewHolder != null) {
                    // read viewHolder.showReactionPicker
                    viewHolderShowReactionPicker = viewHolder.getShowReactionPicker();
                    // read viewHolder.emojiReactions
                    viewHolderEmojiReactions = viewHolder.getEmojiReactions();
                    // read viewHolder.emojiClickAction
                    viewHolderEmojiClickAction = viewHolder.getEmojiClickAction();
                }
        }
        // 0x200 exists only when the 0xe0 block ran in this pass and found disableEdit true.
        if (((dirtyFlags & 0x200L) != 0)) {
                if (viewHolder != null) {
                    // read viewHolder.npcChatState
                    viewHolderNpcChatState = viewHolder.getNpcChatState();
                }
        }
        // the chat state is only bound while model.disableEdit is set
        if ((dirtyFlags & 0xe0L) == 0 || !modelDisableEdit) {
                viewHolderNpcChatState = null;
        }

        // Runs only for a new view holder or a full rebind, because all three values come from the
        // view holder.
        if ((dirtyFlags & 0xc0L) != 0) {
            ReactionBinder.bindReactionData(this.clickMenu, viewHolderEmojiReactions);
            EmojiLayoutBindingsKt.bindEnableReactions(this.emojiLayout, viewHolderShowReactionPicker);
            EmojiLayoutBindingsKt.bindClickEmojiListener(this.emojiLayout, viewHolderEmojiClickAction);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.loadingLayout.setVisibility(ViewUtils.visibleOrGone(modelLoadingGetValue));
        }
        // modelText goes to both messageTextView and expandedText, while the 0xa8 block decides
        // which one is shown; bubbleLayout gets the sender username as its key.
        if ((dirtyFlags & 0xa0L) != 0) {
            TextViewBindingAdapter.setText(this.senderName, senderName);
            TextViewBindingAdapter.setText(this.messageTextView, modelText);
            MessageBubbleUtils.bindUniqueKey(this.bubbleLayout, modelSenderUsername);

            TextViewBindingAdapter.setText(this.expandedText, modelText);
            this.selectIcon.setVisibility(ViewUtils.visibleOrGone(modelIsMultiSelect));
            this.senderAvatar.setVisibility(ViewUtils.visibleOrGone(senderJavaLangObjectNull));
        }
        // For example, a showExpand value of true shows the divider, messageTextView,
        // expandButton, selectView and shareView and hides expandedText; a false or null value
        // reverses this.
        if ((dirtyFlags & 0xa8L) != 0) {
            this.divider.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValue));
            this.messageTextView.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValue));
            this.expandButton.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValue));
            this.selectView.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValue));
            this.shareView.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValue));
            this.expandedText.setVisibility(ViewUtils.visibleOrGone(modelShowExpandGetValueNot));
        }
        // Listeners are set only on a full rebind. They look up mViewHolder at click time, so a
        // later setViewHolder needs no reattachment.
        if ((dirtyFlags & 0x80L) != 0) {
            this.expandButton.setOnClickListener(expandClickListener);
            this.bubbleLayout.setOnClickListener(selectClickListener);
        }
        // inputText is null when the model or its time LiveData is missing, which clears
        // timeTextView.
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.timeTextView, inputText);
        }
        // Runs for model, view holder or full changes. With disableEdit false or no view holder,
        // null is passed.
        if ((dirtyFlags & 0xe0L) != 0) {
            MessageBubbleUtils.bindFeedbackItemProvider(this.bubbleLayout, viewHolderNpcChatState);
        }
        // The list is null when the model, its LiveData or the LiveData's value is missing.
        if ((dirtyFlags & 0xa4L) != 0) {
            EmojiLayoutBindingsKt.bindEmojiReactions(this.emojiLayout, modelEmojiReactionsGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            // This is driven by model.editMode, while selectIcon's visibility above follows
            // model.isMultiSelect.
            BindingAdapters.setSelectedState(this.selectIcon, modelEditModeGetValue);
        }
    }

    /**
     * Sets a variable by its BR id and returns false for any id other than model and viewHolder,
     * so the caller can tell the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.model == variableId) {
                setModel((UserMessageDelegate.ConversationMessageModel) variable);
            }
            else if (BR.viewHolder == variableId) {
                setViewHolder((UserMessageDelegate.UserMessageViewHolder) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

}
