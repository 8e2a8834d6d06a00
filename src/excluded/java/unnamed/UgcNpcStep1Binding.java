/*
 * Binds a layout of text fields, gender and visibility selectors, a tag editor and action buttons
 * to a view model of LiveData values and a UgcNpcStep1Fragment presenter. A LiveData change or a
 * setter call sets a bit in mDirtyFlags, and executeBindings snapshots and clears those bits,
 * re-reads only the values whose bits are set, re-registers their LiveData and pushes the values
 * into the views. Text typed into four fields flows back into the view model through
 * InverseBindingListener instances. Clicks come back as numeric action ids to onClick or
 * onItemClick and go on to the presenter or view model, each only when that object is non-null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.impl.R;

import java.util.List;

/**
 * Implements both callback interfaces so the listener objects built in the constructor can hand
 * clicks back here by id; the presenter and view model it reads live in the inherited fields
 * mNpcPresenter and mProfileViewModel.
 */
public class UgcNpcStep1Binding extends BaseBinding implements ClickCallbackListener.ClickCallback, ClickHandlerSetter.ActionListener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots 20 to 29 for views that have an id but no binding
     * expression; slots 0 to 19 hold the bound views, which mapBindings finds by their binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ugcNpcStep1Sv, 20);
        sViewsWithIds.put(R.id.ugcNpcInfoBlockTitleTv, 21);
        sViewsWithIds.put(R.id.ugcNpcNameTv, 22);
        sViewsWithIds.put(R.id.ugcNpcGenderTv, 23);
        sViewsWithIds.put(R.id.ugcNpcVisibleRegionTv, 24);
        sViewsWithIds.put(R.id.ugcNpcSettingTv, 25);
        sViewsWithIds.put(R.id.ugcNpcReferStarTv, 26);
        sViewsWithIds.put(R.id.ugcNpcTagTv, 27);
        sViewsWithIds.put(R.id.ugcNpcTagTipsTv, 28);
        sViewsWithIds.put(R.id.ugcTagInputLyt, 29);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    /**
     * Slot 1; its click listener carries action 2, which calls onCloseClick.
     */
    @NonNull
    private final ImageView mIconView;
    /**
     * Slot 14; visible only while the independence value is true, gone otherwise.
     */
    @NonNull
    private final ConstraintLayout mTagContainer;
    /**
     * Slot 2; its single-click callback carries action 3, which calls openCreateGuide.
     */
    @NonNull
    private final TextView mHeaderTextView;
    /**
     * Slot 9; alpha 1.0 once a gender is chosen and 0.34 otherwise, enabled by the switch value,
     * and its single-click callback carries action 9 (requestRandomDesc).
     */
    @NonNull
    private final TextView mCounterTextView;
    /**
     * Created lazily on the first presenter pass and reused, so later rebinds only rebind the
     * presenter instead of allocating a new listener.
     */
    private EditorActionHandler mEditorActionHandler;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mHexClickListener;
    @Nullable
    private final android.view.View.OnClickListener mTagInputToggleClickListener;
    /**
     * The BindingCallback fields are ClickHandlerSetter instances with ids 10, 9 and 3, the cases
     * handled in onItemClick; the View.OnClickListener fields are ClickCallbackListener instances
     * whose ids are the cases of onClick.
     */
    @Nullable
    private final BindingCallback mTagInputListener;
    @Nullable
    private final android.view.View.OnClickListener mTagSubmitClickListener;
    @Nullable
    private final android.view.View.OnClickListener mMaleClickListener;
    @Nullable
    private final android.view.View.OnClickListener mNormalClickListener;
    @Nullable
    private final android.view.View.OnClickListener mFemaleClickListener;
    @Nullable
    private final BindingCallback mRandomDescCallback;
    @Nullable
    private final BindingCallback mCreateGuideCallback;
    @Nullable
    private final android.view.View.OnClickListener mTagAddViewClickListener;
    @Nullable
    private final android.view.View.OnClickListener mRootClickListener;
    @Nullable
    private final android.view.View.OnClickListener mCloseClickListener;
    // property field ids
    private static final int ID_title = 0;
    /**
     * Each ID_ constant N is both the slot passed to updateLiveDataRegistration and the dirty bit
     * 1 << N, for example ID_independence 1 gives 0x2 and ID_tagText 9 gives 0x200; ID_enabled is
     * the slot of the view model's canPickRandom LiveData.
     */
    private static final int ID_independence = 1;
    private static final int ID_name = 2;
    private static final int ID_gender = 3;
    private static final int ID_switch = 4;
    private static final int ID_subtitle = 5;
    private static final int ID_enabled = 6;
    private static final int ID_desc = 7;
    private static final int ID_tags = 8;
    private static final int ID_tagText = 9;
    // on data changed callbacks
    private InverseBindingListener mNameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's text as a String and writes it into the view model's name
            // LiveData, doing nothing when the view model or that LiveData is null; if
            // executeBindings registered that LiveData, the write returns through onFieldChange as
            // bit 0x4, and the setText on rebind finds the same text, so the round trip does not
            // loop.
            final String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEditText);

            final AvatarDescSource profileViewModel = UgcNpcStep1Binding.this.mProfileViewModel;

            boolean profileViewModelJavaLangObjectNull = false;
            boolean profileViewModelNameLiveDataNotNull = false;
            MutableLiveData<String> profileViewModelNameLiveData = null;
            profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
            if (profileViewModelJavaLangObjectNull) {
                profileViewModelNameLiveData = profileViewModel.getNameLiveData();
                profileViewModelNameLiveDataNotNull = (profileViewModelNameLiveData) != (null);
                if (profileViewModelNameLiveDataNotNull) {
                    profileViewModelNameLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener mDescInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back as the name listener, for descEditText into the description
            // LiveData, which returns as bit 0x80.
            final String callbackArg_0 = TextViewBindingAdapter.getTextString(descEditText);

            final AvatarDescSource profileViewModel = UgcNpcStep1Binding.this.mProfileViewModel;

            boolean profileViewModelJavaLangObjectNull = false;
            boolean profileViewModelDescLiveDataNotNull = false;
            MutableLiveData<String> profileViewModelDescLiveData = null;
            profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
            if (profileViewModelJavaLangObjectNull) {
                profileViewModelDescLiveData = profileViewModel.getDescLiveData();
                profileViewModelDescLiveDataNotNull = (profileViewModelDescLiveData) != (null);
                if (profileViewModelDescLiveDataNotNull) {
                    profileViewModelDescLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener mTitleInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back, for titleEditText into the title LiveData, which returns as bit
            // 0x1.
            final String callbackArg_0 = TextViewBindingAdapter.getTextString(titleEditText);

            final AvatarDescSource profileViewModel = UgcNpcStep1Binding.this.mProfileViewModel;

            boolean profileViewModelJavaLangObjectNull = false;
            boolean profileViewModelTitleLiveDataNotNull = false;
            MutableLiveData<String> profileViewModelTitleLiveData = null;
            profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
            if (profileViewModelJavaLangObjectNull) {
                profileViewModelTitleLiveData = profileViewModel.getTitleLiveData();
                profileViewModelTitleLiveDataNotNull = (profileViewModelTitleLiveData) != (null);
                if (profileViewModelTitleLiveDataNotNull) {
                    profileViewModelTitleLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener mSubtitleInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back, for subtitleEditText into the subtitle LiveData, which returns as
            // bit 0x20.
            final String callbackArg_0 = TextViewBindingAdapter.getTextString(subtitleEditText);

            final AvatarDescSource profileViewModel = UgcNpcStep1Binding.this.mProfileViewModel;

            boolean profileViewModelJavaLangObjectNull = false;
            boolean profileViewModelSubtitleLiveDataNotNull = false;
            MutableLiveData<String> profileViewModelSubtitleLiveData = null;
            profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
            if (profileViewModelJavaLangObjectNull) {
                profileViewModelSubtitleLiveData = profileViewModel.getSubtitleLiveData();
                profileViewModelSubtitleLiveDataNotNull = (profileViewModelSubtitleLiveData) != (null);
                if (profileViewModelSubtitleLiveDataNotNull) {
                    profileViewModelSubtitleLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -1L;

    public UgcNpcStep1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root into a 30-slot array, with bound views at
        // their tag index and the ids in sViewsWithIds at 20 to 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private UgcNpcStep1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here fixes which view each superclass field refers to, and the leading 10
        // is the number of observed fields, one per ID_ constant; the casts throw
        // ClassCastException if the layout's view types differ.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[20]
            , (com.garsaren.glow.business.ugc.impl.ui.npc.step1.UgcTagLayout) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the binding tags that mapBindings used to find each view, for the views held here
        // and for the superclass fields set by the super call.
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mIconView = (android.widget.ImageView) bindings[1];
        this.mIconView.setTag(null);
        this.mTagContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[14];
        this.mTagContainer.setTag(null);
        this.mHeaderTextView = (android.widget.TextView) bindings[2];
        this.mHeaderTextView.setTag(null);
        this.mCounterTextView = (android.widget.TextView) bindings[9];
        this.mCounterTextView.setTag(null);
        this.randomDescView.setTag(null);
        this.femaleView.setTag(null);
        this.maleView.setTag(null);
        this.nameEditText.setTag(null);
        this.descEditText.setTag(null);
        this.visibleRegionView.setTag(null);
        this.normalView.setTag(null);
        this.hexView.setTag(null);
        this.titleEditText.setTag(null);
        this.subtitleEditText.setTag(null);
        this.tagAddView.setTag(null);
        this.tagLayout.setTag(null);
        this.tagInputToggleView.setTag(null);
        this.tagInputEditText.setTag(null);
        this.tagSubmitTextView.setTag(null);
        // Ties this binding to root so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mHexClickListener = new ClickCallbackListener(this, 7);
        mTagInputToggleClickListener = new ClickCallbackListener(this, 11);
        mTagInputListener = new ClickHandlerSetter(this, 10);
        mTagSubmitClickListener = new ClickCallbackListener(this, 12);
        mMaleClickListener = new ClickCallbackListener(this, 5);
        mNormalClickListener = new ClickCallbackListener(this, 8);
        mFemaleClickListener = new ClickCallbackListener(this, 6);
        mRandomDescCallback = new ClickHandlerSetter(this, 9);
        mCreateGuideCallback = new ClickHandlerSetter(this, 3);
        mTagAddViewClickListener = new ClickCallbackListener(this, 4);
        mRootClickListener = new ClickCallbackListener(this, 1);
        mCloseClickListener = new ClickCallbackListener(this, 2);
        // Comes last so every listener field is assigned before any rebind runs the 0x1000 block
        // that attaches them.
        invalidateAll();
    }

    /**
     * True while any dirty bit is set, including right after construction, since invalidateAll
     * leaves 0x1000.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs; 0x1000 alone is enough because every mask tested in executeBindings
     * includes it (for example 0x1801 for the title), so this one bit reruns every block,
     * including the listener wiring that no other bit triggers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the ID_ slot under which executeBindings registered a LiveData, and the
     * object is cast to the type of that slot; an unknown slot returns false and leaves the flags
     * alone.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case ID_title :
                return onTitleLiveDataChanged((MutableLiveData<String>) object, fieldId);
            case ID_independence :
                return onIndependenceLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
            case ID_name :
                return onNameLiveDataChanged((MutableLiveData<String>) object, fieldId);
            case ID_gender :
                return onGenderLiveDataChanged((MutableLiveData<Integer>) object, fieldId);
            case ID_switch :
                return onSwitchLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
            case ID_subtitle :
                return onSubtitleLiveDataChanged((MutableLiveData<String>) object, fieldId);
            case ID_enabled :
                return onEnabledLiveDataChanged((MediatorLiveData<Boolean>) object, fieldId);
            case ID_desc :
                return onDescLiveDataChanged((MutableLiveData<String>) object, fieldId);
            case ID_tags :
                return onTagsLiveDataChanged((MutableLiveData<List<TextBlock>>) object, fieldId);
            case ID_tagText :
                return onTagTextLiveDataChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each on...Changed handler ORs bit 1 << its ID_ value into mDirtyFlags only for a BR2._all
     * notification and returns true; any other fieldId returns false with the flags untouched.
     * Here ID_title 0 gives 0x1.
     */
    private boolean onTitleLiveDataChanged(MutableLiveData<String> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIndependenceLiveDataChanged(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameLiveDataChanged(MutableLiveData<String> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onGenderLiveDataChanged(MutableLiveData<Integer> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSwitchLiveDataChanged(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleLiveDataChanged(MutableLiveData<String> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 belongs to the canPickRandom MediatorLiveData and drives only the enabled state of
     * randomDescView.
     */
    private boolean onEnabledLiveDataChanged(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDescLiveDataChanged(MutableLiveData<String> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 reruns only the tag-list read and TagLayoutBindings.setTags.
     */
    private boolean onTagsLiveDataChanged(MutableLiveData<List<TextBlock>> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 reruns the tag-text read and the submit colour.
     */
    private boolean onTagTextLiveDataChanged(MutableLiveData<String> MutableLiveData, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the two BR2 ids it knows, and any other id leaves the state untouched;
     * a variable of the wrong type throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR2.npcPresenter == variableId) {
            setNpcPresenter((UgcNpcStep1Fragment) variable);
        }
        else if (BR2.profileViewModel == variableId) {
            setProfileViewModel((AvatarDescSource) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x400 triggers only the blocks masked with 0x1400, so filters, the tag click action and
     * the editor listener are re-read from the new presenter while the 0x1bff view-model block is
     * skipped. Clicks read the field when they happen, so they reach the new presenter at once.
     */
    @Override
    public void setNpcPresenter(@Nullable UgcNpcStep1Fragment NpcPresenter) {
        this.mNpcPresenter = NpcPresenter;
        synchronized(this) {
                mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR2.npcPresenter);
        super.requestRebind();
    }
    /**
     * Bit 0x800 is in every LiveData mask (0x1801 through 0x1a00), so replacing the view model
     * re-reads and re-registers all ten LiveData, moving observation from the old model's
     * instances to the new ones.
     */
    @Override
    public void setProfileViewModel(@Nullable AvatarDescSource ProfileViewModel) {
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR2.profileViewModel);
        super.requestRebind();
    }

    /**
     * Taking and clearing the flags under the lock means a change that arrives while bindings run
     * sets a fresh bit for the next pass instead of being wiped. Bits 0x1 to 0x200 are the ten
     * LiveData slots, 0x400 the presenter, 0x800 the view model and 0x1000 a full rebind.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UgcNpcStep1Fragment NpcPresenter = mNpcPresenter;
        AvatarDescSource ProfileViewModel = mProfileViewModel;
        InputFilter[] descFilters = null;
        InputFilter[] nameFilters = null;
        InputFilter[] tagFilters = null;
        EditorActionHandler editorActionHandler = null;
        ListBindingCallback<TextBlock, CallbackResult> tagClickAction = null;
        InputFilter[] subtitleFilters = null;
        InputFilter[] titleFilters = null;
        // Presenter-derived values are read only when the presenter or full-rebind bit is set and
        // a presenter exists; otherwise they stay null.
        if ((dirtyFlags & 0x1400L) != 0L && NpcPresenter != null) {
            EditorActionHandler handler = mEditorActionHandler;
            if (handler == null) {
                handler = new EditorActionHandler();
                mEditorActionHandler = handler;
            }
            // setValue returns the handler itself here because the presenter was just checked
            // non-null.
            editorActionHandler = handler.setValue(NpcPresenter);
            descFilters = NpcPresenter.getDescFilters();
            titleFilters = NpcPresenter.getTitleFilters();
            tagClickAction = NpcPresenter.getTagClickAction();
            subtitleFilters = NpcPresenter.getSubtitleFilters();
            tagFilters = NpcPresenter.getTagFilters();
            nameFilters = NpcPresenter.getNameFilters();
        }

        int tagSubmitTextColor = 0;
        boolean isMale = false;
        String titleValue = null;
        String nameValue = null;
        Drawable hexDrawable = null;
        boolean switchValue = false;
        boolean canPickRandomValue = false;
        List<TextBlock> tagsValue = null;
        boolean isIndependence = false;
        boolean notIndependence = false;
        boolean isFemale = false;
        String subtitleValue = null;
        String descValue = null;
        // 0x1bff is every LiveData bit plus the view-model and full-rebind bits; it leaves out
        // 0x400, so a change of presenter alone skips all LiveData reads.
        if ((dirtyFlags & 0x1bffL) != 0L) {
            if ((dirtyFlags & 0x1801L) != 0L) {
                MutableLiveData<String> titleLiveData = null;
                if (ProfileViewModel != null) {
                    titleLiveData = ProfileViewModel.getTitleLiveData();
                }
                // Registering under ID_title makes later changes of this LiveData arrive in
                // onFieldChange with slot 0; with no view model, null is registered for the slot.
                updateLiveDataRegistration(ID_title, titleLiveData);
                if (titleLiveData != null) {
                    titleValue = titleLiveData.getValue();
                }
            }
            long independenceDirty = dirtyFlags & 0x1802L;
            if (independenceDirty != 0L) {
                MutableLiveData<Boolean> independenceLiveData = null;
                if (ProfileViewModel != null) {
                    independenceLiveData = ProfileViewModel.getIndependenceLiveData();
                }
                updateLiveDataRegistration(ID_independence, independenceLiveData);
                // safeUnbox turns a null LiveData or value into false, so a view model with no
                // independence value shows normalView selected and the tag container gone.
                boolean independence = ViewDataBinding.safeUnbox(independenceLiveData != null ? independenceLiveData.getValue() : null);
                notIndependence = !independence;
                isIndependence = independence;
                if (independenceDirty != 0L) {
                    dirtyFlags |= isIndependence ? 0x4000L : 0x2000L;
                }
                // The hex icon is loaded only when independence is true; otherwise hexDrawable
                // stays null and is passed on as null.
                if (isIndependence) {
                    hexDrawable = AppCompatResources.getDrawable(visibleRegionView.getContext(), R.drawable.ugc_hex_ic);
                }
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                MutableLiveData<String> nameLiveData = null;
                if (ProfileViewModel != null) {
                    nameLiveData = ProfileViewModel.getNameLiveData();
                }
                updateLiveDataRegistration(ID_name, nameLiveData);
                if (nameLiveData != null) {
                    nameValue = nameLiveData.getValue();
                }
            }
            long genderDirty = dirtyFlags & 0x1808L;
            if (genderDirty != 0L) {
                MutableLiveData<Integer> genderLiveData = null;
                if (ProfileViewModel != null) {
                    genderLiveData = ProfileViewModel.getGenderLiveData();
                }
                updateLiveDataRegistration(ID_gender, genderLiveData);
                // safeUnbox maps null to 0. Gender 1 selects maleView and 2 selects femaleView,
                // the same values setGender receives in onClick; 0 or any other value selects
                // neither.
                int gender = ViewDataBinding.safeUnbox(genderLiveData != null ? genderLiveData.getValue() : null);
                isMale = gender == 1;
                isFemale = gender == 2;
                if (genderDirty != 0L) {
                    dirtyFlags |= isMale ? 0x40000L : 0x20000L;
                }
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                MutableLiveData<Boolean> switchLiveData = null;
                if (ProfileViewModel != null) {
                    switchLiveData = ProfileViewModel.getSwitchLiveData();
                }
                updateLiveDataRegistration(ID_switch, switchLiveData);
                // Drives the enabled state of mCounterTextView; a missing value reads as false.
                switchValue = ViewDataBinding.safeUnbox(switchLiveData != null ? switchLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                MutableLiveData<String> subtitleLiveData = null;
                if (ProfileViewModel != null) {
                    subtitleLiveData = ProfileViewModel.getSubtitleLiveData();
                }
                updateLiveDataRegistration(ID_subtitle, subtitleLiveData);
                if (subtitleLiveData != null) {
                    subtitleValue = subtitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                MediatorLiveData<Boolean> canPickRandomLiveData = null;
                if (ProfileViewModel != null) {
                    canPickRandomLiveData = ProfileViewModel.getCanPickRandomLiveData();
                }
                updateLiveDataRegistration(ID_enabled, canPickRandomLiveData);
                // A missing canPickRandom value reads as false, which disables randomDescView.
                canPickRandomValue = ViewDataBinding.safeUnbox(canPickRandomLiveData != null ? canPickRandomLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x1880L) != 0L) {
                MutableLiveData<String> descLiveData = null;
                if (ProfileViewModel != null) {
                    descLiveData = ProfileViewModel.getDescLiveData();
                }
                updateLiveDataRegistration(ID_desc, descLiveData);
                if (descLiveData != null) {
                    descValue = descLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1900L) != 0L) {
                MutableLiveData<List<TextBlock>> tagsLiveData = null;
                if (ProfileViewModel != null) {
                    tagsLiveData = ProfileViewModel.getTagsLiveData();
                }
                updateLiveDataRegistration(ID_tags, tagsLiveData);
                if (tagsLiveData != null) {
                    // The list goes to TagLayoutBindings.setTags as it is, which may be null.
                    tagsValue = tagsLiveData.getValue();
                }
            }
            long tagTextDirty = dirtyFlags & 0x1a00L;
            if (tagTextDirty != 0L) {
                MutableLiveData<String> tagTextLiveData = null;
                if (ProfileViewModel != null) {
                    tagTextLiveData = ProfileViewModel.getTagTextLiveData();
                }
                updateLiveDataRegistration(ID_tagText, tagTextLiveData);
                String tagText = null;
                if (tagTextLiveData != null) {
                    tagText = tagTextLiveData.getValue();
                }
                // the submit button only looks active once more than one character was typed
                boolean tagTextLongEnough = (tagText != null ? tagText.length() : 0) > 1;
                if (tagTextDirty != 0L) {
                    dirtyFlags |= tagTextLongEnough ? 0x100000L : 0x80000L;
                }
                // Example: the tag text "a" has length 1, which is not greater than 1, so the
                // colour is white_34; "ab" gives white, and a null LiveData or value counts as
                // length 0.
                tagSubmitTextColor = getColorFromResource(tagSubmitTextView, tagTextLongEnough ? R.color.white : R.color.white_34);
            }
        }

        // Uses the same mask as the gender block, so isMale and isFemale are fresh whenever this
        // runs. Example: gender 0 leaves both false and gives counterAlpha 0.34, while gender 1 or
        // 2 gives 1.0.
        long alphaDirty = dirtyFlags & 0x1808L;
        float counterAlpha = 0.0F;
        if (alphaDirty != 0L) {
            boolean genderChosen = isMale ? true : isFemale;
            if (alphaDirty != 0L) {
                dirtyFlags |= genderChosen ? 0x10000L : 0x8000L;
            }
            counterAlpha = genderChosen ? 1.0F : 0.34F;
        }

        // Only a full rebind attaches listeners, since the listener objects never change. Action
        // ids by view: root 1, icon 2, header 3, counter 9, randomDescView 10, female 6, male 5,
        // normal 8, hex 7, tag add 4, input toggle 11, submit 12.
        if ((dirtyFlags & 0x1000L) != 0L) {
            mRoot.setOnClickListener(mRootClickListener);
            mIconView.setOnClickListener(mCloseClickListener);
            BindingAdapters.setOnSingleClick(mHeaderTextView, mCreateGuideCallback);
            BindingAdapters.setOnSingleClick(mCounterTextView, mRandomDescCallback);
            BindingAdapters.setOnSingleClick(randomDescView, mTagInputListener);
            femaleView.setOnClickListener(mFemaleClickListener);
            maleView.setOnClickListener(mMaleClickListener);
            // Each text watcher is given only the inverse listener, so every edit calls its
            // onChange and writes the text back to the view model.
            TextViewBindingAdapter.setTextWatcher(nameEditText, null, null, null, mNameInverseListener);
            TextViewBindingAdapter.setTextWatcher(descEditText, null, null, null, mDescInverseListener);
            normalView.setOnClickListener(mNormalClickListener);
            hexView.setOnClickListener(mHexClickListener);
            TextViewBindingAdapter.setTextWatcher(titleEditText, null, null, null, mTitleInverseListener);
            TextViewBindingAdapter.setTextWatcher(subtitleEditText, null, null, null, mSubtitleInverseListener);
            tagAddView.setOnClickListener(mTagAddViewClickListener);
            tagInputToggleView.setOnClickListener(mTagInputToggleClickListener);
            tagSubmitTextView.setOnClickListener(mTagSubmitClickListener);
        }
        // Both selector states come from the same boolean and its negation, so exactly one of
        // normalView and hexView is selected.
        if ((dirtyFlags & 0x1802L) != 0L) {
            mTagContainer.setVisibility(ViewUtils.visibleOrGone(isIndependence));
            ImageBindingAdapters.setSrcCompatDrawable(visibleRegionView, hexDrawable);
            BindingAdapters.setSelectedState(normalView, notIndependence);
            BindingAdapters.setSelectedState(hexView, isIndependence);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            // The alpha is applied only when the build SDK level is 11 or higher.
            if (getBuildSdkInt() >= 11) {
                mCounterTextView.setAlpha(counterAlpha);
            }
            BindingAdapters.setSelectedState(femaleView, isFemale);
            BindingAdapters.setSelectedState(maleView, isMale);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            BindingAdapters.setEnabledState(mCounterTextView, switchValue);
        }
        if ((dirtyFlags & 0x1840L) != 0L) {
            BindingAdapters.setEnabledState(randomDescView, canPickRandomValue);
        }
        // Each text field is written only when its own bit, the view-model bit or the full-rebind
        // bit is set, so a change to another LiveData does not reset text that is being edited.
        if ((dirtyFlags & 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(nameEditText, nameValue);
        }
        // Filters, the tag click action and the editor-action listener all come from the presenter
        // and are applied together whenever it is set again.
        if ((dirtyFlags & 0x1400L) != 0L) {
            nameEditText.setFilters(nameFilters);
            descEditText.setFilters(descFilters);
            titleEditText.setFilters(titleFilters);
            subtitleEditText.setFilters(subtitleFilters);
            TagLayoutBindings.setTagClickAction(tagLayout, tagClickAction);
            tagInputEditText.setOnEditorActionListener(editorActionHandler);
            tagInputEditText.setFilters(tagFilters);
        }
        if ((dirtyFlags & 0x1880L) != 0L) {
            TextViewBindingAdapter.setText(descEditText, descValue);
        }
        if ((dirtyFlags & 0x1801L) != 0L) {
            TextViewBindingAdapter.setText(titleEditText, titleValue);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            TextViewBindingAdapter.setText(subtitleEditText, subtitleValue);
        }
        if ((dirtyFlags & 0x1900L) != 0L) {
            TagLayoutBindings.setTags(tagLayout, tagsValue);
        }
        // Applies the colour that was chosen from the tag text length above.
        if ((dirtyFlags & 0x1a00L) != 0L) {
            tagSubmitTextView.setTextColor(tagSubmitTextColor);
        }
    }

    @Override
    public final void onClick(int action, View view) {
        UgcNpcStep1Fragment NpcPresenter;
        boolean npcPresenterNotNull = false;
        AvatarDescSource ProfileViewModel;
        boolean profileViewModelJavaLangObjectNull = false;
        // Each case reads its target field when the click happens and does nothing if it is null;
        // ids 1 and 4 both call adjustSoftInputMode, and an id with no case is ignored.
        switch (action) {
            case 12:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.submitTagInput()
                    NpcPresenter.submitTagInput();
                }
                break;
            // Gender 2 is the value that executeBindings treats as female.
            case 6:
                ProfileViewModel = mProfileViewModel;
                // profileViewModel != null
                profileViewModelJavaLangObjectNull = (ProfileViewModel) != (null);
                if (profileViewModelJavaLangObjectNull) {
                    // profileViewModel.setGender(2)
                    ProfileViewModel.setGender(2);
                }
                break;
            // False is the value that executeBindings shows as normalView selected with the tag
            // container gone.
            case 8:
                ProfileViewModel = mProfileViewModel;
                // profileViewModel != null
                profileViewModelJavaLangObjectNull = (ProfileViewModel) != (null);

                if (profileViewModelJavaLangObjectNull) {
                    // profileViewModel.setIndependence(false)
                    ProfileViewModel.setIndependence(false);
                }
                break;
            case 11:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.refreshTagInputVisibility()
                    NpcPresenter.refreshTagInputVisibility();
                }
                break;
            case 4:
                NpcPresenter = mNpcPresenter;
                // presenter != null

                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.adjustSoftInputMode()
                    NpcPresenter.adjustSoftInputMode();
                }
                break;
            // Gender 1 is the value that executeBindings treats as male.
            case 5:
                ProfileViewModel = mProfileViewModel;
                // profileViewModel != null
                profileViewModelJavaLangObjectNull = (ProfileViewModel) != (null);
                if (profileViewModelJavaLangObjectNull) {
                    // profileViewModel.setGender(1)
                    ProfileViewModel.setGender(1);
                }
                break;
            case 2:
                NpcPresenter = mNpcPresenter;
                // presenter != null

                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.onCloseClick()
                    NpcPresenter.onCloseClick();
                }
                break;
            case 1:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.adjustSoftInputMode()
                    NpcPresenter.adjustSoftInputMode();
                }
                break;
            // True selects hexView, shows the tag container and loads the hex icon on the next
            // rebind.
            case 7:
                ProfileViewModel = mProfileViewModel;
                // profileViewModel != null
                profileViewModelJavaLangObjectNull = (ProfileViewModel) != (null);
                if (profileViewModelJavaLangObjectNull) {
                    // profileViewModel.setIndependence(true)
                    ProfileViewModel.setIndependence(true);
                }
                break;
        }
    }
    /**
     * Dispatch for the callbacks set through BindingAdapters.setOnSingleClick. It handles only
     * ids 3, 9 and 10, with the same null guard on the presenter.
     */
    @Override
    public final void onItemClick(int action, View view) {
        UgcNpcStep1Fragment NpcPresenter;
        boolean npcPresenterNotNull = false;
        // Sources, as wired in the 0x1000 block: 9 comes from mCounterTextView, 3 from
        // mHeaderTextView and 10 from randomDescView.
        switch (action) {
            case 9:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.requestRandomDesc()
                    NpcPresenter.requestRandomDesc();
                }
                break;
            case 3:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.openCreateGuide()
                    NpcPresenter.openCreateGuide();
                }
                break;
            case 10:
                NpcPresenter = mNpcPresenter;
                // presenter != null
                npcPresenterNotNull = (NpcPresenter) != (null);
                if (npcPresenterNotNull) {
                    // presenter.onStepNextClick()
                    NpcPresenter.onStepNextClick();
                }
                break;
        }
    }

    /**
     * Passes TextView editor actions to the presenter's onTagEditorAction and returns its result
     * as the handled flag.
     */
    public static class EditorActionHandler implements TextView.OnEditorActionListener {
        private UgcNpcStep1Fragment value;

        /**
         * Returns this for a non-null presenter and null otherwise, so a caller that installs the
         * result clears the listener when there is no presenter.
         */
        public EditorActionHandler setValue(UgcNpcStep1Fragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // value is used without a check, so this listener must only be installed after
            // setValue has received a non-null presenter, as executeBindings does.
            return value.onTagEditorAction(view, actionId, event);
        }
    }
}
