/*
 * Binds an avatar view model and an event handler to the views of an NPC creation screen and to an
 * included tag layout. Setters and LiveData changes only set bits in mDirtyFlags under the object
 * lock and ask for a rebind. executeBindings later takes and clears those bits, rereads only the
 * LiveData whose bits are set, and re-registers each one under its field id. It then writes text,
 * visibility, enabled state, alpha, images and input filters to the views, and binds the tag
 * layout last. Edits in five inputs flow back through inverse binding listeners into the view
 * model's MutableLiveData, and clicks reach onClick or onItemClick by source id, which call the
 * event handler and drop the click when none is set. The field ids in onFieldChange, the bits each
 * handler sets and the masks in executeBindings must stay in step.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding for the second NPC step screen. Bits 0x1 to 0x8000 of mDirtyFlags mirror local field ids
 * 0 to 15 in onFieldChange (bit = 1 << id). 0x10000 is eventHandler, 0x20000 is viewModel and
 * 0x40000 is full invalidation. Bits from 0x80000 up are set only on the local copy inside
 * executeBindings.
 */
public class UgcNpcStep2Binding2 extends UgcNpcStep2Binding implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    /**
     * Consumed by mapBindings together with sViewsWithIds; built once for the class in the static
     * block below and shared by every instance.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, for views found by their id rather than by
     * a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size must equal the bindings array length used in the constructor (36). Index 27
        // holds the ugc_tag_layout include placed under the root view at index 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        // The 0 names the parent slot, the root frame, that holds the include. The three arrays
        // are read in parallel, so position 0 of each describes the same include: its layout name,
        // its slot 27 and its layout resource.
        sIncludes.setIncludes(0, 
            new String[] {"ugc_tag_layout"},
            new int[] {27},
            new int[] { com.garsaren.glow.business.ugc.impl.R.layout.ugc_tag_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 28 to 35 of the bindings array.
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcStep2Sv, 28);
        // Slots 28 to 35 all go straight to the superclass constructor; none of them becomes an
        // mboundView field of this class.
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcStep2BustTv, 29);
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcStep2BustDescTv, 30);
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcStep2AvatarTv, 31);
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcAvatarDescTv, 32);
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcAvatarDesInputLyt, 33);
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcReferImgTv, 34);
        // Slot 35 is cast to a FrameLayout in the constructor, so the view with this id must be a
        // FrameLayout or construction throws ClassCastException.
        sViewsWithIds.put(com.garsaren.glow.business.ugc.impl.R.id.ugcNpcStep2NextLyt, 35);
    }
    // two-way bindings: push edited text back into the view model
    private InverseBindingListener nicknameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString returns the view's text as a String, so a String reaches the
            // CharSequence LiveData. nicknameInput also shows getBustInput, so this write feeds
            // the same LiveData that fills the field.
            String textString = TextViewBindingAdapter.getTextString(nicknameInput);
            // Copied to a local so the null check and the call below see one object, even if
            // setViewModel swaps the view model in between.
            AvatarContract.AvatarModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<CharSequence> viewModelBustInput = viewModel.getBustInput();
                if (viewModelBustInput != null) {
                    // LiveData.setValue must run on the main thread, where text changes are
                    // reported. If this LiveData is observed under id 8, the write marks bit 0x100
                    // and the next pass sets the same text back; TextViewBindingAdapter.setText
                    // leaves the view alone when the text has not changed, so no loop of edits
                    // starts.
                    viewModelBustInput.setValue(textString);
                }
            }
        }
    };
    /**
     * npcBustInput edits go to getAvatarInput, the same LiveData that fills the field and sets its
     * visibility.
     */
    private InverseBindingListener npcBustWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Example: deleting the last character writes "", so on the next pass
            // avatarInputNotEmpty is false and npcBustInput is set to GONE.
            String textString = TextViewBindingAdapter.getTextString(npcBustInput);
            AvatarContract.AvatarModel viewModel = mViewModel;
            // With no view model, or with a null LiveData from getAvatarInput, the edit stays in
            // the view and nothing is stored.
            if (viewModel != null) {
                MutableLiveData<CharSequence> viewModelAvatarInput = viewModel.getAvatarInput();
                if (viewModelAvatarInput != null) {
                    viewModelAvatarInput.setValue(textString);
                }
            }
        }
    };
    /**
     * npcBustDesInput edits go to getBustDesInput, which also fills the field and sets its
     * visibility.
     */
    private InverseBindingListener npcBustDesWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(npcBustDesInput);
            AvatarContract.AvatarModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<CharSequence> viewModelBustDesInput = viewModel.getBustDesInput();
                if (viewModelBustDesInput != null) {
                    // Once this LiveData is observed under id 6, the write marks bit 0x40, which
                    // reruns only the npcBustDesInput text and visibility on the next pass.
                    viewModelBustDesInput.setValue(textString);
                }
            }
        }
    };
    /**
     * npcStep2Input edits go to getStep2InputText, which also fills the field and sets its
     * visibility.
     */
    private InverseBindingListener npcStep2Watcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(npcStep2Input);
            AvatarContract.AvatarModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<CharSequence> viewModelStep2InputText = viewModel.getStep2InputText();
                if (viewModelStep2InputText != null) {
                    // Observed under id 12, so this write marks bit 0x1000, and only the
                    // npcStep2Input text and visibility are redone.
                    viewModelStep2InputText.setValue(textString);
                }
            }
        }
    };
    /**
     * npcStep2DesInput edits go to getNickname, which also picks the template text on
     * mboundView11.
     */
    private InverseBindingListener npcStep2DesWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(npcStep2DesInput);
            AvatarContract.AvatarModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<CharSequence> viewModelNickname = viewModel.getNickname();
                if (viewModelNickname != null) {
                    // Observed under id 0, so this write marks bit 0x1. Typing a first character
                    // flips nicknameEmpty to false, which swaps mboundView11 from
                    // add_avatar_template to change_avatar_template on the next pass.
                    viewModelNickname.setValue(textString);
                }
            }
        }
    };
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    /**
     * Slot 1; nothing from the view model reaches it, only the click callback with id 2, which
     * calls onHeaderIconClick.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Only a click listener is bound here: id 6, which calls onBustPreviewClick, the same call
     * made for a click on ugcNpcStep2BustPreviewImg.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Visible only while getAddAvatar holds no Uri; a single click on it uses id 11 and asks the
     * handler to add a bust image.
     */
    @NonNull
    private final android.widget.TextView mboundView13;
    /**
     * Id 8, set on mboundView11 through setOnSingleClick; leads to onAvatarTemplateClick.
     */
    @Nullable
    private final BindingCallback mCallback43;
    /**
     * Id 13, set on ugcNpcStep2Tv; leads to onBustImageActionClick.
     */
    @Nullable
    private final BindingCallback mCallback44;
    /**
     * Visible while the avatar description has no name and enabled while isPreviewReady holds
     * true; clicks use id 14.
     */
    @NonNull
    private final android.widget.TextView mboundView21;
    /**
     * Id 4, a plain click listener on ugcNpcStep2Tv3; it calls onRootClick, the same call as a
     * click on the root frame.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Visible once the avatar description has a name; clicks use id 15, which also leads to
     * onAvatarDescClick.
     */
    @NonNull
    private final android.widget.TextView mboundView24;
    /**
     * Id 5, on ugcNpcStep2BustPreviewImg; leads to onBustPreviewClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    /**
     * Id 1, on the root frame; leads to onRootClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    /**
     * Taken from slot 4, not the LinearLayout at slot 3 that the superclass receives; shown only
     * while the chat background path is empty.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Id 3, on ugcNpcStep2Tv5; leads to onHeaderTextClick.
     */
    @Nullable
    private final BindingCallback mCallback45;
    /**
     * Id 12, on ugcNpcStep2Tv2; leads to onAddBustImageClick.
     */
    @Nullable
    private final BindingCallback mCallback48;
    /**
     * Shows the getAvatarLiveData string, the same text that ugcNpcStep2Tv4 shows.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Gets the gender icon; it is computed from the same genderFemale test as mboundView9, so the
     * two views match.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    /**
     * Shown only while the chat background path is non-empty, the opposite case to mboundView3.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView7;
    /**
     * Id 7, on ugcNpcStep2ReferLyt; passes the current reference path to onReferImageClick.
     */
    @Nullable
    private final BindingCallback mCallback42;
    /**
     * Id 2, on mboundView1; leads to onHeaderIconClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @NonNull
    private final android.widget.ImageView mboundView9;
    /**
     * Id 10, on ugcNpcStep2BustImg; leads to onAddBustImageClick.
     */
    @Nullable
    private final BindingCallback mCallback41;
    /**
     * Id 11, on mboundView13; leads to onAddBustImageClick.
     */
    @Nullable
    private final BindingCallback mCallback47;
    /**
     * Id 9, on ugcNpcStep2AvatarItem; leads to onAvatarItemClick.
     */
    @Nullable
    private final BindingCallback mCallback46;
    /**
     * Id 6, on mboundView10; leads to onBustPreviewClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    /**
     * Id 14, on mboundView21; leads to onAvatarDescClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    /**
     * Id 16, on ugcNpcStep2Submit; leads to onSubmitClick. The button's visibility and its enabled
     * state come from two different LiveData fields.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    /**
     * Id 15, on mboundView24; leads to onAvatarDescClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback51;

    /**
     * Inflation goes through here: mapBindings walks the view tree once and places each tagged
     * view, each view listed in sViewsWithIds and the included binding into a 36-slot array that
     * the private constructor then unpacks.
     */
    public UgcNpcStep2Binding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * The view type at each slot is fixed by the casts here and in the superclass call; a layout
     * whose view at a slot has another type fails with ClassCastException at construction.
     */
    private UgcNpcStep2Binding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 16 is the number of local field ids (0 to 15) observed through onFieldChange.
        super(bindingComponent, root, 16
            , (TagLayoutBinding) bindings[27]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.EditText) bindings[18]
            , (com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText) bindings[17]
            , (com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText) bindings[16]
            , (com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText) bindings[15]
            , (com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText) bindings[14]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[34]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.TextView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[28]
            );
        // Field initializers, including mDirtyFlags set to all ones, run after the superclass call
        // and before this line; invalidateAll at the end then replaces that value with 0x40000.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Tags that mapBindings used to find the views are cleared once each view is captured.
        this.rootFrame.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Field suffixes do not match the bindings index (mboundView10 is slot 11, mboundView11 is
        // slot 13), so go by the index when remapping views.
        this.mboundView10 = (android.widget.TextView) bindings[11];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[13];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[21];
        this.mboundView13.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[24];
        this.mboundView21.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[25];
        this.mboundView24.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[4];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[5];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Marks tagLayout as contained in this binding, so rebind requests from the child go
        // through this binding.
        setContainedBinding(this.tagLayout);
        // Views handed to the superclass are reached through its fields, but their tags are still
        // cleared here like the local ones.
        this.nicknameInput.setTag(null);
        this.npcBustInput.setTag(null);
        this.npcBustDesInput.setTag(null);
        this.npcStep2Input.setTag(null);
        this.npcStep2DesInput.setTag(null);
        this.ugcNpcStep2AvatarItem.setTag(null);
        this.ugcNpcStep2BustImg.setTag(null);
        this.ugcNpcStep2BustPreviewImg.setTag(null);
        this.ugcNpcStep2ReferLyt.setTag(null);
        this.ugcNpcStep2Submit.setTag(null);
        this.ugcNpcStep2Tv.setTag(null);
        this.ugcNpcStep2Tv2.setTag(null);
        this.ugcNpcStep2Tv3.setTag(null);
        this.ugcNpcStep2Tv4.setTag(null);
        this.ugcNpcStep2Tv5.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback41 = new ClickHandlerSetter(this, 10);
        mCallback47 = new ClickHandlerSetter(this, 11);
        mCallback39 = new ClickCallbackListener(this, 4);
        mCallback43 = new ClickHandlerSetter(this, 8);
        mCallback45 = new ClickHandlerSetter(this, 3);
        mCallback46 = new ClickHandlerSetter(this, 9);
        mCallback37 = new ClickCallbackListener(this, 2);
        mCallback40 = new ClickCallbackListener(this, 6);
        mCallback49 = new ClickCallbackListener(this, 14);
        mCallback36 = new ClickCallbackListener(this, 1);
        mCallback42 = new ClickHandlerSetter(this, 7);
        mCallback48 = new ClickHandlerSetter(this, 12);
        mCallback50 = new ClickCallbackListener(this, 16);
        mCallback51 = new ClickCallbackListener(this, 15);
        mCallback38 = new ClickCallbackListener(this, 5);
        mCallback44 = new ClickHandlerSetter(this, 13);
        // The constructor ends with a full invalidation, so the first pass binds everything,
        // including listeners and text watchers.
        invalidateAll();
    }

    /**
     * Called last by the constructor, and callable later to force a full rebind of this binding
     * and of the included tag layout.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them. Every block in executeBindings
                // tests 0x40000, so one pass rereads every LiveData and reattaches all listeners.
                mDirtyFlags = 0x40000L;
        }
        // The included layout keeps its own dirty flags, so it has to be invalidated separately
        // for the rebind to be complete.
        tagLayout.invalidateAll();
        // Schedules a pass rather than running executeBindings inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or the included tag layout does.
        synchronized(this) {
            // Read under the same lock that the setters and onFieldChange use, so a bit set just
            // before this call is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tagLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its BR2 id to the matching typed setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException in the cast below rather than making
        // this method return false.
        if (BR2.eventHandler == variableId) {
            setEventHandler((AvatarContract.AvatarView2) variable);
        }
        else if (BR2.viewModel == variableId) {
            setViewModel((AvatarContract.AvatarModel) variable);
        }
        else {
            // Unknown ids report false, so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable AvatarContract.AvatarView2 EventHandler) {
        // The field is assigned before the bit is set, so a pass that sees 0x10000 also sees the
        // new handler.
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Only 0x10000 is set, so the next pass rereads the two filter arrays and hands the
            // handler to tagLayout, but rereads no LiveData and touches no other view of this
            // binding. Clicks need no rebind, because onClick and onItemClick read mEventHandler
            // at click time.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR2.eventHandler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AvatarContract.AvatarModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20000 is part of every view-model block mask, so one view-model swap rereads and
            // re-registers all fifteen LiveData fields and hands the new model to tagLayout.
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both bindings follow one lifecycle.
        tagLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids must match the first argument of updateLiveDataRegistration in executeBindings
        // and the bit each handler sets. Id 1 is the included tag layout, not view-model data. Any
        // other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNickname((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 1 :
                // Bit 0x2 appears in no mask in executeBindings. It only makes a pass pending, and
                // the executeBindingsOn(tagLayout) call at the end of every pass binds the child.
                return onChangeTagLayout((TagLayoutBinding) object, fieldId);
            case 2 :
                return onChangeViewModelAvatarDesc((androidx.lifecycle.MutableLiveData<AvatarDescData>) object, fieldId);
            case 3 :
                return onChangeViewModelAvatarLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelGender((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelLiveAddAvatar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelBustDesInput((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 7 :
                return onChangeViewModelNpcChatBg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelBustInput((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 9 :
                return onChangeViewModelCurrentReferPath((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelCurrentStyle((androidx.lifecycle.MutableLiveData<StyleVariant>) object, fieldId);
            case 11 :
                return onChangeViewModelIsPreviewReady((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelStep2InputText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 13 :
                return onChangeViewModelEnableGenerate((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelAvatarInput((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 15 :
                return onChangeViewModelAddAvatar((androidx.lifecycle.MutableLiveData<android.net.Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNickname(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelNickname, int fieldId) {
        // Only BR2.all counts as a change here. Returning true requests a rebind; any other field
        // id is ignored.
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTagLayout(TagLayoutBinding TagLayout, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reruns the block that chooses between mboundView21 and mboundView24 and sets the
     * submit button's visibility.
     */
    private boolean onChangeViewModelAvatarDesc(androidx.lifecycle.MutableLiveData<AvatarDescData> ViewModelAvatarDesc, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 rewrites the text of mboundView4 and ugcNpcStep2Tv4.
     */
    private boolean onChangeViewModelAvatarLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAvatarLiveData, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reloads both gender icons.
     */
    private boolean onChangeViewModelGender(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGender, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 updates only the submit button's enabled state.
     */
    private boolean onChangeViewModelLiveAddAvatar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLiveAddAvatar, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 rewrites npcBustDesInput and its visibility.
     */
    private boolean onChangeViewModelBustDesInput(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelBustDesInput, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 switches between mboundView3 and mboundView7 and reloads the preview image.
     */
    private boolean onChangeViewModelNpcChatBg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNpcChatBg, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 rewrites nicknameInput's text and nothing else.
     */
    private boolean onChangeViewModelBustInput(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelBustInput, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 reloads the reference image on ugcNpcStep2ReferLyt.
     */
    private boolean onChangeViewModelCurrentReferPath(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentReferPath, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 recomputes mboundView11's alpha.
     */
    private boolean onChangeViewModelCurrentStyle(androidx.lifecycle.MutableLiveData<StyleVariant> ViewModelCurrentStyle, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 updates the enabled state of mboundView21 and mboundView24.
     */
    private boolean onChangeViewModelIsPreviewReady(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPreviewReady, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 rewrites npcStep2Input and its visibility.
     */
    private boolean onChangeViewModelStep2InputText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelStep2InputText, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 updates mboundView11's enabled state.
     */
    private boolean onChangeViewModelEnableGenerate(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableGenerate, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 rewrites npcBustInput and its visibility.
     */
    private boolean onChangeViewModelAvatarInput(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelAvatarInput, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 switches between mboundView13 and the ugcNpcStep2Tv pair and reloads the bust
     * image.
     */
    private boolean onChangeViewModelAddAvatar(androidx.lifecycle.MutableLiveData<android.net.Uri> ViewModelAddAvatar, int fieldId) {
        if (fieldId == BR2.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals so every block of this pass uses one view model and one handler; a
        // setter that runs during the pass sets its bit, and the next pass catches up.
        AvatarContract.AvatarView2 eventHandler = mEventHandler;
        AvatarContract.AvatarModel viewModel = mViewModel;
        // Each local keeps its default only when its block is skipped, and each is written to a
        // view only under the same mask that computes it, so a default never overwrites a live
        // value. Example: a pass with only 0x800 set computes isPreviewReady and leaves
        // generateEnable false, but the 0x62000 test that would push that false is not met.
        InputFilter[] nicknameInputFilters = null;
        InputFilter[] bustInputFilters = null;
        CharSequence viewModelNicknameValue = null;
        boolean nicknameNotEmpty = false;
        String avatarTemplateText = null;
        boolean avatarDescNameEmpty = false;
        boolean avatarDescNameNotEmpty = false;
        String viewModelAvatarLiveDataValue = null;
        Drawable mboundView6Drawable = null;
        Drawable mboundView9Drawable = null;
        boolean liveAddAvatar = false;
        CharSequence viewModelBustDesInputValue = null;
        boolean bustDesInputNotEmpty = false;
        String viewModelNpcChatBgValue = null;
        boolean npcChatBgEmpty = false;
        boolean npcChatBgNotEmpty = false;
        CharSequence viewModelBustInputValue = null;
        String viewModelCurrentReferPathValue = null;
        float currentStyleAlpha = 0.0F;
        boolean isPreviewReady = false;
        CharSequence viewModelStep2InputTextValue = null;
        boolean step2InputTextNotEmpty = false;
        boolean generateEnable = false;
        CharSequence viewModelAvatarInputValue = null;
        boolean avatarInputNotEmpty = false;
        Uri viewModelAddAvatarValue = null;
        boolean addAvatarNull = false;
        boolean addAvatarNotNull = false;

        // Filters are read only when a handler is present; without one, both arrays stay null.
        if ((dirtyFlags & 0x50000L) != 0 && eventHandler != null) {
            // Read from the handler on each qualifying pass, not cached, so a new handler supplies
            // its own filters on the next pass.
            bustInputFilters = eventHandler.getBustInputFilterArray();
            nicknameInputFilters = eventHandler.getNicknameInputFilterArray();
        }
        // Mask 0x6fffd covers every LiveData bit except 0x2 (the included tag layout), plus
        // viewModel 0x20000 and full invalidation 0x40000. An eventHandler change alone (0x10000)
        // skips all view-model reads.
        if ((dirtyFlags & 0x6fffdL) != 0) {
            // Example: a pass with only 0x1 set passes the outer mask and this test, but no other
            // view-model block, since each block tests a different LiveData bit.
            if ((dirtyFlags & 0x60001L) != 0) {
                LiveData<CharSequence> viewModelNickname = null;
                if (viewModel != null) {
                    viewModelNickname = viewModel.getNickname();
                }
                // Registering under id 0 subscribes to the current LiveData and drops the previous
                // one, so swapping the view model moves observation with it. A null view model
                // registers null.
                updateLiveDataRegistration(0, viewModelNickname);
                if (viewModelNickname != null) {
                    viewModelNicknameValue = viewModelNickname.getValue();
                }
                // TextUtils.isEmpty treats null and an empty CharSequence alike, so a missing view
                // model gives the add template and hides npcStep2DesInput.
                boolean nicknameEmpty = TextUtils.isEmpty(viewModelNicknameValue);
                // The inner test repeats the outer one, so one of the branch bits is always set
                // here, and only on the local copy.
                if ((dirtyFlags & 0x60001L) != 0) {
                    if (nicknameEmpty) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                nicknameNotEmpty = !nicknameEmpty;
                // An empty or null nickname picks add_avatar_template; any text picks
                // change_avatar_template.
                avatarTemplateText = mboundView11.getResources()
                        .getString(nicknameEmpty ? R.string.add_avatar_template : R.string.change_avatar_template);
            }
            // Any new AvatarDescData value reruns this block, but only its getName result affects
            // the views.
            if ((dirtyFlags & 0x60004L) != 0) {
                LiveData<AvatarDescData> viewModelAvatarDesc = null;
                if (viewModel != null) {
                    viewModelAvatarDesc = viewModel.getAvatarDesc();
                }
                // Id 2 must match the onFieldChange case that sets bit 0x4, or changes to this
                // LiveData would mark the wrong block.
                updateLiveDataRegistration(2, viewModelAvatarDesc);
                AvatarDescData viewModelAvatarDescValue = null;
                if (viewModelAvatarDesc != null) {
                    viewModelAvatarDescValue = viewModelAvatarDesc.getValue();
                }
                // A null AvatarDescData and a null name both count as empty.
                avatarDescNameEmpty = TextUtils.isEmpty(viewModelAvatarDescValue != null ? viewModelAvatarDescValue.getName() : null);
                avatarDescNameNotEmpty = !avatarDescNameEmpty;
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                LiveData<String> viewModelAvatarLiveData = null;
                if (viewModel != null) {
                    viewModelAvatarLiveData = viewModel.getAvatarLiveData();
                }
                // The string is kept as it is; a null value is passed to both text views
                // unchanged.
                updateLiveDataRegistration(3, viewModelAvatarLiveData);
                if (viewModelAvatarLiveData != null) {
                    viewModelAvatarLiveDataValue = viewModelAvatarLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                LiveData<Integer> viewModelGender = null;
                if (viewModel != null) {
                    viewModelGender = viewModel.getGender();
                }
                updateLiveDataRegistration(4, viewModelGender);
                // gender value 2 selects the female icons
                boolean genderFemale = ViewDataBinding.safeUnbox(viewModelGender != null ? viewModelGender.getValue() : null) == 2;
                if ((dirtyFlags & 0x60010L) != 0) {
                    if (genderFemale) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                    }
                }
                // A null gender unboxes to 0, so any value other than 2 gives the male icon. Both
                // image views always get the same icon.
                mboundView9Drawable = AppCompatResources.getDrawable(mboundView9.getContext(),
                        genderFemale ? R.drawable.common_female_ic_new : R.drawable.common_male_ic_new);
                mboundView6Drawable = AppCompatResources.getDrawable(mboundView6.getContext(),
                        genderFemale ? R.drawable.common_female_ic_new : R.drawable.common_male_ic_new);
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                LiveData<Boolean> viewModelLiveAddAvatar = null;
                if (viewModel != null) {
                    viewModelLiveAddAvatar = viewModel.getLiveAddAvatar();
                }
                updateLiveDataRegistration(5, viewModelLiveAddAvatar);
                // A null Boolean unboxes to false, so the submit button stays disabled until this
                // LiveData holds true.
                liveAddAvatar = ViewDataBinding.safeUnbox(viewModelLiveAddAvatar != null ? viewModelLiveAddAvatar.getValue() : null);
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                LiveData<CharSequence> viewModelBustDesInput = null;
                if (viewModel != null) {
                    viewModelBustDesInput = viewModel.getBustDesInput();
                }
                updateLiveDataRegistration(6, viewModelBustDesInput);
                if (viewModelBustDesInput != null) {
                    viewModelBustDesInputValue = viewModelBustDesInput.getValue();
                }
                // Example: "" or null gives false, so npcBustDesInput is set to GONE below.
                bustDesInputNotEmpty = !TextUtils.isEmpty(viewModelBustDesInputValue);
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                LiveData<String> viewModelNpcChatBg = null;
                if (viewModel != null) {
                    viewModelNpcChatBg = viewModel.getNpcChatBg();
                }
                updateLiveDataRegistration(7, viewModelNpcChatBg);
                if (viewModelNpcChatBg != null) {
                    viewModelNpcChatBgValue = viewModelNpcChatBg.getValue();
                }
                // Example: a null path sets npcChatBgEmpty, so mboundView3 shows, mboundView7 is
                // hidden, and bindImage still receives the null path.
                npcChatBgEmpty = TextUtils.isEmpty(viewModelNpcChatBgValue);
                npcChatBgNotEmpty = !npcChatBgEmpty;
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                LiveData<CharSequence> viewModelBustInput = null;
                if (viewModel != null) {
                    viewModelBustInput = viewModel.getBustInput();
                }
                updateLiveDataRegistration(8, viewModelBustInput);
                if (viewModelBustInput != null) {
                    viewModelBustInputValue = viewModelBustInput.getValue();
                }
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                LiveData<String> viewModelCurrentReferPath = null;
                if (viewModel != null) {
                    viewModelCurrentReferPath = viewModel.getCurrentReferPath();
                }
                updateLiveDataRegistration(9, viewModelCurrentReferPath);
                if (viewModelCurrentReferPath != null) {
                    viewModelCurrentReferPathValue = viewModelCurrentReferPath.getValue();
                }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                LiveData<StyleVariant> viewModelCurrentStyle = null;
                if (viewModel != null) {
                    viewModelCurrentStyle = viewModel.getCurrentStyle();
                }
                updateLiveDataRegistration(10, viewModelCurrentStyle);
                // The value is compared by reference with the enum constant, so a null value
                // counts as not NEW.
                boolean currentStyleNew = (viewModelCurrentStyle != null ? viewModelCurrentStyle.getValue() : null) == StyleVariant.NEW;
                if ((dirtyFlags & 0x60400L) != 0) {
                    if (currentStyleNew) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // NEW leaves mboundView11 fully opaque; any other style, null included, dims it to
                // 0.34.
                currentStyleAlpha = currentStyleNew ? 1.0F : 0.34F;
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                LiveData<Boolean> viewModelIsPreviewReady = null;
                if (viewModel != null) {
                    viewModelIsPreviewReady = viewModel.getIsPreviewReady();
                }
                updateLiveDataRegistration(11, viewModelIsPreviewReady);
                // A null Boolean becomes false, which disables both mboundView21 and mboundView24.
                isPreviewReady = ViewDataBinding.safeUnbox(viewModelIsPreviewReady != null ? viewModelIsPreviewReady.getValue() : null);
            }
            if ((dirtyFlags & 0x61000L) != 0) {
                LiveData<CharSequence> viewModelStep2InputText = null;
                if (viewModel != null) {
                    viewModelStep2InputText = viewModel.getStep2InputText();
                }
                updateLiveDataRegistration(12, viewModelStep2InputText);
                if (viewModelStep2InputText != null) {
                    viewModelStep2InputTextValue = viewModelStep2InputText.getValue();
                }
                step2InputTextNotEmpty = !TextUtils.isEmpty(viewModelStep2InputTextValue);
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                LiveData<Boolean> viewModelEnableGenerate = null;
                if (viewModel != null) {
                    viewModelEnableGenerate = viewModel.isGenerateEnable();
                }
                updateLiveDataRegistration(13, viewModelEnableGenerate);
                // Null unboxes to false, which leaves mboundView11 disabled.
                generateEnable = ViewDataBinding.safeUnbox(viewModelEnableGenerate != null ? viewModelEnableGenerate.getValue() : null);
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                LiveData<CharSequence> viewModelAvatarInput = null;
                if (viewModel != null) {
                    viewModelAvatarInput = viewModel.getAvatarInput();
                }
                updateLiveDataRegistration(14, viewModelAvatarInput);
                if (viewModelAvatarInput != null) {
                    viewModelAvatarInputValue = viewModelAvatarInput.getValue();
                }
                avatarInputNotEmpty = !TextUtils.isEmpty(viewModelAvatarInputValue);
            }
            // Only null versus non-null matters for visibility; the Uri itself goes on to
            // bindImage.
            if ((dirtyFlags & 0x68000L) != 0) {
                LiveData<Uri> viewModelAddAvatar = null;
                if (viewModel != null) {
                    viewModelAddAvatar = viewModel.getAddAvatar();
                }
                updateLiveDataRegistration(15, viewModelAddAvatar);
                if (viewModelAddAvatar != null) {
                    viewModelAddAvatarValue = viewModelAddAvatar.getValue();
                }
                // These two are always opposites, so exactly one group of views below is shown for
                // the add-avatar state.
                addAvatarNull = viewModelAddAvatarValue == null;
                addAvatarNotNull = viewModelAddAvatarValue != null;
            }
        }
        // Listeners and text watchers are attached only on a full invalidation: once after
        // construction, or again after invalidateAll.
        if ((dirtyFlags & 0x40000L) != 0) {
            // Views given setOnClickListener pair with ClickCallbackListener ids handled in
            // onClick; views given setOnSingleClick pair with BindingCallback ids handled in
            // onItemClick.
            this.rootFrame.setOnClickListener(mCallback36);
            this.mboundView1.setOnClickListener(mCallback37);
            this.mboundView10.setOnClickListener(mCallback40);
            BindingAdapters.setOnSingleClick(this.mboundView11, mCallback43);
            BindingAdapters.setOnSingleClick(this.mboundView13, mCallback47);
            this.mboundView21.setOnClickListener(mCallback49);
            this.mboundView24.setOnClickListener(mCallback51);
            // With null before, on and after arguments, the only hook is the inverse listener, run
            // on each text change. The adapter drops the watcher it added before, so a second full
            // invalidation does not stack watchers.
            TextViewBindingAdapter.setTextWatcher(this.nicknameInput, null, null, null, nicknameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.npcBustInput, null, null, null, npcBustWatcher);
            TextViewBindingAdapter.setTextWatcher(this.npcBustDesInput, null, null, null, npcBustDesWatcher);
            TextViewBindingAdapter.setTextWatcher(this.npcStep2Input, null, null, null, npcStep2Watcher);
            TextViewBindingAdapter.setTextWatcher(this.npcStep2DesInput, null, null, null, npcStep2DesWatcher);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2AvatarItem, mCallback46);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2BustImg, mCallback41);
            this.ugcNpcStep2BustPreviewImg.setOnClickListener(mCallback38);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2ReferLyt, mCallback42);
            this.ugcNpcStep2Submit.setOnClickListener(mCallback50);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2Tv, mCallback44);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2Tv2, mCallback48);
            // ugcNpcStep2Tv4 gets no listener here; it only shows text.
            this.ugcNpcStep2Tv3.setOnClickListener(mCallback39);
            BindingAdapters.setOnSingleClick(this.ugcNpcStep2Tv5, mCallback45);
        }
        // setAlpha exists from API 11, so older runtimes skip the dimming.
        if ((dirtyFlags & 0x60400L) != 0 && getBuildSdkInt() >= 11) {
            this.mboundView11.setAlpha(currentStyleAlpha);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            // mboundView11 takes its enabled state from isGenerateEnable, its alpha from the
            // current style and its text from the nickname. Each updates on its own bit.
            BindingAdapters.setEnableState(this.mboundView11, generateEnable);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            // Template text and nickname text come from one read of getNickname, so they cannot
            // disagree within a pass.
            TextViewBindingAdapter.setText(this.mboundView11, avatarTemplateText);
            // npcStep2DesInput shows the nickname and is GONE while it is empty, so clearing its
            // text hides it once the change comes back through the LiveData.
            TextViewBindingAdapter.setText(this.npcStep2DesInput, viewModelNicknameValue);
            this.npcStep2DesInput.setVisibility(ViewUtils.visibleOrGone(nicknameNotEmpty));
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            // With no Uri, only mboundView13 shows. With one, ugcNpcStep2Tv and ugcNpcStep2Tv2
            // show and the image loads from that Uri.
            this.mboundView13.setVisibility(ViewUtils.visibleOrGone(addAvatarNull));
            // The corner radius comes from the glow_8dp resource, while the reference image below
            // uses dpToPx(8) instead.
            float bustImgCornerRadius = this.ugcNpcStep2BustImg.getResources().getDimension(R.dimen.glow_8dp);
            // Runs with a null Uri too, so clearing getAddAvatar also rebinds this image view with
            // null.
            ImageBindingAdapters.bindImage(this.ugcNpcStep2BustImg, null, viewModelAddAvatarValue, null, false, false, true, false, false, null, null, null, 0, null, 0, bustImgCornerRadius,
                    false, null, null, null);
            this.ugcNpcStep2Tv.setVisibility(ViewUtils.visibleOrGone(addAvatarNotNull));
            this.ugcNpcStep2Tv2.setVisibility(ViewUtils.visibleOrGone(addAvatarNotNull));
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            // Both views take the same state, although only one of them is visible at a time.
            BindingAdapters.setEnableState(this.mboundView21, isPreviewReady);
            BindingAdapters.setEnableState(this.mboundView24, isPreviewReady);
        }
        if ((dirtyFlags & 0x60004L) != 0) {
            // Exactly one of mboundView21 and mboundView24 shows. mboundView21 shows while the
            // avatar description has no name; mboundView24 and the submit button show once it has
            // one.
            this.mboundView21.setVisibility(ViewUtils.visibleOrGone(avatarDescNameEmpty));
            this.mboundView24.setVisibility(ViewUtils.visibleOrGone(avatarDescNameNotEmpty));
            this.ugcNpcStep2Submit.setVisibility(ViewUtils.visibleOrGone(avatarDescNameNotEmpty));
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            // Exactly one of mboundView3 and mboundView7 shows. mboundView3 shows when there is no
            // chat background; mboundView7 shows when there is, with the preview image loaded from
            // that path.
            this.mboundView3.setVisibility(ViewUtils.visibleOrGone(npcChatBgEmpty));
            this.mboundView7.setVisibility(ViewUtils.visibleOrGone(npcChatBgNotEmpty));
            // The chat background goes in as a String path in the second argument, while the bust
            // image above passes a Uri in the third.
            ImageBindingAdapters.bindImage(this.ugcNpcStep2BustPreviewImg, viewModelNpcChatBgValue, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F,
                    false, null, null, null);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            // A null value is passed to both views as it is.
            TextViewBindingAdapter.setText(this.mboundView4, viewModelAvatarLiveDataValue);
            TextViewBindingAdapter.setText(this.ugcNpcStep2Tv4, viewModelAvatarLiveDataValue);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            ImageBindingAdapters.setSrcCompatDrawable(this.mboundView6, mboundView6Drawable);
            ImageBindingAdapters.setSrcCompatDrawable(this.mboundView9, mboundView9Drawable);
        }
        if ((dirtyFlags & 0x60000L) != 0) {
            // tagLayout gets the same view model on any view-model change or full invalidation.
            this.tagLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x50000L) != 0) {
            // Set together with the filters, because both follow the handler bit 0x10000.
            this.tagLayout.setEventHandler(eventHandler);
            // nicknameInput takes its own filters, while the other four inputs share one
            // bustInputFilters array.
            this.nicknameInput.setFilters(nicknameInputFilters);
            this.npcBustInput.setFilters(bustInputFilters);
            this.npcBustDesInput.setFilters(bustInputFilters);
            this.npcStep2Input.setFilters(bustInputFilters);
            this.npcStep2DesInput.setFilters(bustInputFilters);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // nicknameInput shows getBustInput, the same LiveData that nicknameWatcher writes back
            // to.
            TextViewBindingAdapter.setText(this.nicknameInput, viewModelBustInputValue);
        }
        // Like the inputs below, npcBustInput is GONE while its LiveData is empty or null.
        // nicknameInput's visibility is never changed here.
        if ((dirtyFlags & 0x64000L) != 0) {
            TextViewBindingAdapter.setText(this.npcBustInput, viewModelAvatarInputValue);
            this.npcBustInput.setVisibility(ViewUtils.visibleOrGone(avatarInputNotEmpty));
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            TextViewBindingAdapter.setText(this.npcBustDesInput, viewModelBustDesInputValue);
            this.npcBustDesInput.setVisibility(ViewUtils.visibleOrGone(bustDesInputNotEmpty));
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            TextViewBindingAdapter.setText(this.npcStep2Input, viewModelStep2InputTextValue);
            this.npcStep2Input.setVisibility(ViewUtils.visibleOrGone(step2InputTextNotEmpty));
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            // A null or empty path is still passed to bindImage; ugcNpcStep2ReferLyt's visibility
            // is not bound here.
            ImageBindingAdapters.bindImage(this.ugcNpcStep2ReferLyt, viewModelCurrentReferPathValue, null, null, false, false, true, false, false, null, null, null, 0, null, 0, DisplayUtils.dpToPx(8.0F),
                    false, null, null, null);
        }
        // Submit visibility follows the description name above, while its enabled state follows
        // getLiveAddAvatar here.
        if ((dirtyFlags & 0x60020L) != 0) {
            BindingAdapters.setEnableState(this.ugcNpcStep2Submit, liveAddAvatar);
        }
        // This runs after tagLayout has received its variables above, so the child binds with the
        // current view model and handler.
        executeBindingsOn(tagLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches ClickCallbackListener ids. Ids 1 and 4, 5 and 6, and 14 and 15 each call the
        // same handler method. A null handler drops the click.
        switch(sourceId) {
            // From the root frame.
            case 1: {
                // The handler is read at click time, so a click after setEventHandler reaches the
                // new handler even before the next pass.
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onRootClick();
                }
                break;
            }
            // From mboundView1.
            case 2: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onHeaderIconClick();
                }
                break;
            }
            // From ugcNpcStep2Tv3.
            case 4: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onRootClick();
                }
                break;
            }
            // From ugcNpcStep2BustPreviewImg.
            case 5: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onBustPreviewClick();
                }
                break;
            }
            // From mboundView10.
            case 6: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onBustPreviewClick();
                }
                break;
            }
            // From mboundView21.
            case 14: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onAvatarDescClick();
                }
                break;
            }
            // From mboundView24.
            case 15: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onAvatarDescClick();
                }
                break;
            }
            // From ugcNpcStep2Submit. The button's enabled state follows getLiveAddAvatar, but
            // this case itself checks only the handler.
            case 16: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onSubmitClick();
                }
                break;
            }
        }
    }
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches ClickHandlerSetter ids. Ids 10, 11 and 12 (ugcNpcStep2BustImg, mboundView13,
        // ugcNpcStep2Tv2) all lead to onAddBustImageClick.
        switch(sourceId) {
            // From ugcNpcStep2Tv5.
            case 3: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onHeaderTextClick();
                }
                break;
            }
            case 7: {
                AvatarContract.AvatarModel viewModel = mViewModel;
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null && viewModel != null) {
                    // The path is read from the LiveData at click time, not taken from the value
                    // last bound. With no handler or no view model, the click is dropped; a null
                    // path is still passed on.
                    LiveData<String> viewModelCurrentReferPath = viewModel.getCurrentReferPath();
                    // A null LiveData from getCurrentReferPath also drops the click, while a
                    // LiveData holding null passes null on.
                    if (viewModelCurrentReferPath != null) {
                        eventHandler.onReferImageClick(viewModelCurrentReferPath.getValue());
                    }
                }
                break;
            }
            // From mboundView11.
            case 8: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onAvatarTemplateClick();
                }
                break;
            }
            // From ugcNpcStep2AvatarItem.
            case 9: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onAvatarItemClick();
                }
                break;
            }
            case 10:
            case 11:
            case 12: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onAddBustImageClick();
                }
                break;
            }
            // From ugcNpcStep2Tv.
            case 13: {
                AvatarContract.AvatarView2 eventHandler = mEventHandler;
                if (eventHandler != null) {
                    eventHandler.onBustImageActionClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
