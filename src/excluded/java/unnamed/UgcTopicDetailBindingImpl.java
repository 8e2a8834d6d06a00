/*
 * Two-way data binding for a topic-editing screen. It pushes TopicViewModel LiveData values and
 * UgcTopicFragment input filters into the views, and writes edited text back into the view model.
 * Setters and LiveData callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the flags, reads only the values whose bits are set and
 * updates only the affected views. Bits 0–9 belong to the ten observed LiveData fields, 0x400 to
 * the view model, 0x800 to the handler and 0x1000 to a full rebind.
 */
package unnamed;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.api.bean.UgcNpc;
import com.garsaren.glow.business.ugc.api.bean.UgcTopic;
import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.common.bean.npc.NpcBean;

public class UgcTopicDetailBindingImpl extends UgcTopicDetailBinding implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no binding expressions, mapped to array slots 19 to 23. They are
     * passed as typed views to the superclass constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ugcTopicSv, 19);
        sViewsWithIds.put(R.id.ugcTopicLyt, 20);
        sViewsWithIds.put(R.id.ugcTopicInfoBlockTitleTv, 21);
        sViewsWithIds.put(R.id.ugcTopicLinkNpcPanelLyt, 22);
        sViewsWithIds.put(R.id.ugcTopicLinkNpcTv, 23);
    }

    @NonNull
    private final FrameLayout root;

    @NonNull
    private final ImageView iconView;

    @NonNull
    private final TextView titleLabel;

    @NonNull
    private final ImageView avatarView;

    @NonNull
    private final TextView npcNameView;
    /**
     * Inverse binding for descInputView: copies its text into the view model's descInput on each
     * edit. It does nothing while the view model or that LiveData is null.
     */
    private InverseBindingListener titleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String titleText = TextViewBindingAdapter.getTextString(descInputView);
            TopicViewModel vm = viewModel;
            boolean hasVm = vm != null;
            if (hasVm) {
                MutableLiveData<String> descInput = vm.getDescInput();
                boolean descInputField = descInput != null;
                if (descInputField) {
                    descInput.setValue(titleText);
                }
            }
        }
    };
    /**
     * Starts with all bits set, and the constructor's invalidateAll then replaces the value with
     * 0x1000. Every read and write takes the lock on this, so executeBindings can take and clear
     * the whole set at once.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final TextView summaryView;

    @NonNull
    private final TextView descView;

    @NonNull
    private final ConstraintLayout npcPanel;
    /**
     * Copies opinionInputView's text into the view model's opinionInput, skipping when either is
     * null.
     */
    private InverseBindingListener subtitleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String opinionText = TextViewBindingAdapter.getTextString(opinionInputView);
            TopicViewModel vm = viewModel;
            boolean hasVm = vm != null;
            if (hasVm) {
                MutableLiveData<String> opinionInput = vm.getOpinionInput();
                boolean opinionInputField = opinionInput != null;
                if (opinionInputField) {
                    opinionInput.setValue(opinionText);
                }
            }
        }
    };
    /**
     * Copies opinionReferInputView's text into the view model's opinionReferInput, skipping when
     * either is null.
     */
    private InverseBindingListener introWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String opinionReferText = TextViewBindingAdapter.getTextString(opinionReferInputView);
            TopicViewModel vm = viewModel;
            boolean hasVm = vm != null;
            if (hasVm) {
                MutableLiveData<String> opinionReferInput = vm.getOpinionReferInput();
                boolean opinionReferInputField = opinionReferInput != null;
                if (opinionReferInputField) {
                    opinionReferInput.setValue(opinionReferText);
                }
            }
        }
    };
    /**
     * Copies titleInputView's text into the view model's titleInput, skipping when either is null.
     */
    private InverseBindingListener linkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String linkText = TextViewBindingAdapter.getTextString(titleInputView);
            TopicViewModel vm = viewModel;
            boolean hasVm = vm != null;
            if (hasVm) {
                MutableLiveData<String> linkInput = vm.getTitleInput();
                boolean linkInputField = linkInput != null;
                if (linkInputField) {
                    linkInput.setValue(linkText);
                }
            }
        }
    };

    /**
     * The six listeners are created once in the constructor with fixed source ids and are attached
     * to views only during a full rebind.
     */
    @Nullable
    private final BindingCallback addTopicListener;

    @Nullable
    private final View.OnClickListener saveClickListener;

    @Nullable
    private final BindingCallback clearTitleListener;

    @Nullable
    private final View.OnClickListener npcClickListener;

    @Nullable
    private final View.OnClickListener linkClickListener;

    @Nullable
    private final View.OnClickListener editClickListener;

    public UgcTopicDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 24-slot array from the inflated tree: tagged views by their tag
        // index, and the views listed in sViewsWithIds at 19–23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    /**
     * Local field 8 (editing) sets bit 0x100, which is part of the loading mask 0x1504. Any field
     * id other than _all returns false.
     */
    private boolean onChangeEditing(MutableLiveData<Boolean> viewModelEditing, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source id 1 (root) and id 4 (npcPanel) reset the handler, id 2 (sendButton) calls
        // onInputChange, and id 5 (linkNpcLayout) forwards to the view model. Each case does
        // nothing when its target is null.
        switch (sourceId) {
            case 1: {
                boolean handlerReset = handler != null;
                if (handlerReset) {
                    handler.reset();
                }
                break;
            }
            case 2: {
                boolean handlerOnInputChange = handler != null;
                if (handlerOnInputChange) {
                    handler.onInputChange(handler);
                }
                break;
            }
            case 4: {
                boolean handlerReset90 = handler != null;
                if (handlerReset90) {
                    handler.reset();
                }
                break;
            }
            case 5: {
                boolean vmConnectNpc = viewModel != null;
                if (vmConnectNpc) {
                    viewModel.onConnectNpcClick(handler);
                }
                break;
            }
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Ids 3 (descView) and 6 (actionView) belong to the two ClickHandlerSetter listeners built
        // in the constructor.
        switch (sourceId) {
            case 3: {
                boolean handlerOnInputStart = handler != null;
                if (handlerOnInputStart) {
                    handler.onInputStart(handler);
                }
                break;
            }
            case 6: {
                boolean vmClickListener = viewModel != null;
                if (vmClickListener) {
                    viewModel.onCreateClick(handler);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change that arrives during the rest
        // of this pass sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TopicViewModel vm = viewModel;
        UgcTopicFragment handlerValue = handler;
        float npcBeanAlpha = 0.0f;
        String introText;
        boolean loading;
        String npcName;
        String linkLabel;
        boolean hasNpcBean;
        boolean noNpcBean;
        String opinionInput;
        String opinionReferInput;
        float npcAlpha;
        String portrait;
        String titleInput;
        float topicAlpha;
        String descInput;
        boolean npcNull;
        boolean topicNull;
        // 0x17ff covers bits 0–9, the view-model bit 0x400 and the full-rebind bit 0x1000, so a
        // handler change alone skips every view-model read. Each sub-mask pairs one LiveData bit
        // with 0x400 and 0x1000; for example, 0x1401 is bit 0 (opinionReferInput) plus those two.
        if ((dirtyFlags & 0x17ffL) != 0L) {
            if ((dirtyFlags & 0x1401L) != 0L) {
                MutableLiveData<String> opinionReferInputData = null;
                if (vm != null) {
                    opinionReferInputData = vm.getOpinionReferInput();
                }
                // Registering under local field 0 moves observation to whichever LiveData the
                // current view model supplies, or drops it on null. Later changes from that
                // LiveData reach onFieldChange with id 0.
                updateLiveDataRegistration(0, opinionReferInputData);
                opinionReferInput = opinionReferInputData != null ? opinionReferInputData.getValue() : null;
            } else {
                opinionReferInput = null;
            }

            if ((dirtyFlags & 0x1402L) != 0L) {
                MutableLiveData<String> introTextData = null;
                if (vm != null) {
                    introTextData = vm.getIntroText();
                }
                updateLiveDataRegistration(1, introTextData);
                introText = introTextData != null ? introTextData.getValue() : null;
            } else {
                introText = null;
            }

            long loadingFlag = dirtyFlags & 0x1504L;
            if (loadingFlag != 0L) {
                MediatorLiveData<Boolean> loadingData = null;
                if (vm != null) {
                    loadingData = vm.getLoading();
                }
                updateLiveDataRegistration(2, loadingData);
                // safeUnbox turns a missing value into false, so an unset loading state counts as
                // not loading.
                loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
                // the editing state is only read while loading
                dirtyFlags |= loading ? 0x10000L : 0x8000L;
            } else {
                loading = false;
            }

            // npc and topic are plain getters, not observed, so they are reread only when the view
            // model is replaced or everything is invalidated. A null value keeps its views at
            // alpha 1.0 and enabled, while a present one dims them to 0.34. For example, a
            // non-null topic gives topicAlpha 0.34 and topicNull false.
            if ((dirtyFlags & 0x1400L) != 0L) {
                UgcNpc npc = null;
                UgcTopic topic = null;
                if (vm != null) {
                    npc = vm.getNpc();
                    topic = vm.getTopic();
                }
                npcNull = npc == null;
                topicNull = topic == null;
                dirtyFlags |= npcNull ? 0x4000L : 0x2000L;
                dirtyFlags |= topicNull ? 0x100000L : 0x80000L;
                npcAlpha = npcNull ? 1.0f : 0.34f;
                topicAlpha = topicNull ? 1.0f : 0.34f;
            } else {
                npcAlpha = 0.0f;
                topicAlpha = 0.0f;
                npcNull = false;
                topicNull = false;
            }

            if ((dirtyFlags & 0x1408L) != 0L) {
                LiveData<String> npcNameData = null;
                if (vm != null) {
                    npcNameData = vm.getNpcName();
                }
                updateLiveDataRegistration(3, npcNameData);
                npcName = npcNameData != null ? npcNameData.getValue() : null;
            } else {
                npcName = null;
            }

            if ((dirtyFlags & 0x1410L) != 0L) {
                MutableLiveData<String> descInputData = null;
                if (vm != null) {
                    descInputData = vm.getDescInput();
                }
                updateLiveDataRegistration(4, descInputData);
                descInput = descInputData != null ? descInputData.getValue() : null;
            } else {
                descInput = null;
            }

            if ((dirtyFlags & 0x1420L) != 0L) {
                MutableLiveData<String> titleInputData = null;
                if (vm != null) {
                    titleInputData = vm.getTitleInput();
                }
                updateLiveDataRegistration(5, titleInputData);
                titleInput = titleInputData != null ? titleInputData.getValue() : null;
            } else {
                titleInput = null;
            }

            if ((dirtyFlags & 0x1440L) != 0L) {
                LiveData<String> linkLabelData = null;
                if (vm != null) {
                    linkLabelData = vm.getLinkLabel();
                }
                updateLiveDataRegistration(6, linkLabelData);
                linkLabel = linkLabelData != null ? linkLabelData.getValue() : null;
            } else {
                linkLabel = null;
            }

            // A present NpcBean shows the avatar and name, hides the placeholder icon and title,
            // and enables the opinion views at alpha 1.0. Without one those views drop to 0.34.
            // npcBeanAlpha keeps its 0.0 default when this block is skipped, but it is only
            // applied under the same mask.
            if ((dirtyFlags & 0x1480L) != 0L) {
                MutableLiveData<NpcBean> npcBeanData = null;
                if (vm != null) {
                    npcBeanData = vm.getNpcBean();
                }
                updateLiveDataRegistration(7, npcBeanData);
                NpcBean npcBean = npcBeanData != null ? npcBeanData.getValue() : null;
                hasNpcBean = npcBean != null;
                noNpcBean = npcBean == null;
                dirtyFlags |= hasNpcBean ? 0x40000L : 0x20000L;
                portrait = npcBean != null ? npcBean.getPortrait() : null;
                npcBeanAlpha = hasNpcBean ? 1.0f : 0.34f;
            } else {
                portrait = null;
                hasNpcBean = false;
                noNpcBean = false;
            }

            if ((dirtyFlags & 0x1600L) != 0L) {
                MutableLiveData<String> opinionInputData = null;
                if (vm != null) {
                    opinionInputData = vm.getOpinionInput();
                }
                updateLiveDataRegistration(9, opinionInputData);
                opinionInput = opinionInputData != null ? opinionInputData.getValue() : null;
            } else {
                opinionInput = null;
            }
        } else {
            // These defaults are never applied: every use below is guarded by a mask made of bits
            // from 0x17ff, and none of those bits is set on this path.
            npcAlpha = 0.0f;
            topicAlpha = 0.0f;
            npcBeanAlpha = 0.0f;
            npcNull = false;
            hasNpcBean = false;
            npcName = null;
            loading = false;
            topicNull = false;
            linkLabel = null;
            noNpcBean = false;
            introText = null;
            titleInput = null;
            opinionReferInput = null;
            opinionInput = null;
            descInput = null;
            portrait = null;
        }

        // 0x1800 is the handler bit plus full rebind, so the filters, which come from the
        // fragment, are refreshed only then.
        long handlerFlag = dirtyFlags & 0x1800L;
        InputFilter[] opinionFilters = null;
        InputFilter[] titleFilters = null;
        InputFilter[] opinionReferFilters = null;
        InputFilter[] descFilters = null;
        if (handlerFlag != 0L && handlerValue != null) {
            opinionFilters = handlerValue.getOpinionFilters();
            titleFilters = handlerValue.getTitleFilters();
            opinionReferFilters = handlerValue.getOpinionReferFilters();
            descFilters = handlerValue.getDescFilters();
        }

        boolean notEditing = false;
        // The 0x10000 bit is set above only when the loading flag was dirty and loading was true.
        // Otherwise notEditing stays false and the editing registration is left as it was.
        if ((dirtyFlags & 0x10000L) != 0L) {
            MutableLiveData<Boolean> editingData = null;
            if (vm != null) {
                editingData = vm.getEditing();
            }
            updateLiveDataRegistration(8, editingData);
            notEditing = !ViewDataBinding.safeUnbox(editingData != null ? editingData.getValue() : null);
        }
        long loadingFlag = dirtyFlags & 0x1504L;
        // For example, loading true with editing false gives notEditing true and an enabled
        // actionView. Loading false leaves the actionView disabled whatever the editing state.
        boolean actionEnabled = loadingFlag != 0L && loading && notEditing;

        // 0x1000 marks a full rebind: listeners and watchers are only set then
        if ((dirtyFlags & 0x1000L) != 0L) {
            this.root.setOnClickListener(editClickListener);
            BindingAdapters.setOnSingleClick(descView, clearTitleListener);
            this.npcPanel.setOnClickListener(npcClickListener);
            sendButton.setOnClickListener(saveClickListener);
            BindingAdapters.setOnSingleClick(actionView, addTopicListener);
            // Each watcher writes user edits back into the view model, completing the two-way loop
            // with the setText calls further down.
            TextViewBindingAdapter.setTextWatcher(descInputView, null, null, null, titleWatcher);
            this.linkNpcLayout.setOnClickListener(linkClickListener);
            TextViewBindingAdapter.setTextWatcher(opinionInputView, null, null, null, subtitleWatcher);
            TextViewBindingAdapter.setTextWatcher(opinionReferInputView, null, null, null, introWatcher);
            TextViewBindingAdapter.setTextWatcher(titleInputView, null, null, null, linkWatcher);
        }
        if ((dirtyFlags & 0x1480L) != 0L) {
            iconView.setVisibility(ViewUtils.visibleOrGone(noNpcBean));
            titleLabel.setVisibility(ViewUtils.visibleOrGone(noNpcBean));
            avatarView.setVisibility(ViewUtils.visibleOrGone(hasNpcBean));
            ImageBindingAdapters.bindImage(avatarView, portrait, null, null, true, false, false, false, false, null, null,
                    null, 0, null, 0, 0.0f, false, null, null, null);
            npcNameView.setVisibility(ViewUtils.visibleOrGone(hasNpcBean));
            BindingAdapters.setEnabledState(opinionInputView, hasNpcBean);
            BindingAdapters.setEnabledState(opinionReferInputView, hasNpcBean);
            BindingAdapters.setEnabledState(this.hintLabelView, hasNpcBean);
            BindingAdapters.setEnabledState(submitHintView, hasNpcBean);
            // setAlpha needs API 11, hence the runtime SDK check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.hintLabelView.setAlpha(npcBeanAlpha);
                submitHintView.setAlpha(npcBeanAlpha);
            }
        }
        if ((dirtyFlags & 0x1440L) != 0L) {
            TextViewBindingAdapter.setText(npcNameView, linkLabel);
        }
        if ((dirtyFlags & 0x1402L) != 0L) {
            TextViewBindingAdapter.setText(summaryView, introText);
        }
        if (loadingFlag != 0L) {
            BindingAdapters.setEnabledState(actionView, actionEnabled);
        }
        if ((dirtyFlags & 0x1408L) != 0L) {
            TextViewBindingAdapter.setText(actionView, npcName);
        }
        if ((dirtyFlags & 0x1400L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                descInputView.setAlpha(topicAlpha);
                descHintView.setAlpha(topicAlpha);
                this.linkNpcLayout.setAlpha(npcAlpha);
                titleInputView.setAlpha(topicAlpha);
                titleCounterView.setAlpha(topicAlpha);
            }
            // Enabled state follows the null checks directly: the description and title fields
            // work only while no topic exists, and linkNpcLayout works only while no npc is set.
            BindingAdapters.setEnabledState(descInputView, topicNull);
            BindingAdapters.setEnabledState(descHintView, topicNull);
            BindingAdapters.setEnabledState(this.linkNpcLayout, npcNull);
            BindingAdapters.setEnabledState(titleInputView, topicNull);
            BindingAdapters.setEnabledState(titleCounterView, topicNull);
        }
        if ((dirtyFlags & 0x1410L) != 0L) {
            TextViewBindingAdapter.setText(descInputView, descInput);
        }
        if (handlerFlag != 0L) {
            descInputView.setFilters(descFilters);
            opinionInputView.setFilters(opinionFilters);
            opinionReferInputView.setFilters(opinionReferFilters);
            titleInputView.setFilters(titleFilters);
        }
        if ((dirtyFlags & 0x1600L) != 0L) {
            TextViewBindingAdapter.setText(opinionInputView, opinionInput);
        }
        if ((dirtyFlags & 0x1401L) != 0L) {
            TextViewBindingAdapter.setText(opinionReferInputView, opinionReferInput);
        }
        if ((dirtyFlags & 0x1420L) != 0L) {
            TextViewBindingAdapter.setText(titleInputView, titleInput);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the moment any bit is set until the executeBindings pass that clears them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes 10 as the number of observed local fields (ids 0–9), plus the typed views from fixed
     * array slots, to the superclass. Clearing each view's tag removes the marker that mapBindings
     * used to find it. The final invalidateAll sets 0x1000, so the first pass binds everything,
     * including the listeners created just before it.
     */
    private UgcTopicDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[18]
                , (android.widget.EditText) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.EditText) bindings[15]
                , (android.widget.EditText) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
                , (androidx.core.widget.NestedScrollView) bindings[19]
                , (android.widget.EditText) bindings[6]
                , (android.widget.TextView) bindings[5]
        );

        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);

        this.iconView = (ImageView) bindings[10];
        this.iconView.setTag(null);

        this.titleLabel = (TextView) bindings[11];
        this.titleLabel.setTag(null);

        this.avatarView = (ImageView) bindings[12];
        this.avatarView.setTag(null);

        this.npcNameView = (TextView) bindings[13];
        this.npcNameView.setTag(null);

        this.summaryView = (TextView) bindings[2];
        this.summaryView.setTag(null);

        this.descView = (TextView) bindings[3];
        this.descView.setTag(null);

        this.npcPanel = (ConstraintLayout) bindings[4];
        this.npcPanel.setTag(null);


        this.sendButton.setTag(null);

        this.actionView.setTag(null);

        this.descInputView.setTag(null);

        this.descHintView.setTag(null);

        this.linkNpcLayout.setTag(null);

        this.opinionInputView.setTag(null);

        this.opinionReferInputView.setTag(null);

        this.hintLabelView.setTag(null);

        this.submitHintView.setTag(null);

        this.titleInputView.setTag(null);

        this.titleCounterView.setTag(null);

        setRootTag(root);
        // listeners
        addTopicListener = new ClickHandlerSetter(this, 6);
        // Each listener is built with this binding and a fixed source id, and those ids are the
        // cases handled in onClick and onItemClick.
        saveClickListener = new ClickCallbackListener(this, 2);
        clearTitleListener = new ClickHandlerSetter(this, 3);
        npcClickListener = new ClickCallbackListener(this, 4);
        linkClickListener = new ClickCallbackListener(this, 5);
        editClickListener = new ClickCallbackListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any variable id other than viewModel or handler.
        boolean variableSet = true;
        if (BR2.viewModel == variableId) {
            setViewModel((TopicViewModel) variable);
        } else if (BR2.handler == variableId) {
            setHandler((UgcTopicFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local field ids match the registration ids in executeBindings: 0 opinionReferInput, 1
        // introText, 2 loading, 3 npcName, 4 descInput, 5 titleInput, 6 linkLabel, 7 npcBean, 8
        // editing and 9 opinionInput. Each handler sets bit 1 << id.
        switch (localFieldId) {
            case 0:
                return onChangeTopicName((androidx.lifecycle.MutableLiveData<java.lang.String>) observable, fieldId);
            case 1:
                return onChangeIntroText((androidx.lifecycle.MutableLiveData<java.lang.String>) observable, fieldId);
            case 2:
                return onChangeLoading((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) observable, fieldId);
            case 3:
                return onChangeNpcName((androidx.lifecycle.LiveData<java.lang.String>) observable, fieldId);
            case 4:
                return onChangeTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) observable, fieldId);
            case 5:
                return onChangeSubtitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) observable, fieldId);
            case 6:
                return onChangeLinkLabel((androidx.lifecycle.LiveData<java.lang.String>) observable, fieldId);
            case 7:
                return onChangeNpcBean((androidx.lifecycle.MutableLiveData<com.garsaren.glow.common.bean.npc.NpcBean>) observable, fieldId);
            case 8:
                return onChangeEditing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) observable, fieldId);
            case 9:
                return onChangeLinkText((androidx.lifecycle.MutableLiveData<java.lang.String>) observable, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable TopicViewModel viewModel) {
        // Bit 0x400 is in every view-model mask, so the next pass rereads and re-registers every
        // LiveData, even when the same instance is set again.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable UgcTopicFragment handler) {
        // Bit 0x800 only refreshes the input filters. Click cases read the handler field at click
        // time.
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR2.handler);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x1000 is inside every mask and makes any pending
            // bits redundant.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Local field 0, the opinionReferInput LiveData, sets bit 0x1, which drives the
     * opinionReferInputView text.
     */
    private boolean onChangeTopicName(MutableLiveData<java.lang.String> viewModelOpinionReferInput, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIntroText(MutableLiveData<java.lang.String> viewModelBeanIntroText, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 4, the descInput LiveData, sets bit 0x10, which is matched by mask 0x1410 for
     * descInputView.
     */
    private boolean onChangeTitleText(MutableLiveData<java.lang.String> viewModelDescInput, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 5, the titleInput LiveData, sets bit 0x20, which is matched by mask 0x1420 for
     * titleInputView.
     */
    private boolean onChangeSubtitleText(MutableLiveData<java.lang.String> viewModelOpinionInput, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 5L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoading(MediatorLiveData<java.lang.Boolean> viewModelLoading, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeNpcName(androidx.lifecycle.LiveData<java.lang.String> viewModelNpcName, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 3L;
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 9, the opinionInput LiveData, sets bit 0x200, which is matched by mask 0x1600
     * for opinionInputView.
     */
    private boolean onChangeLinkText(MutableLiveData<java.lang.String> viewModelTitleInput, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 9L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLinkLabel(androidx.lifecycle.LiveData<java.lang.String> viewModelLinkLabel, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 6L;
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 7 sets bit 0x80, which re-evaluates every view that depends on whether an
     * NpcBean is present.
     */
    private boolean onChangeNpcBean(MutableLiveData<NpcBean> viewModelBean, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 7L;
                return true;
            }
        }
        return false;
    }
}
