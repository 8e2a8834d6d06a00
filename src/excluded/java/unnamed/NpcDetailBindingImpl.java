/*
 * Binds the views of an NPC detail screen to a NpcDetailViewModel's LiveData values and sends view
 * clicks to a NpcDetailPage handler or to the view model. Setters and LiveData change callbacks
 * only set bits in a shared dirty mask under the instance lock and then request a rebind.
 * executeBindings later takes a snapshot of that mask and clears it, re-reads only the LiveData
 * whose bits are set, works out visibility, text and alpha, and pushes them to the views and to
 * three included layout bindings. Some inputs depend on others, so local bits chosen from one
 * value decide whether another LiveData is read and observed at all, for example the saving state
 * only while the NPC is public. Click listeners built in the constructor each carry a fixed source
 * id and call back into onClick or onItemClick, which read the current handler or view model at
 * the moment of the click.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.bean.npc.NpcAvatar;
import com.garsaren.glow.common.bean.npc.NpcBean;
import com.garsaren.glow.common.ui.tabs.TabLayout;
import com.garsaren.glow.common.ui.view.gender.GenderView;

import eightbitlab.com.blurview.BlurView;

/**
 * Implements both callback interfaces so that every listener created in the constructor can call
 * back here with its source id. Ids 4 to 6 arrive through onItemClick and all the other ids
 * through onClick.
 */
public class NpcDetailBindingImpl extends NpcDetailBinding2 implements ClickCallbackListener.ClickCallback, ClickHandlerSetter.ActionListener {

    /**
     * Describes the included layouts: the view in binding slot 1 holds the update-look and
     * private-gallery layouts in slots 27 and 28, and slot 14 holds the origin-tag layout in slot
     * 29.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views found by resource id rather than by binding tag, mapped to slots 30 to 38 of the
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // 39 is the size of the bindings array, so every slot index the constructor reads, 0 to
        // 38, must stay below it.
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        sIncludes.setIncludes(1,
                new String[]{"npc_update_look_layout", "npc_private_gallery_layout"},
                new int[]{27, 28},
                new int[]{R.layout.npc_update_look_layout, R.layout.npc_private_gallery_layout});
        sIncludes.setIncludes(14,
                new String[]{"common_origin_tag_with_permission_layout"},
                new int[]{29},
                new int[]{com.garsaren.glow.common.util.R.layout.common_origin_tag_with_permission_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.npcTopAvatar, 30);
        sViewsWithIds.put(R.id.npcDetailAppBarLyt, 31);
        sViewsWithIds.put(R.id.header, 32);
        sViewsWithIds.put(R.id.headerBg, 33);
        sViewsWithIds.put(R.id.npcNameLengthView, 34);
        sViewsWithIds.put(R.id.npcTagDv, 35);
        sViewsWithIds.put(R.id.tabLayout, 36);
        sViewsWithIds.put(R.id.topBarBg, 37);
        sViewsWithIds.put(R.id.viewPager, 38);
    }

    /**
     * One bit per input. Bits 0 to 18 match the local field ids in onFieldChange, where id n is
     * bit 1 << n (id 12 is 0x1000). 0x80000 is the event handler, 0x100000 is the view model and
     * 0x200000 is a full rebind. The mask starts at -1, so every bit is set until the
     * constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Views kept only by this class; the number in each name is the bindings-array slot the view
     * came from.
     */
    private final ConstraintLayout mboundView0;

    private final FrameLayout mboundView1;

    private final View mboundView12;

    /**
     * Origin-tag binding included from slot 29. executeBindings drives its show flags, and it is
     * invalidated, checked and executed together with this binding.
     */
    private final CommonOriginTagWithPermissionLayoutBinding mboundView14;

    private final View mboundView17;

    private final View mboundView2;

    private final TextView mboundView24;

    private final ImageView mboundView4;

    private final ImageView mboundView5;

    private final ImageView mboundView6;

    private final ImageView mboundView8;

    private final TextView mboundView9;

    /**
     * Click listeners, each tied to the fixed source id in its name; that id picks the branch in
     * onClick or onItemClick.
     */
    private final View.OnClickListener mCallback2;

    private final View.OnClickListener mCallback1;

    private final View.OnClickListener mCallback3;

    private final View.OnClickListener mCallback8;

    private final View.OnClickListener mCallback11;

    private final View.OnClickListener mCallback13;

    private final View.OnClickListener mCallback12;

    /**
     * The BindingCallback listeners carry ids 4 to 6. They are installed through
     * BindingAdapters.setOnSingleClick and dispatched through onItemClick.
     */
    private final BindingCallback mCallback6;

    private final View.OnClickListener mCallback9;

    private final View.OnClickListener mCallback7;

    private final View.OnClickListener mCallback10;

    private final BindingCallback mCallback4;

    private final BindingCallback mCallback5;

