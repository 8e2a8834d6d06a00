/*
 * Data-binding class that drives the conversation feed screen from a ConversationViewModel
 * (feedData) and the ConversationFeedFragment (chatInfo). Setters and LiveData change callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings then snapshots those bits,
 * re-reads just the affected LiveData values, derives extra bits for dependent choices and updates
 * only the views whose masks meet the snapshot. Click listeners forward to chatInfo methods, and
 * the included bottom bar binding is kept in step as a child.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.common.ui.view.WaterMarkView;

public class ConversationFragmentBindingImpl extends ConversationFeedFragmentBinding
        implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are seventeen slots in the bindings array; the include at slot 0 (the root) puts
        // the bottom bar layout into slot 11, which the constructor casts to
        // ConversationAiBottomBarLayoutBinding.
        sIncludes = new IncludedLayouts(
            17);
        sIncludes.setIncludes(0, 
            new String[] {"conversation_ai_bottom_bar_layout"},
            new int[] {11},
            new int[] {com.garsaren.glow.business.conversation.impl.R.layout.conversation_ai_bottom_bar_layout});
        // Views reached only by id go into fixed slots 12, 13, 14 and 16, which the constructor
        // reads as the error bar, error text, feedback-done text and function panel.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garsaren.glow.business.conversation.impl.R.id.easeErrorBar, 12);
        sViewsWithIds.put(com.garsaren.glow.business.conversation.impl.R.id.easeErrorTv, 13);
        sViewsWithIds.put(com.garsaren.glow.business.conversation.impl.R.id.feedbackDoneTv, 14);
        sViewsWithIds.put(com.garsaren.glow.business.conversation.impl.R.id.functionPanel, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView statusTv;
    @NonNull
    private final WaterMarkView watermarkView;
    /**
     * Click callbacks built once in the constructor; each carries the source id that onClick or
     * onItemClick switches on, and they are attached to views only during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final BindingCallback mCallback2;
    @Nullable
    private final BindingCallback mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ConversationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the 17-slot array that the private constructor
        // reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ConversationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the count of observed local fields, matching local ids 0 to 7 in onFieldChange. If
        // slot 11 came back empty, the bottom bar binding is created from the view with id
        // bottomBarWithSendMessage instead.
        super(bindingComponent, root, 8
            , (android.view.View) bindings[5]
            , bindings[11] != null ? (ConversationAiBottomBarLayoutBinding) bindings[11] : ConversationAiBottomBarLayoutBinding.bind(root.findViewById(com.garsaren.glow.business.conversation.impl.R.id.bottomBarWithSendMessage))
            , (com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.garsaren.glow.business.conversation.ui.conversation.TopFadingRecyclerView) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[15]
            , ConversationFunctionPanelBinding.bind((android.view.View) bindings[16])
            );
        // Tags used to locate views while mapping are cleared once each view is held by a field.
        this.emptyView.setTag(null);
        // Makes the included bottom bar a child binding of this one.
        setContainedBinding(this.bottomBarWithSendMessage);
        this.feedbackBtn.setTag(null);
        this.countView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusTv = (android.widget.TextView) bindings[1];
        this.statusTv.setTag(null);
        this.watermarkView = (com.garsaren.glow.common.ui.view.WaterMarkView) bindings[7];
        this.watermarkView.setTag(null);
        this.statusView.setTag(null);
        this.overlayLayout.setTag(null);
        this.hintText.setTag(null);
        this.recyclerView.setTag(null);
        this.sideFunctionGuide.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandlerSetter(this, 2);
        mCallback1 = new ClickCallbackListener(this, 1);
        mCallback3 = new ClickHandlerSetter(this, 3);
        mCallback4 = new ClickCallbackListener(this, 4);
        // Sets the full-rebind bit so the first executeBindings pass updates every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        bottomBarWithSendMessage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomBarWithSendMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.feedData == variableId) {
            setFeedData((ConversationViewModel) variable);
        }
        else if (BR.chatInfo == variableId) {
            setChatInfo((ConversationFeedFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFeedData(@Nullable ConversationViewModel FeedData) {
        this.mFeedData = FeedData;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.feedData);
        super.requestRebind();
    }
    @Override
    public void setChatInfo(@Nullable ConversationFeedFragment ChatInfo) {
        this.mChatInfo = ChatInfo;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.chatInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFeedDataEmptyViewFallbackVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFeedDataEaseErrorState((androidx.lifecycle.MutableLiveData<EaseErrorState>) object, fieldId);
            case 2 :
                return onChangeFeedDataStatusData((ConversationAiBottomBarLayoutBinding) object, fieldId);
            case 3 :
                return onChangeFeedDataStatusLiveData((androidx.lifecycle.MutableLiveData<NpcStatus>) object, fieldId);
            case 4 :
                return onChangeFeedDataStatusVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFeedDataChatListLiveData((androidx.lifecycle.MutableLiveData<ConversationListState>) object, fieldId);
            case 6 :
                return onChangeFeedDataEmptyViewVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeFeedDataMoreFunctionPanel((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) marks the bit; other field ids return false. The
     * handlers below follow the same pattern.
     */
    private boolean onChangeFeedDataEmptyViewFallbackVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FeedDataEmptyViewFallbackVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataEaseErrorState(androidx.lifecycle.MutableLiveData<EaseErrorState> FeedDataEaseErrorState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataStatusData(ConversationAiBottomBarLayoutBinding FeedDataStatusData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataStatusLiveData(androidx.lifecycle.MutableLiveData<NpcStatus> FeedDataStatusLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataStatusVisible(androidx.lifecycle.LiveData<java.lang.Boolean> FeedDataStatusVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataChatListLiveData(androidx.lifecycle.MutableLiveData<ConversationListState> FeedDataChatListLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataEmptyViewVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FeedDataEmptyViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses bit 0x100000, above the bits 0x400 to 0x80000 that executeBindings derives, so the two
     * can't collide.
     */
    private boolean onChangeFeedDataMoreFunctionPanel(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FeedDataMoreFunctionPanel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomBarWithSendMessage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationViewModel feedData = mFeedData;
        ConversationFeedFragment chatInfo = mChatInfo;
        LiveData<EaseErrorState> feedDataEaseErrorState = null;
        EaseErrorState feedDataEaseErrorStateValue = null;
        boolean feedDataStateDisconnected = false;
        java.lang.String feedDataStatePageContent = null;
        NpcStatus feedDataStatusLiveDataValue = null;
        boolean feedDataStatusShown = false;
        boolean feedDataStatusVisibleValue = false;
        java.lang.String feedDataWatermark = null;
        ConversationListState feedDataChatListLiveDataValue = null;
        boolean feedDataEmptyViewVisibleValue = false;

        // 0x2fb covers a full rebind, a new feedData and the LiveData bits 0x1, 0x2, 0x8, 0x10,
        // 0x20 and 0x40; each nested block re-reads one LiveData only when its own mask is hit.
        if ((dirtyFlags & 0x2fbL) != 0) {
            // The error-state block runs on a full rebind, a new feedData or an error-state change
            // (0x200, 0x80, 0x2).
            if ((dirtyFlags & 0x282L) != 0) {
                if (feedData != null) {
                    // read FeedData.easeErrorState
                    feedDataEaseErrorState = feedData.getEaseErrorState();
                }
                // Switches slot 1's observer to the current LiveData; with null, the slot stops
                // observing.
                updateLiveDataRegistration(1, feedDataEaseErrorState);
                if (feedDataEaseErrorState != null) {
                    feedDataEaseErrorStateValue = feedDataEaseErrorState.getValue();
                }
                ConnectionState feedDataState = null;
                if (feedDataEaseErrorStateValue != null) {
                    feedDataState = feedDataEaseErrorStateValue.getType();
                }
                // A missing error state or a null type counts as not disconnected.
                feedDataStateDisconnected = feedDataState == ConnectionState.DIS_CONNECTED;
                // Records the outcome as derived bit 0x8000 (disconnected) or 0x4000, so later
                // steps can test it from dirtyFlags alone.
                if ((dirtyFlags & 0x282L) != 0) {
                    if (feedDataStateDisconnected) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if (feedDataState != null) {
                    feedDataStatePageContent = feedDataState.getPageContent();
                }
            }
            if ((dirtyFlags & 0x288L) != 0) {
                LiveData<NpcStatus> feedDataStatusLiveData = null;
                if (feedData != null) {
                    // read FeedData.statusLiveData
                    feedDataStatusLiveData = feedData.getStatusLiveData();
                }
                updateLiveDataRegistration(3, feedDataStatusLiveData);
                if (feedDataStatusLiveData != null) {
                    feedDataStatusLiveDataValue = feedDataStatusLiveData.getValue();
                }
                // A null status value counts as shown; only a present status that reports hidden
                // hides it.
                feedDataStatusShown = !(feedDataStatusLiveDataValue != null ? feedDataStatusLiveDataValue.isHidden() : false);
                if ((dirtyFlags & 0x288L) != 0) {
                    // Shown sets 0x20000 and 0x80000, which gate the hint text and the status
                    // view; hidden sets 0x10000 and 0x40000.
                    if (feedDataStatusShown) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
            if ((dirtyFlags & 0x292L) != 0) {
                LiveData<java.lang.Boolean> feedDataStatusVisible = null;
                if (feedData != null) {
                    // read FeedData.statusVisible
                    feedDataStatusVisible = feedData.getStatusVisible();
                }
                updateLiveDataRegistration(4, feedDataStatusVisible);
                // safeUnbox turns a null LiveData or a null value into false.
                feedDataStatusVisibleValue = ViewDataBinding.safeUnbox(feedDataStatusVisible != null ? feedDataStatusVisible.getValue() : null);
                if ((dirtyFlags & 0x292L) != 0) {
                    // 0x2000 marks status visible and 0x1000 not visible; 0x2000 later decides
                    // whether feedback permission is read.
                    if (feedDataStatusVisibleValue) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            // The watermark is a plain getter, so it is read only on a full rebind or a new
            // feedData.
            if ((dirtyFlags & 0x280L) != 0 && feedData != null) {
                // read FeedData.watermark
                feedDataWatermark = feedData.getWatermark();
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                LiveData<ConversationListState> feedDataChatListLiveData = null;
                if (feedData != null) {
                    // read FeedData.chatListLiveData
                    feedDataChatListLiveData = feedData.getChatListLiveData();
                }
                updateLiveDataRegistration(5, feedDataChatListLiveData);
                if (feedDataChatListLiveData != null) {
                    feedDataChatListLiveDataValue = feedDataChatListLiveData.getValue();
                }
            }
            // Empty-view block: it sets 0x800 when the primary flag is true and 0x400 when false;
            // the fallback's change bit 0x1 is in this mask, so a change to either flag re-runs
            // it.
            if ((dirtyFlags & 0x2c1L) != 0) {
                LiveData<java.lang.Boolean> feedDataEmptyViewVisible = null;
                if (feedData != null) {
                    // read FeedData.emptyViewVisible
                    feedDataEmptyViewVisible = feedData.getEmptyViewVisible();
                }
                updateLiveDataRegistration(6, feedDataEmptyViewVisible);
                feedDataEmptyViewVisibleValue = ViewDataBinding.safeUnbox(feedDataEmptyViewVisible != null ? feedDataEmptyViewVisible.getValue() : null);
                if ((dirtyFlags & 0x2c1L) != 0) {
                    if (feedDataEmptyViewVisibleValue) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        com.drakeet.multitype.MultiTypeAdapter chatInfoAdapter = null;
        float chatInfoActiveItemHeight = 0;
        if ((dirtyFlags & 0x300L) != 0 && chatInfo != null) {
            // read chatInfo.memoryState (the message list's adapter)
            chatInfoAdapter = chatInfo.getMemoryState();
            // read chatInfo.itemHeight
            chatInfoActiveItemHeight = chatInfo.getItemHeight();
        }
        boolean feedDataEmptyViewFallbackVisibleValue = false;
        // The fallback flag is read and observed only when the primary flag is false (0x400).
        // Example: primary false and fallback true give emptyViewShown true; primary true skips
        // this read and shows the view directly.
        if ((dirtyFlags & 0x400L) != 0) {
            LiveData<java.lang.Boolean> feedDataEmptyViewFallbackVisible = null;
            if (feedData != null) {
                // read FeedData.emptyViewFallbackVisible
                feedDataEmptyViewFallbackVisible = feedData.getEmptyViewFallbackVisible();
            }
            updateLiveDataRegistration(0, feedDataEmptyViewFallbackVisible);
            feedDataEmptyViewFallbackVisibleValue = ViewDataBinding.safeUnbox(feedDataEmptyViewFallbackVisible != null ? feedDataEmptyViewFallbackVisible.getValue() : null);
        }
        boolean feedDataFeedbackAllowed = false;
        // Feedback permission matters only when disconnected (0x8000) or status visible (0x2000),
        // so it is read only then; a null error value gives false.
        if ((dirtyFlags & 0xa000L) != 0) {
            // Reads afresh from feedData; with no feedData it falls back to the LiveData found
            // earlier, which is then null as well.
            LiveData<EaseErrorState> feedDataEaseErrorStateData = feedData != null ? feedData.getEaseErrorState() : feedDataEaseErrorState;
            updateLiveDataRegistration(1, feedDataEaseErrorStateData);
            if (feedDataEaseErrorStateData != null) {
                feedDataEaseErrorStateValue = feedDataEaseErrorStateData.getValue();
            }
            feedDataFeedbackAllowed = feedDataEaseErrorStateValue != null ? feedDataEaseErrorStateValue.getCanFeedback() : false;
        }
        boolean statusViewShown = false;
        boolean hintTextShown = false;
        // Runs only when the status is shown: statusView follows isActive and hintText its
        // inverse. Example: shown and active give a visible status view and a hidden hint.
        if ((dirtyFlags & 0xa0000L) != 0) {
            boolean feedDataStatusActive = false;
            if (feedDataStatusLiveDataValue != null) {
                feedDataStatusActive = feedDataStatusLiveDataValue.isActive();
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                statusViewShown = feedDataStatusActive;
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                hintTextShown = !feedDataStatusActive;
            }
        }
        boolean emptyViewShown = false;
        if ((dirtyFlags & 0x2c1L) != 0) {
            emptyViewShown = feedDataEmptyViewVisibleValue ? true : feedDataEmptyViewFallbackVisibleValue;
        }
        // feedbackBtn needs both a visible status and feedback permission; countView needs a
        // disconnected state and feedback permission. Each is false when its mask isn't dirty.
        boolean subtitleViewShown = ((dirtyFlags & 0x292L) != 0 && feedDataStatusVisibleValue) ? feedDataFeedbackAllowed : false;
        boolean countViewShown = ((dirtyFlags & 0x282L) != 0 && feedDataStateDisconnected) ? feedDataFeedbackAllowed : false;
        // A hidden status, or a pass that didn't re-evaluate it, forces both the status view and
        // the hint off; their views are only updated under the 0x288 mask anyway.
        if ((dirtyFlags & 0x288L) == 0 || !feedDataStatusShown) {
            statusViewShown = false;
            hintTextShown = false;
        }
        // The "more functions" panel follows feedData.showConversationMoreFunctionPanel (local id
        // 7); it is re-read when that LiveData changes, feedData is replaced or on a full rebind.
        if ((dirtyFlags & 0x100280L) != 0) {
            MutableLiveData<java.lang.Boolean> feedDataMoreFunctionPanel = feedData != null ? feedData.showConversationMoreFunctionPanel() : null;
            updateLiveDataRegistration(7, feedDataMoreFunctionPanel);
            boolean functionPanelShown = ViewDataBinding.safeUnbox(feedDataMoreFunctionPanel != null ? feedDataMoreFunctionPanel.getValue() : null);
            this.functionPanel.getRoot().setVisibility(ViewUtils.visibleOrGone(functionPanelShown));
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            // Listeners are attached only on a full rebind; they look up mChatInfo when clicked,
            // so a later setChatInfo needs no re-attach.
            this.emptyView.setOnClickListener(mCallback1);
            BindingAdapters.setOnSingleClick(this.feedbackBtn, mCallback2);
            BindingAdapters.setOnSingleClick(this.countView, mCallback3);
            this.sideFunctionGuide.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x2c1L) != 0) {
            this.emptyView.setVisibility(ViewUtils.visibleOrGone(emptyViewShown));
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // The bottom bar gets the same view model and is rebound by executeBindingsOn at the
            // end of this pass.
            this.bottomBarWithSendMessage.setFeedData(feedData);
            this.watermarkView.setText(feedDataWatermark);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.bottomBarWithSendMessage.setChatInfo(chatInfo);
            // The same item height goes to both the watermark and the list.
            BindingAdapters.setLayoutHeight(this.watermarkView, chatInfoActiveItemHeight);
            BindingAdapters.setLayoutHeight(this.recyclerView, chatInfoActiveItemHeight);
            this.recyclerView.setAdapter(chatInfoAdapter);
        }
        if ((dirtyFlags & 0x292L) != 0) {
            this.feedbackBtn.setVisibility(ViewUtils.visibleOrGone(subtitleViewShown));
        }
        if ((dirtyFlags & 0x282L) != 0) {
            this.countView.setVisibility(ViewUtils.visibleOrGone(countViewShown));
            // The status text is the connection state's page content, or null when there is no
            // error state.
            TextViewBindingAdapter.setText(this.statusTv, feedDataStatePageContent);
        }
        // 0x290 leaves out the error-state bit, since statusTv visibility depends only on the
        // status-visible flag.
        if ((dirtyFlags & 0x290L) != 0) {
            this.statusTv.setVisibility(ViewUtils.visibleOrGone(feedDataStatusVisibleValue));
        }
        if ((dirtyFlags & 0x288L) != 0) {
            this.statusView.setVisibility(ViewUtils.visibleOrGone(statusViewShown));
            this.overlayLayout.setVisibility(ViewUtils.visibleOrGone(feedDataStatusShown));
            this.hintText.setVisibility(ViewUtils.visibleOrGone(hintTextShown));
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            // Passes the current list state, which may be null, to the recycler view.
            MessageUtils.bindMessages(this.recyclerView, feedDataChatListLiveDataValue, null);
        }
        // Runs the child bottom bar's pending bindings after its variables were set above.
        executeBindingsOn(bottomBarWithSendMessage);
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Handles callbacks 1 and 4 (empty view and side function guide); a null chatInfo makes
        // the click do nothing, and other ids fall through.
        switch(sourceId) {
            case 4: {
                ConversationFeedFragment chatInfo = mChatInfo;
                boolean chatInfoNotNull = chatInfo != null;
                if (chatInfoNotNull) {
                        chatInfo.onChatStop();
                }
                break;
            }
            case 1: {
                ConversationFeedFragment chatInfo = mChatInfo;
                boolean chatInfoNotNull = chatInfo != null;
                if (chatInfoNotNull) {
                        chatInfo.onItemListStart();
                }
                break;
            }
        }
    }
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                ConversationFeedFragment chatInfo = mChatInfo;
                boolean chatInfoNotNull = chatInfo != null;
                if (chatInfoNotNull) {
                        chatInfo.onClickFeedbackBtn();
                }
                break;
            }
            case 3: {
                ConversationFeedFragment chatInfo = mChatInfo;
                boolean chatInfoNotNull = chatInfo != null;
                if (chatInfoNotNull) {
                        chatInfo.onLifecycleCreate();
                }
                break;
            }
        }
    }
}
