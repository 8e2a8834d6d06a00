/*
 * Data binding for the chat-mode picker. It mirrors three LiveData values from the view model
 * (enabled, chat mode and logged-in) onto a drop-down list, its arrow and three mode tabs, and
 * turns tab and toggle clicks into view-model or presenter calls. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes those bits under
 * the lock and updates only the views whose masks match. The constructor ends with invalidateAll,
 * which forces the first full pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.npc.impl.NpcChatTab;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode;

public class NpcChatModeBinding extends NpcChatBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views located by id go to slots 8 to 10 of the eleven-slot array that mapBindings fills,
        // and the constructors cast each slot to its view type.
        sViewsWithIds.put(R.id.topBar, 8);
        sViewsWithIds.put(R.id.npcChatModeTv, 9);
        sViewsWithIds.put(R.id.chatTabVp, 10);
    }

    // views
    @NonNull
    private final FrameLayout tabBarContainer;
    @NonNull
    private final FrameLayout chatTabContainer;
    @NonNull
    private final NpcChatTab historyTab;
    @NonNull
    private final NpcChatTab createByMeTab;
    @NonNull
    private final NpcChatTab allAwakenTab;

    @Nullable
    private final View.OnClickListener allAwakenListener;
    @Nullable
    private final View.OnClickListener historyListener;
    @Nullable
    private final View.OnClickListener createByMeListener;
    @Nullable
    private final View.OnClickListener toggleListener;
    // dirty flag: bits 0-2 observed LiveData fields, bit 3 view model, bit 4 presenter, bit 5 full rebind
    private long mDirtyFlags = -1L;

    public NpcChatModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private NpcChatModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields. It matches the registration slots 0 to 2 used
        // by executeBindings and onFieldChange.
        super(bindingComponent, root, 3
                , (ViewPager2) bindings[10]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[9]
                , (FrameLayout) bindings[8]
        );


        // initialize variables
        chatModeListLyt.setTag(null);
        // Clearing each view's tag removes the tag value that mapBindings read to place that view
        // in the array.
        chatTabContainer = (FrameLayout) bindings[0];
        chatTabContainer.setTag(null);
        tabBarContainer = (FrameLayout) bindings[1];
        tabBarContainer.setTag(null);
        historyTab = (NpcChatTab) bindings[5];
        historyTab.setTag(null);
        createByMeTab = (NpcChatTab) bindings[6];
        createByMeTab.setTag(null);
        allAwakenTab = (NpcChatTab) bindings[7];
        allAwakenTab.setTag(null);
        chatModeArrowIv.setTag(null);
        chatModeLyt.setTag(null);
        setRootTag(root);
        // listeners
        allAwakenListener = new ClickCallbackListener(this, 4);
        historyListener = new ClickCallbackListener(this, 2);
        createByMeListener = new ClickCallbackListener(this, 3);
        toggleListener = new ClickCallbackListener(this, 1);
        // Replaces the initial -1 with only the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Only a whole-value change (BR2._all) marks bit 0x2 dirty. Any other field id returns false,
     * so no rebind is requested.
     */
    private boolean onChatModeChanged(MutableLiveData<ChatMode> model, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached for slot 0, the isEnabled LiveData, and marks bit 0x1.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> model, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached for slot 2, the isLoggedIn LiveData, and marks bit 0x4.
     */
    private boolean onInverseVisibilityChanged(MutableLiveData<Boolean> model, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                NpcChatViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setChatMode(ChatMode.HAS_CHAT_HISTORY);
                }
                break;
            }
            case 3: {
                NpcChatViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setChatMode(ChatMode.CREATE_BY_ME);
                }
                break;
            }
            case 4: {
                NpcChatViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setChatMode(ChatMode.ALL_AWAKEN);
                }
                break;
            }
            case 1: {
                NpcChatFragment presenter = this.mPresenter;
                if (presenter != null) {
                    presenter.onChatModeClick();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NpcChatViewModel model = this.mViewModel;
        int arrowRotation;
        boolean historySelected;
        boolean createByMeSelected;
        boolean allAwakenSelected;
        int historyTabColor;
        int createByMeTabColor;
        int allAwakenTabColor;
        boolean notLoggedIn;
        boolean enabled;

        // 0x2f covers the full-rebind bit, the view-model bit and the three LiveData bits. A pass
        // where only the presenter bit (0x10) is set skips every read and takes the defaults
        // below.
        if ((dirtyFlags & 0x2fL) != 0) {
            // Mask 0x29 is full rebind, view model, or slot 0. For example, isEnabled turning true
            // sets 0x1; this branch then yields enabled true and rotation 180, so the list shows
            // and the arrow turns.
            long enabledFlags = dirtyFlags & 0x29L;
            if (enabledFlags != 0) {
                LiveData<Boolean> modelIsEnabled;
                if (model != null) {
                    // read model.isEnabled
                    modelIsEnabled = model.getIsEnabled();
                } else {
                    modelIsEnabled = null;
                }
                // Points slot 0 at the current view model's LiveData so that its changes reach
                // onFieldChange with id 0. With a null model there is nothing left to observe.
                updateLiveDataRegistration(0, modelIsEnabled);
                // safeUnbox reads a null value as false, so a missing model or an unset LiveData
                // counts as disabled with rotation 0.
                boolean isEnabled = ViewDataBinding.safeUnbox(modelIsEnabled != null ? modelIsEnabled.getValue() : null);
                if (enabledFlags != 0) {
                    dirtyFlags |= isEnabled ? 0x80L : 0x40L;
                }
                arrowRotation = isEnabled ? 180 : 0;
                enabled = isEnabled;
            } else {
                arrowRotation = 0;
                enabled = false;
            }
            // Mask 0x2a is full rebind, view model, or slot 1. At most one tab matches the mode
            // and gets colour c36, while the others get c1_60. A null mode selects no tab and
            // colours all three c1_60.
            long chatModeFlags = dirtyFlags & 0x2aL;
            if (chatModeFlags != 0) {
                LiveData<ChatMode> modelChatMode;
                if (model != null) {
                    // read model.chatMode
                    modelChatMode = model.getChatMode();
                } else {
                    modelChatMode = null;
                }
                updateLiveDataRegistration(1, modelChatMode);
                ChatMode modelChatModeGetValue;
                if (modelChatMode != null) {
                    modelChatModeGetValue = modelChatMode.getValue();
                } else {
                    modelChatModeGetValue = null;
                }
                historySelected = modelChatModeGetValue == ChatMode.HAS_CHAT_HISTORY;
                createByMeSelected = modelChatModeGetValue == ChatMode.CREATE_BY_ME;
                allAwakenSelected = modelChatModeGetValue == ChatMode.ALL_AWAKEN;
                if (chatModeFlags != 0) {
                    dirtyFlags |= historySelected ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    dirtyFlags |= createByMeSelected ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    dirtyFlags |= allAwakenSelected ? 0x200L : 0x100L;
                }
                historyTabColor = historySelected ? ViewDataBinding.getColorFromResource(historyTab, R.color.c36)
                        : ViewDataBinding.getColorFromResource(historyTab, R.color.c1_60);
                createByMeTabColor = ViewDataBinding.getColorFromResource(createByMeTab,
                        createByMeSelected ? R.color.c36 : R.color.c1_60);
                allAwakenTabColor = allAwakenSelected ? ViewDataBinding.getColorFromResource(allAwakenTab, R.color.c36)
                        : ViewDataBinding.getColorFromResource(allAwakenTab, R.color.c1_60);
            } else {
                allAwakenTabColor = 0;
                historySelected = false;
                createByMeSelected = false;
                historyTabColor = 0;
                createByMeTabColor = 0;
                allAwakenSelected = false;
            }
            // Mask 0x2c is full rebind, view model, or slot 2. The value is negated after
            // unboxing, so isLoggedIn true hides the create-by-me tab below, while false or a
            // missing value shows it.
            if ((dirtyFlags & 0x2cL) != 0) {
                LiveData<Boolean> modelIsLoggedIn;
                if (model != null) {
                    // read model.isLoggedIn
                    modelIsLoggedIn = model.getIsLoggedIn();
                } else {
                    modelIsLoggedIn = null;
                }
                updateLiveDataRegistration(2, modelIsLoggedIn);
                notLoggedIn = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(modelIsLoggedIn != null
                        ? modelIsLoggedIn.getValue() : null)));
            } else {
                notLoggedIn = false;
            }
        } else {
            // Defaults for a pass that reads nothing. None of the view updates below run then,
            // because their masks miss as well.
            allAwakenTabColor = 0;
            arrowRotation = 0;
            historySelected = false;
            createByMeSelected = false;
            historyTabColor = 0;
            createByMeTabColor = 0;
            allAwakenSelected = false;
            enabled = false;
            notLoggedIn = false;
        }

        if ((dirtyFlags & 0x29L) != 0) {
            chatModeListLyt.setVisibility(ViewUtils.visibleOrGone(enabled));
            BindingAdapters.setRotationValue(chatModeArrowIv, arrowRotation);
        }
        // Click listeners and the top inset depend on no variable, so they are applied only on a
        // full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            BindingAdapters.setWindowTopInset(tabBarContainer, true);
            this.historyTab.setOnClickListener(historyListener);
            this.createByMeTab.setOnClickListener(createByMeListener);
            this.allAwakenTab.setOnClickListener(allAwakenListener);
            this.chatModeLyt.setOnClickListener(toggleListener);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            BindingAdapters.setSelectedState(historyTab, historySelected);
            this.historyTab.setTextColor(historyTabColor);
            BindingAdapters.setSelectedState(this.createByMeTab, createByMeSelected);
            this.createByMeTab.setTextColor(createByMeTabColor);
            BindingAdapters.setSelectedState(this.allAwakenTab, allAwakenSelected);
            this.allAwakenTab.setTextColor(allAwakenTabColor);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.createByMeTab.setVisibility(ViewUtils.visibleOrGone(notLoggedIn));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the presenter bit, which updates no view.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because the full-rebind bit alone already matches every
            // mask in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by registration slot: 0 is isEnabled, 1 is the chat mode and 2 is isLoggedIn. The
        // returned boolean tells the library whether the binding became dirty.
        switch (localFieldId) {
            case 2: {
                return onInverseVisibilityChanged((MutableLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChatModeChanged((MutableLiveData<ChatMode>) object, fieldId);
            }
            case 0: {
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model and presenter ids are accepted. Any other id returns false so the caller
        // knows this binding has no such variable.
        if (BR2.model == variableId) {
            setViewModel((NpcChatViewModel) variable);
        } else if (BR2.presenter == variableId) {
            setPresenter((NpcChatFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NpcChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 makes all three LiveData blocks re-read and re-register against the new view
            // model, which also covers switching to null.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR2.model);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable NpcChatFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 0x10 matches no mask that updates a view; clicks pick up the new presenter when
            // they are read.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR2.presenter);
        super.requestRebind();
    }
}