    /**
     * Maps the inflated root into a 39-slot array using the include and id tables, then passes
     * that array to the private constructor.
     */
    public NpcDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private NpcDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order here must match the slot each view was given. 19 is the number of
        // observable local field ids, 0 to 18, that onFieldChange handles.
        super(bindingComponent, root, 19
                , (ImageView) bindings[7], (View) bindings[26], (View) bindings[25], (ConstraintLayout) bindings[32], (View) bindings[33]
                , (BlurView) bindings[3], (AppBarLayout) bindings[31], (TextView) bindings[16], (ImageView) bindings[23]
                , (NpcPrivateGalleryBinding) bindings[28], (NpcUpdateLookBinding) bindings[27]
                , (GenderView) bindings[13], (TextView) bindings[15], (TextView) bindings[11]
                , (View) bindings[34], (TextView) bindings[10], (View) bindings[35], (FrameLayout) bindings[14]
                , (ImageView) bindings[30], (TabLayout) bindings[36], (FrameLayout) bindings[18]
                , (ImageView) bindings[20], (ImageView) bindings[19], (View) bindings[37], (TextView) bindings[21]
                , (ImageView) bindings[22], (ViewPager2) bindings[38]);
        // Clears the tag that mapBindings used to locate each view, so the tags carry nothing once
        // mapping is finished.
        this.avatarImage.setTag(null);
        this.moreEntry.setTag(null);
        this.followEntry.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (CommonOriginTagWithPermissionLayoutBinding) bindings[29];
        // Registers the included binding as a child of this one; the same is done for
        // privateGallery and updateLook below.
        setContainedBinding(this.mboundView14);
        this.mboundView17 = (View) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.avatarBlur.setTag(null);
        this.nameLabel.setTag(null);
        this.shareButton.setTag(null);
        setContainedBinding(this.privateGallery);
        setContainedBinding(this.updateLook);
        this.genderView.setTag(null);
        this.tagLabel.setTag(null);
        this.publishHint.setTag(null);
        this.nicknameLabel.setTag(null);
        this.originTagContainer.setTag(null);
        this.topBar.setTag(null);
        this.topBarAvatar.setTag(null);
        this.optionButton.setTag(null);
        this.topBarName.setTag(null);
        this.galleryButton.setTag(null);
        // Ties the root view to this binding instance.
        setRootTag(root);
        // listeners, each created with the source id it reports back
        mCallback2 = new ClickCallbackListener(this, 2);
        mCallback1 = new ClickCallbackListener(this, 1);
        mCallback3 = new ClickCallbackListener(this, 3);
        mCallback8 = new ClickCallbackListener(this, 8);
        mCallback11 = new ClickCallbackListener(this, 11);
        mCallback13 = new ClickCallbackListener(this, 13);
        mCallback12 = new ClickCallbackListener(this, 12);
        // Ids 4 to 6 use ClickHandlerSetter and the rest use ClickCallbackListener. Each id must
        // match a case in onItemClick or onClick respectively, or its click is dropped.
        mCallback6 = new ClickHandlerSetter(this, 6);
        mCallback9 = new ClickCallbackListener(this, 9);
        mCallback7 = new ClickCallbackListener(this, 7);
        mCallback10 = new ClickCallbackListener(this, 10);
        mCallback4 = new ClickHandlerSetter(this, 4);
        mCallback5 = new ClickHandlerSetter(this, 5);
        // Replaces the initial -1 mask with the full-rebind bit and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the mask. This loses no work, because every update mask in
            // executeBindings includes 0x200000, so the full-rebind bit alone refreshes
            // everything.
            mDirtyFlags = 0x200000L;
        }
        // The included bindings are invalidated too, so their own views refresh in the same pass.
        updateLook.invalidateAll();
        privateGallery.invalidateAll();
        mboundView14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any of the three included bindings still has changes
        // that have not been applied.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (updateLook.hasPendingBindings()) {
            return true;
        }
        if (privateGallery.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Sets a variable by its BR4 id. Any other id returns false, so the caller can tell the
        // variable was ignored.
        boolean variableSet = true;
        if (BR4.eventHandler == variableId) {
            setEventHandler((NpcDetailPage) variable);
        } else if (BR4.viewModel == variableId) {
            setViewModel((NpcDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable NpcDetailPage EventHandler) {
        // Only bit 0x80000 is set, and no update mask in executeBindings includes it, so a new
        // handler repaints nothing. The click methods read eventHandler at click time, so the new
        // handler takes effect on the next click.
        this.eventHandler = EventHandler;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR4.eventHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable NpcDetailViewModel ViewModel) {
        // Bit 0x100000 is part of every read mask. A new view model therefore re-reads all of its
        // LiveData and re-registers observers on its instances.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR4.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the included bindings so that their LiveData observers follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        updateLook.setLifecycleOwner(lifecycleOwner);
        privateGallery.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the id that was given to updateLiveDataRegistration in
        // executeBindings, and it selects which dirty bit to set. Returning true tells the base
        // class to schedule a rebind; ids outside 0 to 18 return false.
        switch (localFieldId) {
            case 0:
                return onChangeVmIsSaving((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeVmIsLoading((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeVmIsEditing((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeLookVm((NpcUpdateLookBinding) object, fieldId);
            case 4:
                return onChangeVmIsFollowing((MediatorLiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeVmInGallery((LiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeVmStatus((LiveData<NpcReviewState>) object, fieldId);
            case 7:
                return onChangeVmStatusText((MediatorLiveData<String>) object, fieldId);
            case 8:
                return onChangeVmAvatarUrl((MutableLiveData<String>) object, fieldId);
            case 9:
                return onChangeVmNameText((LiveData<String>) object, fieldId);
            case 10:
                return onChangeVmCanEdit((MediatorLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeVmNickname((LiveData<String>) object, fieldId);
            case 12:
                return onChangeVmAvatar((MutableLiveData<NpcAvatar>) object, fieldId);
            case 13:
                return onChangeVmIsVisible((LiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeVmIsPrivate((MediatorLiveData<Boolean>) object, fieldId);
            case 15:
                return onChangeGalleryVm((NpcPrivateGalleryBinding) object, fieldId);
            case 16:
                return onChangeVmTagText((LiveData<String>) object, fieldId);
            case 17:
                return onChangeVmNpcInfo((MutableLiveData<NpcDetailInfo>) object, fieldId);
            case 18:
                return onChangeVmIsPublic((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmIsSaving(MutableLiveData<Boolean> VmIsSaving, int fieldId) {
        // Every onChange method below sets the single bit 1 << its local field id, and only for
        // the BR4._all field id; other field ids are ignored and return false. Id 0 is isSaving,
        // bit 0x1, which feeds galleryButton only while the NPC is public.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsLoading(LiveData<Boolean> VmIsLoading, int fieldId) {
        // Id 1 is isLoading, bit 0x2, which drives the badge flag of the origin-tag binding.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsEditing(LiveData<Boolean> VmIsEditing, int fieldId) {
        // Id 2 is isEditing, bit 0x4, which drives the verified flag of the origin-tag binding.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLookVm(NpcUpdateLookBinding LookVm, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsFollowing(MediatorLiveData<Boolean> VmIsFollowing, int fieldId) {
        // Id 4 is isFollowing, bit 0x10, which sets the visibility of mboundView4.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmInGallery(LiveData<Boolean> VmInGallery, int fieldId) {
        // Id 5 is inGallery, bit 0x20, which drives the origin-tag flag.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStatus(LiveData<NpcReviewState> VmStatus, int fieldId) {
        // Id 6 is status, bit 0x40, which feeds the publish buttons, freezing label, nickname
        // alpha and text, and the review-dependent mboundView9.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStatusText(MediatorLiveData<String> VmStatusText, int fieldId) {
        // Id 7 is statusText, bit 0x80, which shows or hides moreEntry, mboundView5 and the
        // private gallery.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmAvatarUrl(MutableLiveData<String> VmAvatarUrl, int fieldId) {
        // Id 8 is avatarUrl, bit 0x100, which loads both avatar images.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmNameText(LiveData<String> VmNameText, int fieldId) {
        // Id 9 is nameText, bit 0x200, which sets the text of nameLabel.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCanEdit(MediatorLiveData<Boolean> VmCanEdit, int fieldId) {
        // Id 10 is canEdit, bit 0x400, which sets the visibility of shareButton.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmNickname(LiveData<String> VmNickname, int fieldId) {
        // Id 11 is nickname, bit 0x800. Its value is shown only while the status enables the
        // nickname.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmAvatar(MutableLiveData<NpcAvatar> VmAvatar, int fieldId) {
        // Id 12 is avatar, bit 0x1000, whose showChoice picks between the avatar views.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsVisible(LiveData<Boolean> VmIsVisible, int fieldId) {
        // Id 13 is isVisible, bit 0x2000, which drives the permission-tag flag.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsPrivate(MediatorLiveData<Boolean> VmIsPrivate, int fieldId) {
        // Id 14 is isPrivate, bit 0x4000, which shows or hides followEntry and the update-look
        // layout.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGalleryVm(NpcPrivateGalleryBinding GalleryVm, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTagText(LiveData<String> VmTagText, int fieldId) {
        // Id 16 is tagText, bit 0x10000, which sets the text of tagLabel.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmNpcInfo(MutableLiveData<NpcDetailInfo> VmNpcInfo, int fieldId) {
        // Id 17 is npcInfo, bit 0x20000, which supplies the gender, the top-bar name and the
        // follow flag.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsPublic(MutableLiveData<Boolean> VmIsPublic, int fieldId) {
        // Id 18 is isPublic, bit 0x40000, which gates the isSaving read and galleryButton.
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes the snapshot and clears the mask under the lock. A change that arrives while views
        // are being updated then sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // vm is read once for the whole pass. If it is null, no LiveData is read and every value
        // keeps its false, null or zero default.
        NpcDetailViewModel vm = viewModel;
        NpcReviewState vmStatusGetValue;
        NpcAvatar vmAvatarGetValue;
        boolean vmIsPublicGetValue;
        boolean vmIsLoadingGetValue;
        int vmIsFollowingVisibility;
        boolean statusCanPublishWithoutNickname;
        boolean statusCanPublishWithNickname;
        boolean showChoiceTwo;
        boolean statusAvatarReviewing;
        String vmNameTextGetValue;
        boolean vmCanEditGetValue;
        int vmStatusTextVisibility;
        float statusNameAlpha;
        boolean vmIsVisibleGetValue;
        boolean vmIsEditingGetValue;
        boolean statusFreezing;
        boolean showChoiceOne;
        String vmTagTextGetValue;
        boolean vmStatusTextNotEmpty;
        int vmIsPrivateVisibility;
        boolean vmInGalleryGetValue;
        boolean npcPermissionGranted;
        boolean statusNicknameEnable;
        int npcGender;
        String npcName;
        String vmAvatarUrlGetValue;
        // 0x377ff7 covers every LiveData bit read in this block plus the view-model and
        // full-rebind bits. When none of them is set, as after only a handler change, every value
        // takes its default and no view update below fires, because each update mask overlaps this
        // one.
        if ((dirtyFlags & 0x377ff7L) != 0L) {
            // Each read follows the same pattern. It fetches the LiveData from vm (null when vm is
            // null) and registers it under its local field id so that its changes reach
            // onFieldChange. It then unboxes the value, treating null as false.
            if ((dirtyFlags & 0x300002L) != 0L) {
                // read vm.isLoading()
                LiveData<Boolean> vmIsLoading;
                if (vm != null) {
                    vmIsLoading = vm.isLoading();
                } else {
                    vmIsLoading = null;
                }
                updateLiveDataRegistration(1, vmIsLoading);
                vmIsLoadingGetValue = ViewDataBinding.safeUnbox(vmIsLoading != null ? vmIsLoading.getValue() : null);
            } else {
                vmIsLoadingGetValue = false;
            }
            if ((dirtyFlags & 0x300004L) != 0L) {
                // read vm.isEditing()
                LiveData<Boolean> vmIsEditing;
                if (vm != null) {
                    vmIsEditing = vm.isEditing();
                } else {
                    vmIsEditing = null;
                }
                updateLiveDataRegistration(2, vmIsEditing);
                vmIsEditingGetValue = ViewDataBinding.safeUnbox(vmIsEditing != null ? vmIsEditing.getValue() : null);
            } else {
                vmIsEditingGetValue = false;
            }
            // This visibility is applied only under the same mask 0x300010, so the 0 in the else
            // branch never reaches a view.
            long followingFlags = dirtyFlags & 0x300010L;
            if (followingFlags != 0L) {
                // read vm.isFollowing()
                LiveData<Boolean> vmIsFollowing;
                if (vm != null) {
                    vmIsFollowing = vm.isFollowing();
                } else {
                    vmIsFollowing = null;
                }
                updateLiveDataRegistration(4, vmIsFollowing);
                boolean vmIsFollowingGetValue = ViewDataBinding.safeUnbox(vmIsFollowing != null ? vmIsFollowing.getValue() : null);
                if (followingFlags != 0L) {
                    dirtyFlags |= vmIsFollowingGetValue ? 0x8000000L : 0x4000000L;
                }
                if (!vmIsFollowingGetValue) {
                    vmIsFollowingVisibility = View.GONE;
                } else {
                    vmIsFollowingVisibility = View.VISIBLE;
                }
            } else {
                vmIsFollowingVisibility = 0;
            }
            if ((dirtyFlags & 0x300020L) != 0L) {
                // read vm.inGallery()
                LiveData<Boolean> vmInGallery;
                if (vm != null) {
                    vmInGallery = vm.inGallery();
                } else {
                    vmInGallery = null;
                }
                updateLiveDataRegistration(5, vmInGallery);
                vmInGalleryGetValue = ViewDataBinding.safeUnbox(vmInGallery != null ? vmInGallery.getValue() : null);
            } else {
                vmInGalleryGetValue = false;
            }
            // The status is also read when only the nickname bit 0x800 changed, because the
            // nickname label's text depends on whether the status enables the nickname.
            if ((dirtyFlags & 0x300840L) != 0L) {
                // read vm.status()
                LiveData<NpcReviewState> vmStatus;
                if (vm != null) {
                    vmStatus = vm.status();
                } else {
                    vmStatus = null;
                }
                updateLiveDataRegistration(6, vmStatus);
                if (vmStatus != null) {
                    vmStatusGetValue = vmStatus.getValue();
                } else {
                    vmStatusGetValue = null;
                }
                // The four status booleans are computed only when the status itself or the view
                // model changed. A nickname-only change leaves them false, and the views that use
                // them are then skipped because mask 0x300040 is not set.
                long statusFlags = dirtyFlags & 0x300040L;
                if (statusFlags != 0L) {
                    if (vmStatusGetValue != null) {
                        statusAvatarReviewing = vmStatusGetValue.isNpcAvatarReviewing();
                        statusFreezing = vmStatusGetValue.isNpcFreezing();
                        statusCanPublishWithoutNickname = vmStatusGetValue.canPublishWithoutNickname();
                        statusCanPublishWithNickname = vmStatusGetValue.canPublishWithNickname();
                    } else {
                        statusAvatarReviewing = false;
                        statusFreezing = false;
                        statusCanPublishWithoutNickname = false;
                        statusCanPublishWithNickname = false;
                    }
                    if (statusAvatarReviewing) {
                        // Marks the avatar as under review, which later allows the name-review
                        // check to run.
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                } else {
                    statusAvatarReviewing = false;
                    statusFreezing = false;
                    statusCanPublishWithoutNickname = false;
                    statusCanPublishWithNickname = false;
                }
                if (vmStatusGetValue != null) {
                    statusNicknameEnable = vmStatusGetValue.isNicknameEnable();
                } else {
                    statusNicknameEnable = false;
                }
                if ((dirtyFlags & 0x300040L) != 0L) {
                    dirtyFlags |= statusNicknameEnable ? 0x2000000L : 0x1000000L;
                }
                // Chooses the nickname text source read further down: bit 0x80000000 observes
                // vm.nickname() when the nickname is enabled, and bit 0x40000000 uses the status's
                // nickname hint otherwise.
                if ((dirtyFlags & 0x300840L) != 0L) {
                    if (statusNicknameEnable) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x300040L) != 0L) {
                    // The nickname label is dimmed to 0.34 when the nickname is disabled and shown
                    // at full opacity when it is enabled.
                    statusNameAlpha = statusNicknameEnable ? 1.0F : 0.34F;
                } else {
                    statusNameAlpha = 0.0F;
                }
            } else {
                vmStatusGetValue = null;
                statusNameAlpha = 0.0F;
                statusAvatarReviewing = false;
                statusNicknameEnable = false;
                statusFreezing = false;
                statusCanPublishWithoutNickname = false;
                statusCanPublishWithNickname = false;
            }
            long statusTextFlags = dirtyFlags & 0x300080L;
            if (statusTextFlags != 0L) {
                // read vm.statusText()
                LiveData<String> vmStatusText;
                if (vm != null) {
                    vmStatusText = vm.statusText();
                } else {
                    vmStatusText = null;
                }
                updateLiveDataRegistration(7, vmStatusText);
                // TextUtils.isEmpty treats null and an empty string alike, so a missing LiveData
                // or a missing value hides the dependent views.
                boolean textEmpty = TextUtils.isEmpty(vmStatusText != null ? vmStatusText.getValue() : null);
                if (statusTextFlags != 0L) {
                    dirtyFlags |= textEmpty ? 0x200000000L : 0x100000000L;
                }
                vmStatusTextVisibility = textEmpty ? View.GONE : View.VISIBLE;
                vmStatusTextNotEmpty = !textEmpty;
            } else {
                vmStatusTextNotEmpty = false;
                vmStatusTextVisibility = 0;
            }
            if ((dirtyFlags & 0x300100L) != 0L) {
                // read vm.avatarUrl()
                LiveData<String> vmAvatarUrl;
                if (vm != null) {
                    vmAvatarUrl = vm.avatarUrl();
                } else {
                    vmAvatarUrl = null;
                }
                updateLiveDataRegistration(8, vmAvatarUrl);
                if (vmAvatarUrl != null) {
                    vmAvatarUrlGetValue = vmAvatarUrl.getValue();
                } else {
                    vmAvatarUrlGetValue = null;
                }
            } else {
                vmAvatarUrlGetValue = null;
            }
            if ((dirtyFlags & 0x300200L) != 0L) {
                // read vm.nameText()
                LiveData<String> vmNameText;
                if (vm != null) {
                    vmNameText = vm.nameText();
                } else {
                    vmNameText = null;
                }
                updateLiveDataRegistration(9, vmNameText);
                if (vmNameText != null) {
                    vmNameTextGetValue = vmNameText.getValue();
                } else {
                    vmNameTextGetValue = null;
                }
            } else {
                vmNameTextGetValue = null;
            }
            if ((dirtyFlags & 0x300400L) != 0L) {
                // read vm.canEdit()
                LiveData<Boolean> vmCanEdit;
                if (vm != null) {
                    vmCanEdit = vm.canEdit();
                } else {
                    vmCanEdit = null;
                }
                updateLiveDataRegistration(10, vmCanEdit);
                vmCanEditGetValue = ViewDataBinding.safeUnbox(vmCanEdit != null ? vmCanEdit.getValue() : null);
            } else {
                vmCanEditGetValue = false;
            }
            long avatarFlags = dirtyFlags & 0x301000L;
            if (avatarFlags != 0L) {
                // read vm.avatar()
                LiveData<NpcAvatar> vmAvatar;
                if (vm != null) {
                    vmAvatar = vm.avatar();
                } else {
                    vmAvatar = null;
                }
                updateLiveDataRegistration(12, vmAvatar);
                if (vmAvatar != null) {
                    vmAvatarGetValue = vmAvatar.getValue();
                } else {
                    vmAvatarGetValue = null;
                }
                // With no avatar value, showChoice is 0, so neither choice matches and the avatar
                // image, blur and mboundView2 are all hidden. For example, showChoice 2 shows
                // mboundView2 and hides the image and blur.
                int showChoice;
                if (vmAvatarGetValue != null) {
                    showChoice = vmAvatarGetValue.getShowChoice();
                } else {
                    showChoice = 0;
                }
                showChoiceOne = showChoice == 1;
                showChoiceTwo = showChoice == 2;
                if (avatarFlags != 0L) {
                    // Bit 0x800000 lets the bust-review icon check run only for choice 2.
                    if (showChoiceTwo) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            } else {
                vmAvatarGetValue = null;
                showChoiceTwo = false;
                showChoiceOne = false;
            }
            if ((dirtyFlags & 0x302000L) != 0L) {
                // read vm.isVisible()
                LiveData<Boolean> vmIsVisible;
                if (vm != null) {
                    vmIsVisible = vm.isVisible();
                } else {
                    vmIsVisible = null;
                }
                updateLiveDataRegistration(13, vmIsVisible);
                vmIsVisibleGetValue = ViewDataBinding.safeUnbox(vmIsVisible != null ? vmIsVisible.getValue() : null);
            } else {
                vmIsVisibleGetValue = false;
            }
            long privateFlags = dirtyFlags & 0x304000L;
            if (privateFlags != 0L) {
                // read vm.isPrivate()
                LiveData<Boolean> vmIsPrivate;
                if (vm != null) {
                    vmIsPrivate = vm.isPrivate();
                } else {
                    vmIsPrivate = null;
                }
                updateLiveDataRegistration(14, vmIsPrivate);
                boolean vmIsPrivateGetValue = ViewDataBinding.safeUnbox(vmIsPrivate != null ? vmIsPrivate.getValue() : null);
                if (privateFlags != 0L) {
                    dirtyFlags |= vmIsPrivateGetValue ? 0x20000000L : 0x10000000L;
                }
                if (!vmIsPrivateGetValue) {
                    vmIsPrivateVisibility = View.GONE;
                } else {
                    vmIsPrivateVisibility = View.VISIBLE;
                }
            } else {
                vmIsPrivateVisibility = 0;
            }
            if ((dirtyFlags & 0x310000L) != 0L) {
                // read vm.tagText()
                LiveData<String> vmTagText;
                if (vm != null) {
                    vmTagText = vm.tagText();
                } else {
                    vmTagText = null;
                }
                updateLiveDataRegistration(16, vmTagText);
                if (vmTagText != null) {
                    vmTagTextGetValue = vmTagText.getValue();
                } else {
                    vmTagTextGetValue = null;
                }
            } else {
                vmTagTextGetValue = null;
            }
            // npcInfo is unwrapped through its NpcBean. A null at any level gives no name,
            // permission false and gender 0.
            if ((dirtyFlags & 0x320000L) != 0L) {
                // read vm.npcInfo()
                LiveData<NpcDetailInfo> vmNpcInfo;
                if (vm != null) {
                    vmNpcInfo = vm.npcInfo();
                } else {
                    vmNpcInfo = null;
                }
                updateLiveDataRegistration(17, vmNpcInfo);
                NpcDetailInfo npcInfo;
                if (vmNpcInfo != null) {
                    npcInfo = vmNpcInfo.getValue();
                } else {
                    npcInfo = null;
                }
                NpcBean npcInfoNpcBean;
                if (npcInfo != null) {
                    npcInfoNpcBean = npcInfo.getNpcBean();
                } else {
                    npcInfoNpcBean = null;
                }
                if (npcInfoNpcBean != null) {
                    npcPermissionGranted = npcInfoNpcBean.isPermissionGranted();
                    npcGender = npcInfoNpcBean.getGender();
                    npcName = npcInfoNpcBean.getName();
                } else {
                    npcName = null;
                    npcPermissionGranted = false;
                    npcGender = 0;
                }
            } else {
                npcName = null;
                npcPermissionGranted = false;
                npcGender = 0;
            }
            // isPublic is also re-read when only isSaving (bit 0x1) changed, because the saving
            // value is read only behind the public bit set below.
            long publicFlags = dirtyFlags & 0x340001L;
            if (publicFlags != 0L) {
                // read vm.isPublic()
                LiveData<Boolean> vmIsPublic;
                if (vm != null) {
                    vmIsPublic = vm.isPublic();
                } else {
                    vmIsPublic = null;
                }
                updateLiveDataRegistration(18, vmIsPublic);
                vmIsPublicGetValue = ViewDataBinding.safeUnbox(vmIsPublic != null ? vmIsPublic.getValue() : null);
                if (publicFlags != 0L) {
                    if (vmIsPublicGetValue) {
                        // 0x8000000000 means the NPC is public; only then is vm.isSaving() read
                        // and observed.
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                vmIsPublicGetValue = false;
            }
        } else {
            npcName = null;
            vmTagTextGetValue = null;
            vmAvatarUrlGetValue = null;
            vmNameTextGetValue = null;
            vmStatusGetValue = null;
            vmAvatarGetValue = null;
            showChoiceTwo = false;
            vmIsPublicGetValue = false;
            statusNameAlpha = 0.0F;
            vmStatusTextVisibility = 0;
            vmIsVisibleGetValue = false;
            statusAvatarReviewing = false;
            statusFreezing = false;
            npcPermissionGranted = false;
            npcGender = 0;
            vmIsPrivateVisibility = 0;
            vmIsEditingGetValue = false;
            vmInGalleryGetValue = false;
            statusNicknameEnable = false;
            vmStatusTextNotEmpty = false;
            vmCanEditGetValue = false;
            showChoiceOne = false;
            vmIsFollowingVisibility = 0;
            statusCanPublishWithoutNickname = false;
            statusCanPublishWithNickname = false;
            vmIsLoadingGetValue = false;
        }
        // True only for avatar choice 2 with a bust review status of 0. For example, choice 2 with
        // status 0 gives true, and choice 2 with status 1 gives false.
        boolean showBustReviewIcon = (dirtyFlags & 0x800000L) != 0L
                && (vmAvatarGetValue != null ? vmAvatarGetValue.getBustReviewStatus() : 0) == 0;
        boolean vmIsNotSaving;
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            // read vm.isSaving(), only observed while the npc is public
            LiveData<Boolean> vmIsSaving;
            if (vm != null) {
                vmIsSaving = vm.isSaving();
            } else {
                vmIsSaving = null;
            }
            updateLiveDataRegistration(0, vmIsSaving);
            // The value is inverted, so the gallery button can show only while saving is false.
            vmIsNotSaving = !ViewDataBinding.safeUnbox(vmIsSaving != null ? vmIsSaving.getValue() : null);
        } else {
            vmIsNotSaving = false;
        }
        // The hint is fetched only when the nickname is disabled, which is the only case in which
        // it is displayed.
        String statusNicknameHint = (dirtyFlags & 0x40000000L) != 0L && vmStatusGetValue != null
                ? vmStatusGetValue.getNicknameHint() : null;
        String vmNicknameGetValue;
        if ((dirtyFlags & 0x80000000L) != 0L) {
            // read vm.nickname(), only observed while the nickname is enabled
            LiveData<String> vmNickname;
            if (vm != null) {
                vmNickname = vm.nickname();
            } else {
                vmNickname = null;
            }
            updateLiveDataRegistration(11, vmNickname);
            if (vmNickname != null) {
                vmNicknameGetValue = vmNickname.getValue();
            } else {
                vmNicknameGetValue = null;
            }
        } else {
            vmNicknameGetValue = null;
        }
        boolean nameNotReviewing;
        // Name review is checked only when the avatar is under review; otherwise this value stays
        // false.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            nameNotReviewing = !(vmStatusGetValue != null ? vmStatusGetValue.isNpcNameReviewing() : false);
        } else {
            nameNotReviewing = false;
        }
        // Repeats the guard so the icon flag is false whenever the avatar block did not run or the
        // choice is not 2.
        if ((dirtyFlags & 0x301000L) == 0L || !showChoiceTwo) {
            showBustReviewIcon = false;
        }
        // Null when neither status nor nickname changed; the nickname label update skips that case
        // anyway.
        String nicknameText = (dirtyFlags & 0x300840L) != 0L
                ? (statusNicknameEnable ? vmNicknameGetValue : statusNicknameHint) : null;
        long avatarReviewFlags = dirtyFlags & 0x300040L;
        // Keeps nameNotReviewing true only when the avatar is under review and the name is not.
        // That result sets 0x800000000, which allows the description check.
        if (avatarReviewFlags != 0L) {
            if (!statusAvatarReviewing) {
                nameNotReviewing = false;
            }
            dirtyFlags |= nameNotReviewing ? 0x800000000L : 0x400000000L;
        } else {
            nameNotReviewing = false;
        }
        long isPublicDirtyFlags = dirtyFlags & 0x340001L;
        // Hides the gallery button unless isPublic was read and true. For example, public true
        // with saving false gives visible, while public false gives gone whatever the saving value
        // is.
        if (isPublicDirtyFlags == 0L || !vmIsPublicGetValue) {
            vmIsNotSaving = false;
        }
        // Description review is read only after the name check has passed.
        boolean descNotReviewing = (dirtyFlags & 0x800000000L) != 0L
                ? !(vmStatusGetValue != null ? vmStatusGetValue.isNpcDescReviewing() : false) : false;
        long statusDirtyFlags = dirtyFlags & 0x300040L;
        // As a result, mboundView9 is visible only when the avatar is under review while neither
        // the name nor the description is. For example, avatar reviewing with name reviewing gives
        // gone.
        if (statusDirtyFlags == 0L || !nameNotReviewing) {
            descNotReviewing = false;
        }
        // Runs only on the full-rebind bit from invalidateAll, so the listeners and the top-bar
        // inset are installed once per invalidation. The listeners hold ids rather than handlers,
        // so a new handler does not require reinstalling them.
        if ((dirtyFlags & 0x200000L) != 0L) {
            this.avatarImage.setOnClickListener(mCallback3);
            this.moreEntry.setOnClickListener(mCallback13);
            this.followEntry.setOnClickListener(mCallback12);
            BindingAdapters.setOnSingleClick(this.mboundView12, mCallback5);
            this.mboundView14.setShowTip(true);
            BindingAdapters.setOnSingleClick(this.mboundView17, mCallback6);
            this.mboundView24.setOnClickListener(mCallback11);
            BindingAdapters.setOnSingleClick(this.mboundView8, mCallback4);
            this.shareButton.setOnClickListener(mCallback10);
            this.privateGallery.getRoot().setOnClickListener(mCallback2);
            this.updateLook.getRoot().setOnClickListener(mCallback1);
            BindingAdapters.setWindowTopInset(this.topBar, true);
            this.topBarAvatar.setOnClickListener(mCallback8);
            this.optionButton.setOnClickListener(mCallback7);
            this.galleryButton.setOnClickListener(mCallback9);
        }
        // Avatar choice 1 shows the image and the blur; choice 2 shows mboundView2 and possibly
        // the review icon.
        if ((dirtyFlags & 0x301000L) != 0L) {
            this.avatarImage.setVisibility(ViewUtils.visibleOrGone(showChoiceOne));
            this.mboundView2.setVisibility(ViewUtils.visibleOrGone(showChoiceTwo));
            this.mboundView6.setVisibility(ViewUtils.visibleOrGone(showBustReviewIcon));
            this.avatarBlur.setVisibility(ViewUtils.visibleOrGone(showChoiceOne));
        }
        if ((dirtyFlags & 0x300100L) != 0L) {
            // Both the header avatar and the top-bar avatar load the same URL with the same
            // arguments.
            ImageBindingAdapters.bindImage(this.avatarImage, vmAvatarUrlGetValue, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            ImageBindingAdapters.bindImage(this.topBarAvatar, vmAvatarUrlGetValue, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
        }
        // Non-empty status text shows moreEntry, mboundView5 and the private gallery; empty or
        // null text hides all three.
        if ((dirtyFlags & 0x300080L) != 0L) {
            this.moreEntry.setVisibility(ViewUtils.visibleOrGone(vmStatusTextNotEmpty));
            this.mboundView5.setVisibility(ViewUtils.visibleOrGone(vmStatusTextNotEmpty));
            this.privateGallery.getRoot().setVisibility(vmStatusTextVisibility);
        }
        if ((dirtyFlags & 0x304000L) != 0L) {
            this.followEntry.setVisibility(vmIsPrivateVisibility);
            this.updateLook.getRoot().setVisibility(vmIsPrivateVisibility);
        }
        // statusDirtyFlags was taken after the derived bits were added, but those bits lie above
        // 0x300040 and do not change it.
        if (statusDirtyFlags != 0L) {
            this.mboundView12.setVisibility(ViewUtils.visibleOrGone(statusCanPublishWithoutNickname));
            this.mboundView14.setShowLabel(statusFreezing);
            this.mboundView8.setVisibility(ViewUtils.visibleOrGone(statusCanPublishWithNickname));
            this.mboundView9.setVisibility(ViewUtils.visibleOrGone(descNotReviewing));
            this.publishHint.setVisibility(ViewUtils.visibleOrGone(statusCanPublishWithoutNickname));
            // setAlpha is called only when the build SDK is 11 or above.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.nicknameLabel.setAlpha(statusNameAlpha);
            }
        }
        if ((dirtyFlags & 0x300020L) != 0L) {
            // Each flag of the included origin-tag binding follows its own LiveData and is pushed
            // only when that bit or a view-model bit is dirty.
            this.mboundView14.setShowOriginTag(vmInGalleryGetValue);
        }
        if ((dirtyFlags & 0x302000L) != 0L) {
            this.mboundView14.setShowPermissionTag(vmIsVisibleGetValue);
        }
        if ((dirtyFlags & 0x300004L) != 0L) {
            this.mboundView14.setShowVerified(vmIsEditingGetValue);
        }
        // All three targets come from the same NpcBean, so they refresh together.
        if ((dirtyFlags & 0x320000L) != 0L) {
            this.mboundView14.setShowFollow(npcPermissionGranted);
            this.genderView.setGender(npcGender);
            TextViewBindingAdapter.setText(this.topBarName, npcName);
        }
        if ((dirtyFlags & 0x300002L) != 0L) {
            this.mboundView14.setShowBadge(vmIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x300010L) != 0L) {
            this.mboundView4.setVisibility(vmIsFollowingVisibility);
        }
        if ((dirtyFlags & 0x300200L) != 0L) {
            TextViewBindingAdapter.setText(this.nameLabel, vmNameTextGetValue);
        }
        if ((dirtyFlags & 0x300400L) != 0L) {
            this.shareButton.setVisibility(ViewUtils.visibleOrGone(vmCanEditGetValue));
        }
        if ((dirtyFlags & 0x300000L) != 0L) {
            // The included bindings receive the same view model on a view-model change or a full
            // rebind, and read its data themselves.
            this.privateGallery.setViewModel(vm);
            this.updateLook.setViewModel(vm);
        }
        if ((dirtyFlags & 0x310000L) != 0L) {
            TextViewBindingAdapter.setText(this.tagLabel, vmTagTextGetValue);
        }
        if ((dirtyFlags & 0x300840L) != 0L) {
            TextViewBindingAdapter.setText(this.nicknameLabel, nicknameText);
        }
        // Uses mask 0x340001, so a change of isSaving alone also refreshes the button.
        if (isPublicDirtyFlags != 0L) {
            this.galleryButton.setVisibility(ViewUtils.visibleOrGone(vmIsNotSaving));
        }
        // Runs the included bindings' pending updates in this same pass, after their variables
        // were set above.
        ViewDataBinding.executeBindingsOn(this.updateLook);
        ViewDataBinding.executeBindingsOn(this.privateGallery);
        ViewDataBinding.executeBindingsOn(this.mboundView14);
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId, View callbackArg) {
        // Source ids 4, 5 and 6 come from the listeners on mboundView8, mboundView12 and
        // mboundView17. The handler is read at click time, and a null handler makes the click do
        // nothing.
        NpcDetailPage handler = this.eventHandler;
        boolean eventHandlerNotNull = handler != null;
        switch (sourceId) {
            case 4:
            {
                if (eventHandlerNotNull) {
                    handler.onClickAvatar();
                }
                break;
            }
            case 5:
            {
                if (eventHandlerNotNull) {
                    handler.onClickPlay();
                }
                break;
            }
            case 6:
            {
                if (eventHandlerNotNull) {
                    handler.onClickEdit();
                }
                break;
            }
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // The handler is read at click time, so a click reaches whichever handler is current. With
        // no handler set, every branch except id 11 does nothing.
        NpcDetailPage handler = this.eventHandler;
        boolean eventHandlerNotNull = handler != null;
        switch (sourceId) {
            // Id 1 comes from the update-look root and id 12 from followEntry; both reach
            // onFollowClick.
            case 1:
            {
                if (eventHandlerNotNull) {
                    handler.onFollowClick();
                }
                break;
            }
            // Id 2 comes from the private-gallery root and id 13 from moreEntry; both reach
            // onMoreClick.
            case 2:
            {
                if (eventHandlerNotNull) {
                    handler.onMoreClick();
                }
                break;
            }
            // Id 3 comes from avatarImage and id 8 from topBarAvatar; they differ only in the
            // argument passed to onSquareToggle.
            case 3:
            {
                if (eventHandlerNotNull) {
                    handler.onSquareToggle(false);
                }
                break;
            }
            // Id 7 comes from optionButton.
            case 7:
            {
                if (eventHandlerNotNull) {
                    handler.showNpcPublicOptionDialog();
                }
                break;
            }
            case 8:
            {
                if (eventHandlerNotNull) {
                    handler.onSquareToggle(true);
                }
                break;
            }
            // Id 9 comes from galleryButton.
            case 9:
            {
                if (eventHandlerNotNull) {
                    handler.onGalleryClick();
                }
                break;
            }
            // Id 10 comes from shareButton.
            case 10:
            {
                if (eventHandlerNotNull) {
                    handler.onShareClick();
                }
                break;
            }
            case 11:
            {
                // Id 11, from mboundView24, goes to the view model instead of the handler. It runs
                // whenever the view model is set and passes the handler along even when the
                // handler is null.
                NpcDetailViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.savePublic(handler);
                }
                break;
            }
            case 12:
            {
                if (eventHandlerNotNull) {
                    handler.onFollowClick();
                }
                break;
            }
            case 13:
            {
                if (eventHandlerNotNull) {
                    handler.onMoreClick();
                }
                break;
            }
            default:
                break;
        }
    }
}
