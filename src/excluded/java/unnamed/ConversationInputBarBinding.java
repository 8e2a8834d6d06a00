/*
 * Binds a conversation input bar layout to a CoverSelectViewModel and a
 * ConversationCreateCoverFragment, keeping the views in step with two observed LiveData values.
 * Setters and LiveData callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the same lock, then updates just the views whose inputs
 * changed. Taps on three views arrive through ClickCallbackListener instances as numbered ids, and
 * onClick forwards them to the current bottomBarModel or conversationModel, doing nothing while
 * that model is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.conversation.TopFadingRecyclerView;

public class ConversationInputBarBinding extends AbstractConversationInputBarBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Views without a binding tag are found by id, and the numbers 5 to 7 are their positions in
     * the array from mapBindings, which the private constructor casts by the same indexes.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.topBarGuide, 5);
        VIEW_IDS.put(R.id.hint, 6);
        VIEW_IDS.put(R.id.bottomBar, 7);
    }

    /**
     * Bit 1 marks the cover result LiveData, 2 the selection LiveData, 4 a new conversationModel,
     * 8 a new bottomBarModel and 16 a full rebind; starting at -1 leaves every bit set until
     * invalidateAll narrows it.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    private final ImageView imageView;

    @NonNull
    private final TextView titleView;

    @Nullable
    private final View.OnClickListener clickListenerOne;

    @Nullable
    private final View.OnClickListener clickListenerTwo;

    @Nullable
    private final View.OnClickListener clickListenerThree;

    public ConversationInputBarBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Eight views are mapped, matching the indexes 0 to 7 read in the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, INCLUDES, VIEW_IDS));
    }

    private ConversationInputBarBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The local field count 2 gives the two LiveData slots, 0 and 1, that onFieldChange tells
        // apart.
        super(component, view, 2, (View) bindings[7], (TextView) bindings[4], (TextView) bindings[6], (TopFadingRecyclerView) bindings[2], (Guideline) bindings[5]);
        this.submitButton.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        // The id given to each listener is the sourceId that onClick switches on: 3 submits, 1
        // finishes and 2 clears the selection.
        this.clickListenerOne = new ClickCallbackListener(this, 3);
        this.clickListenerTwo = new ClickCallbackListener(this, 1);
        this.clickListenerThree = new ClickCallbackListener(this, 2);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    /**
     * Only a whole-value change (BR._all) marks the selection bit; returning true tells the base
     * class a rebind is needed.
     */
    private boolean onBooleanChanged(LiveData<Boolean> hasSelection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStateChanged(MutableLiveData<ConversationListState> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: a tap on submitButton carries id 3 and calls submitCoverResult on bottomBarModel;
     * if that model is null the tap is dropped.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        boolean present = false;
        switch (sourceId) {
            case 1: {
                ConversationCreateCoverFragment bottomBar = this.bottomBarModel;
                present = (bottomBar != null) ? true : false;
                if (present) {
                    bottomBar.finishActivity();
                }
                return;
            }
            case 2: {
                CoverSelectViewModel viewModel = this.conversationModel;
                present = (viewModel != null) ? true : false;
                if (present) {
                    viewModel.clearSelection();
                }
                return;
            }
            case 3: {
                ConversationCreateCoverFragment bottomBar = this.bottomBarModel;
                present = (bottomBar != null) ? true : false;
                if (present) {
                    bottomBar.submitCoverResult();
                }
                return;
            }
        }
    }

    /**
     * The flags are copied and cleared inside the lock, so a change made while the views are
     * updating sets fresh bits for another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CoverSelectViewModel viewModel = this.conversationModel;
        ConversationCreateCoverFragment bottomBar = this.bottomBarModel;
        ConversationListState state = null;
        boolean selected;
        LiveData coverResult = null;
        boolean enabled = false;
        float alpha = 0.0F;
        if ((0x1FL & flags) != 0L) {
            // Mask 0x1D covers the cover result, either model or a full rebind;
            // updateLiveDataRegistration moves observation to the current LiveData, or drops it
            // when that is null.
            if ((flags & 0x1DL) != 0L) {
                if (viewModel != null) {
                    coverResult = viewModel.getCoverResult();
                }
                this.updateLiveDataRegistration(0, coverResult);

                if (coverResult != null) {
                    state = (ConversationListState) coverResult.getValue();
                }
            }
            // Mask 0x16 covers the selection LiveData, a new conversationModel or a full rebind.
            if ((flags & 0x16L) != 0L) {
                LiveData<Boolean> hasSelection = null;
                if (viewModel != null) {
                    hasSelection = viewModel.getHasSelection();
                }
                this.updateLiveDataRegistration(1, hasSelection);

                // A null LiveData or a null value unboxes to false, so with no model the submit
                // button ends up disabled and the title at alpha 0.34.
                selected = ViewDataBinding.safeUnbox(hasSelection != null ? (Boolean) hasSelection.getValue() : null);
                if ((flags & 0x16L) != 0L) {
                    if (selected) {
                        flags |= 0x40L;
                    } else {
                        flags |= 0x20L;
                    }
                }
                if (selected) {
                    alpha = 1.0F;
                } else {
                    alpha = 0.34F;
                }
                enabled = selected;
            }
        }
        ListFlow listFlow = null;
        MessageListAdapter adapter = null;
        if ((0x1DL & flags) != 0L) {
            if (bottomBar != null) {
                listFlow = bottomBar.getListFlow();
            }
            // The adapter is refetched only when bottomBarModel changed or on a full rebind, not
            // on LiveData changes.
            if (((flags & 0x18L) != 0L) && bottomBar != null) {
                adapter = bottomBar.getMessageStore();
            }
        }
        if ((0x16L & flags) != 0L) {
            BindingAdapters.setEnabledState(this.submitButton, enabled);
            // View.setAlpha exists only from API level 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.titleView.setAlpha(alpha);
            }
        }
        // Bit 16 is set only by invalidateAll, so the listeners are attached once per full rebind
        // rather than on every change.
        if ((0x10L & flags) != 0L) {
            this.submitButton.setOnClickListener(this.clickListenerOne);
            this.imageView.setOnClickListener(this.clickListenerTwo);
            this.titleView.setOnClickListener(this.clickListenerThree);
        }
        if ((flags & 0x18L) != 0L) {
            this.recyclerView.setAdapter(adapter);
        }
        // The state read from the cover result LiveData may be null here when no model or value
        // exists.
        if ((flags & 0x1DL) != 0L) {
            MessageUtils.bindMessages(this.recyclerView, state, listFlow);
        }
    }

    /**
     * True while any change is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces rather than ors the flags, since bit 16 alone already passes every mask in
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }

    /**
     * Bit 4 makes executeBindings reread both LiveData values from the new model and move their
     * observation to it.
     */
    @Override
    public void setConversationModel(@Nullable CoverSelectViewModel viewModel) {
        this.conversationModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.conversationModel);
        super.requestRebind();
    }

    /**
     * Bit 8 refetches listFlow and the adapter and rebinds the message list.
     */
    @Override
    public void setBottomBarModel(@Nullable ConversationCreateCoverFragment bottomBar) {
        this.bottomBarModel = bottomBar;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.bottomBarModel);
        super.requestRebind();
    }

    /**
     * Slot 0 holds the cover result LiveData and slot 1 the selection LiveData, as registered in
     * executeBindings; any other slot is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) return false;
            return this.onBooleanChanged((LiveData<Boolean>) object, fieldId);
        }
        return this.onStateChanged((MutableLiveData<ConversationListState>) object, fieldId);
    }

    /**
     * Returns false for a variable id this layout does not declare, so a caller can tell the value
     * was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.conversationModel == variableId) {
            this.setConversationModel((CoverSelectViewModel) variable);
        } else {
            if (BR.bottomBarModel != variableId) return false;
            this.setBottomBarModel((ConversationCreateCoverFragment) variable);
        }
        return true;
    }
}
