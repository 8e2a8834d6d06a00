/*
 * Binds one list item that shows three ranked NPCs to its views, and turns taps on the item's
 * areas into select or deselect calls on the current action listener. Setters and LiveData change
 * callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits and updates just the views whose inputs changed. Six LiveData<Boolean>
 * tag-visibility sources are observed through registration slots 0–5, which onFieldChange maps
 * back to bits 0x1–0x20. The view model uses bit 0x40, the listener 0x80 and a full refresh 0x100.
 * Click listeners are built once in the constructor and attached on the first full binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.business.npc.impl.rank.RankIconView;

/**
 * Implements the click callback so the six ClickCallbackListener instances, each built with this
 * and an id from 1 to 6, route taps back into onClick, which switches on that id.
 */
public class NpcRankBinding2 extends RankViewDataBinding implements ClickCallbackListener.ClickCallback {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expressions get fixed slots 25–33 in the bindings
        // array; the remaining slots, 0–24, are filled from the layout itself. The 34 passed to
        // mapBindings must stay above the highest slot used here, 33.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.npcRankSecIv, 25);
        sViewsWithIds.put(R.id.npcRankSecLyt, 26);
        sViewsWithIds.put(R.id.npcRankSecChatTv, 27);
        sViewsWithIds.put(R.id.npcRankFirstIv, 28);
        sViewsWithIds.put(R.id.npcRankFirstLyt, 29);
        sViewsWithIds.put(R.id.npcRankFirstChatTv, 30);
        sViewsWithIds.put(R.id.npcRankThirdIv, 31);
        sViewsWithIds.put(R.id.npcRankThirdLyt, 32);
        sViewsWithIds.put(R.id.npcRankThirdChatTv, 33);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The three rank icons receive RankChange values in executeBindings, while the three click
     * areas only ever get listeners.
     */
    @NonNull
    private final RankIconView secondRankIcon;
    @NonNull
    private final View secondRankClickArea;
    @NonNull
    private final RankIconView firstRankIcon;
    @NonNull
    private final View thirdRankClickArea;
    @NonNull
    private final RankIconView thirdRankIcon;
    @NonNull
    private final View firstRankClickArea;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback5;
    /**
     * Each listener is final and created once with a distinct id. executeBindings attaches them
     * only when bit 0x100 is set, so ordinary data changes never reattach them.
     */
    @Nullable
    private final android.view.View.OnClickListener callback1;
    @Nullable
    private final android.view.View.OnClickListener callback4;
    @Nullable
    private final android.view.View.OnClickListener callback3;
    @Nullable
    private final android.view.View.OnClickListener callback6;
    @Nullable
    private final android.view.View.OnClickListener callback2;

    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root once and fills 34 slots with views. The private constructor then
     * casts each slot to its view type, so a layout whose views don't match these types fails here
     * with ClassCastException.
     */
    public NpcRankBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34,
                sIncludes, sViewsWithIds));
    }

    private NpcRankBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable fields, matching the LiveData registration slots 0–5
        // used in executeBindings and onFieldChange.
        super(bindingComponent, root, 6
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[30]
                , (android.widget.ImageView) bindings[28]
                , (eightbitlab.com.blurview.BlurView) bindings[29]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageView) bindings[25]
                , (eightbitlab.com.blurview.BlurView) bindings[26]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (android.widget.TextView) bindings[33]
                , (android.widget.ImageView) bindings[31]
                , (eightbitlab.com.blurview.BlurView) bindings[32]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
        );
        // Each directly held view has its tag cleared after lookup, because the layout's tags were
        // only needed for mapBindings to find it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondRankIcon = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[11];
        this.secondRankIcon.setTag(null);
        this.secondRankClickArea = (android.view.View) bindings[16];
        this.secondRankClickArea.setTag(null);
        this.firstRankIcon = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[19];
        this.firstRankIcon.setTag(null);
        this.thirdRankClickArea = (android.view.View) bindings[24];
        this.thirdRankClickArea.setTag(null);
        this.thirdRankIcon = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[3];
        this.thirdRankIcon.setTag(null);
        this.firstRankClickArea = (android.view.View) bindings[8];
        this.firstRankClickArea.setTag(null);
        // The same tag clearing applies to the views reached through superclass fields.
        this.firstAvatarIv.setTag(null);
        this.firstItemLayout.setTag(null);
        this.firstNameTv.setTag(null);
        this.firstTag1Tv.setTag(null);
        this.firstTag2Tv.setTag(null);
        this.firstTag3Tv.setTag(null);
        this.secondAvatarIv.setTag(null);
        this.secondItemLayout.setTag(null);
        this.secondNameTv.setTag(null);
        this.secondTag1Tv.setTag(null);
        this.secondTag2Tv.setTag(null);
        this.secondTag3Tv.setTag(null);
        this.thirdAvatarIv.setTag(null);
        this.thirdItemLayout.setTag(null);
        this.thirdNameTv.setTag(null);
        this.thirdTag1Tv.setTag(null);
        this.thirdTag2Tv.setTag(null);
        this.thirdTag3Tv.setTag(null);
        // Associates this binding with root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        callback5 = new ClickCallbackListener(this, 5);
        callback1 = new ClickCallbackListener(this, 1);
        callback4 = new ClickCallbackListener(this, 4);
        callback3 = new ClickCallbackListener(this, 3);
        callback6 = new ClickCallbackListener(this, 6);
        callback2 = new ClickCallbackListener(this, 2);
        // Ends by setting only bit 0x100. Because every group mask in executeBindings includes
        // 0x100, the first pass reads all view model values and attaches the six listeners. Until
        // then mDirtyFlags is -1, so hasPendingBindings already reports true.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of ORing them, because 0x100 alone already selects every block of
     * executeBindings, so bits set earlier add no extra work.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any change bit is still waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a generic variable id to the typed setter. An id this layout does not declare
     * returns false; a value of the wrong type for a known id fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR4.viewModel == variableId) {
            setViewModel((NpcRankAdapter2.NpcRankItem) variable);
        } else if (BR4.actionListener == variableId) {
            setActionListener((NpcRankAdapter2.NpcRankViewHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x40 is in every group mask, so a new item, or null, makes the next pass re-read all
     * ranks, NPCs and tag LiveData and re-register the six observers. A null item leaves every
     * local at its default, which clears texts and resets tag 1 visibility to 0 (View.VISIBLE).
     */
    @Override
    public void setViewModel(@Nullable NpcRankAdapter2.NpcRankItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR4.viewModel);
        super.requestRebind();
    }

    /**
     * Bit 0x80 is not in any mask tested by executeBindings, so a new listener updates no views.
     * onClick reads the field at tap time, so the change takes effect on the next click.
     */
    @Override
    public void setActionListener(@Nullable NpcRankAdapter2.NpcRankViewHolder ActionListener) {
        this.actionListener = ActionListener;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR4.actionListener);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 third tag 2, 1 second tag 2,
     * 2 first tag 2, 3 third tag 3, 4 second tag 3, 5 first tag 3. Returning true asks the base
     * class for a rebind; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFlag0Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onFlag1Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onFlag2Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onFlag3Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onFlag4Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onFlag5Changed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change (BR4._all) marks bit 0x1; any other field id is ignored and
     * returns false. The five methods below follow the same pattern with bits 0x2, 0x4, 0x8, 0x10
     * and 0x20.
     */
    private boolean onFlag0Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag1Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag2Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag3Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag4Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlag5Changed(androidx.lifecycle.MutableLiveData<Boolean> Flag, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes mDirtyFlags under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once into a local, so every value in this pass comes from the same
        // item even if setViewModel runs meanwhile.
        NpcRankAdapter2.NpcRankItem viewModel = this.viewModel;
        // All locals start as null, false or 0. Any value whose source is null keeps that default
        // and is still written to its view, which is how missing data clears stale content.
        java.util.List<java.lang.String> thirdTags = null;
        boolean flag1 = false;
        NpcForRank firstNpc = null;
        NpcForRank thirdNpc = null;
        java.util.List<java.lang.String> firstTags = null;
        java.lang.String thirdTag2 = null;
        java.lang.String secondAvatar = null;
        java.lang.String secondTag1 = null;
        java.lang.String thirdName = null;
        java.lang.String firstAvatar = null;
        boolean flag2 = false;
        java.lang.String secondName = null;
        java.lang.String firstName = null;
        NpcForRank secondNpc = null;
        java.lang.String thirdTag1 = null;
        boolean flag3 = false;
        java.lang.String secondTag3 = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange firstRank = null;
        java.lang.String thirdTag3 = null;
        java.lang.String secondTag2 = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange thirdRank = null;
        int thirdTagVisibility = 0;
        boolean flag4 = false;
        java.lang.String thirdAvatar = null;
        java.lang.String firstTag2 = null;
        java.util.List<java.lang.String> secondTags = null;
        java.lang.String firstTag3 = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange secondRank = null;
        int secondTagVisibility = 0;
        java.lang.String firstTag1 = null;
        int firstTagVisibility = 0;
        boolean flag5 = false;
        boolean flag6 = false;

        // 0x17f is every bit except the listener bit 0x80. Example: if only the third NPC's tag-2
        // LiveData changes, dirtyFlags is 0x1. Then 0x1 & 0x17f is nonzero, but of the inner masks
        // only 0x141 matches, so just that LiveData is re-read and later only thirdTag2Tv's
        // visibility is set.
        if ((dirtyFlags & 0x17fL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {
                LiveData<Boolean> thirdTag2VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getThirdTag2Visible()
                    thirdTag2VisibleData = viewModel.getThirdTag2Visible();
                }
                // Points slot 0 at the current LiveData and drops any observer left on an earlier
                // item's LiveData; a null argument just removes the observer. The same pattern
                // repeats for slots 1–5 below.
                updateLiveDataRegistration(0, thirdTag2VisibleData);


                // A LiveData holding no value yet yields false through safeUnbox.
                if (thirdTag2VisibleData != null) {
                    // read viewModel.getThirdTag2Visible().getValue()
                    flag1 = safeUnbox(thirdTag2VisibleData.getValue());
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                LiveData<Boolean> secondTag2VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getSecondTag2Visible()
                    secondTag2VisibleData = viewModel.getSecondTag2Visible();
                }
                updateLiveDataRegistration(1, secondTag2VisibleData);


                if (secondTag2VisibleData != null) {
                    // read viewModel.getSecondTag2Visible().getValue()
                    flag4 = safeUnbox(secondTag2VisibleData.getValue());
                }
            }
            // Only bit 0x40 or 0x100 gates the plain, non-observed values. Ranks, NPCs and tag-1
            // visibility are read once per item change and are not watched afterwards, so later
            // changes inside the item show only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x140L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFirstRank()
                    firstRank = viewModel.getFirstRank();
                    // read viewModel.getSecondRank()
                    secondRank = viewModel.getSecondRank();
                    // read viewModel.getFirstNpc()
                    firstNpc = viewModel.getFirstNpc();
                    // read viewModel.getThirdTagVisibility()
                    thirdTagVisibility = viewModel.getThirdTagVisibility();
                    // read viewModel.getSecondTagVisibility()
                    secondTagVisibility = viewModel.getSecondTagVisibility();
                    // read viewModel.getThirdRank()
                    thirdRank = viewModel.getThirdRank();
                    // read viewModel.getThirdNpc()
                    thirdNpc = viewModel.getThirdNpc();
                    // read viewModel.getFirstTagVisibility()
                    firstTagVisibility = viewModel.getFirstTagVisibility();
                    // read viewModel.getSecondNpc()
                    secondNpc = viewModel.getSecondNpc();
                }


                // A null NPC leaves its avatar, name and tags null, so its slot renders empty.
                if (firstNpc != null) {
                    // read viewModel.getFirstNpc().avatarUrl
                    firstAvatar = firstNpc.getAvatarUrl();
                    // read viewModel.getFirstNpc().name
                    firstName = firstNpc.getName();
                    // read viewModel.getFirstNpc().tags
                    firstTags = firstNpc.getTags();
                }
                if (thirdNpc != null) {
                    // read viewModel.getThirdNpc().tags
                    thirdTags = thirdNpc.getTags();
                    // read viewModel.getThirdNpc().avatarUrl
                    thirdAvatar = thirdNpc.getAvatarUrl();
                    // read viewModel.getThirdNpc().name
                    thirdName = thirdNpc.getName();
                }
                if (secondNpc != null) {
                    // read viewModel.getSecondNpc().avatarUrl
                    secondAvatar = secondNpc.getAvatarUrl();
                    // read viewModel.getSecondNpc().tags
                    secondTags = secondNpc.getTags();
                    // read viewModel.getSecondNpc().name
                    secondName = secondNpc.getName();
                }


                // getFromList returns null for an index past the end of the list. An NPC with a
                // single tag therefore gets text only in tag view 1, and null in views 2 and 3.
                if (firstTags != null) {
                    // read getFromList(viewModel.getFirstNpc().tags, 2)
                    firstTag3 = getFromList(firstTags, 2);
                    // read getFromList(viewModel.getFirstNpc().tags, 0)
                    firstTag1 = getFromList(firstTags, 0);
                    // read getFromList(viewModel.getFirstNpc().tags, 1)
                    firstTag2 = getFromList(firstTags, 1);
                }
                if (thirdTags != null) {
                    // read getFromList(viewModel.getThirdNpc().tags, 1)
                    thirdTag2 = getFromList(thirdTags, 1);
                    // read getFromList(viewModel.getThirdNpc().tags, 0)
                    thirdTag1 = getFromList(thirdTags, 0);
                    // read getFromList(viewModel.getThirdNpc().tags, 2)
                    thirdTag3 = getFromList(thirdTags, 2);
                }
                if (secondTags != null) {
                    // read getFromList(viewModel.getSecondNpc().tags, 2)
                    secondTag3 = getFromList(secondTags, 2);
                    // read getFromList(viewModel.getSecondNpc().tags, 0)
                    secondTag1 = getFromList(secondTags, 0);
                    // read getFromList(viewModel.getSecondNpc().tags, 1)
                    secondTag2 = getFromList(secondTags, 1);
                }
            }
            if ((dirtyFlags & 0x144L) != 0) {
                LiveData<Boolean> firstTag2VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getFirstTag2Visible()
                    firstTag2VisibleData = viewModel.getFirstTag2Visible();
                }
                updateLiveDataRegistration(2, firstTag2VisibleData);


                if (firstTag2VisibleData != null) {
                    // read viewModel.getFirstTag2Visible().getValue()
                    flag5 = safeUnbox(firstTag2VisibleData.getValue());
                }
            }
            if ((dirtyFlags & 0x148L) != 0) {
                LiveData<Boolean> thirdTag3VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getThirdTag3Visible()
                    thirdTag3VisibleData = viewModel.getThirdTag3Visible();
                }
                updateLiveDataRegistration(3, thirdTag3VisibleData);


                if (thirdTag3VisibleData != null) {
                    // read viewModel.getThirdTag3Visible().getValue()
                    flag2 = safeUnbox(thirdTag3VisibleData.getValue());
                }
            }
            if ((dirtyFlags & 0x150L) != 0) {
                LiveData<Boolean> secondTag3VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getSecondTag3Visible()
                    secondTag3VisibleData = viewModel.getSecondTag3Visible();
                }
                updateLiveDataRegistration(4, secondTag3VisibleData);


                if (secondTag3VisibleData != null) {
                    // read viewModel.getSecondTag3Visible().getValue()
                    flag3 = safeUnbox(secondTag3VisibleData.getValue());
                }
            }
            if ((dirtyFlags & 0x160L) != 0) {
                LiveData<Boolean> firstTag3VisibleData = null;
                if (viewModel != null) {
                    // read viewModel.getFirstTag3Visible()
                    firstTag3VisibleData = viewModel.getFirstTag3Visible();
                }
                updateLiveDataRegistration(5, firstTag3VisibleData);


                if (firstTag3VisibleData != null) {
                    // read viewModel.getFirstTag3Visible().getValue()
                    flag6 = safeUnbox(firstTag3VisibleData.getValue());
                }
            }
        }
        // Writes all item-derived values under the same 0x140 mask used to read them, so the views
        // match the locals computed in this pass. bindImage receives the avatar URL with all other
        // arguments fixed.
        if ((dirtyFlags & 0x140L) != 0) {

            RankIconViewBindingAdapter.bindRankIcon(this.secondRankIcon, firstRank);
            RankIconViewBindingAdapter.bindRankIcon(this.thirdRankIcon, secondRank);
            RankIconViewBindingAdapter.bindRankIcon(this.firstRankIcon, thirdRank);
            ImageBindingAdapters.bindImage(this.firstAvatarIv, firstAvatar, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameTv, firstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTag1Tv, firstTag1);
            // Tag 1 visibility is an int taken from the item. Tags 2 and 3 use a LiveData<Boolean>
            // mapped through ViewUtils.visibleOrGone.
            this.firstTag1Tv.setVisibility(firstTagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTag2Tv, firstTag2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTag3Tv, firstTag3);
            ImageBindingAdapters.bindImage(this.secondAvatarIv, secondAvatar, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondNameTv, secondName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTag1Tv, secondTag1);
            this.secondTag1Tv.setVisibility(secondTagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTag2Tv, secondTag2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTag3Tv, secondTag3);
            ImageBindingAdapters.bindImage(this.thirdAvatarIv, thirdAvatar, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdNameTv, thirdName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTag1Tv, thirdTag1);
            this.thirdTag1Tv.setVisibility(thirdTagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTag2Tv, thirdTag2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTag3Tv, thirdTag3);
        }
        // Listeners are attached only on a full invalidation: id 1 to secondItemLayout, 2 to
        // firstRankClickArea, 3 to firstItemLayout, 4 to secondRankClickArea, 5 to
        // thirdItemLayout, 6 to thirdRankClickArea.
        if ((dirtyFlags & 0x100L) != 0) {

            this.secondRankClickArea.setOnClickListener(callback4);
            this.thirdRankClickArea.setOnClickListener(callback6);
            this.firstRankClickArea.setOnClickListener(callback2);
            this.firstItemLayout.setOnClickListener(callback3);
            this.secondItemLayout.setOnClickListener(callback1);
            this.thirdItemLayout.setOnClickListener(callback5);
        }
        // Each tag-2 or tag-3 visibility is set under the same mask that read its LiveData, so a
        // single LiveData change touches exactly one view.
        if ((dirtyFlags & 0x144L) != 0) {

            this.firstTag2Tv.setVisibility(ViewUtils.visibleOrGone(flag5));
        }
        if ((dirtyFlags & 0x160L) != 0) {

            this.firstTag3Tv.setVisibility(ViewUtils.visibleOrGone(flag6));
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.secondTag2Tv.setVisibility(ViewUtils.visibleOrGone(flag4));
        }
        if ((dirtyFlags & 0x150L) != 0) {

            this.secondTag3Tv.setVisibility(ViewUtils.visibleOrGone(flag3));
        }
        // The third-slot tag visibilities come last; each of these blocks writes a different view,
        // so their order among themselves has no effect.
        if ((dirtyFlags & 0x141L) != 0) {

            this.thirdTag2Tv.setVisibility(ViewUtils.visibleOrGone(flag1));
        }
        if ((dirtyFlags & 0x148L) != 0) {

            this.thirdTag3Tv.setVisibility(ViewUtils.visibleOrGone(flag2));
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {


        // Even ids call notifyNpcSelected and odd ids call notifyNpcDeselected. The argument pairs
        // ids 1 and 2 with index 1, ids 3 and 4 with index 0, and ids 5 and 6 with index 2. Ids
        // outside 1–6 do nothing.
        switch(sourceId) {

            case 1: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                // With no listener set the tap is ignored. The single read into a local means the
                // null check and the call see the same object.
                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcDeselected(1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcSelected(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcDeselected(0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcSelected(0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcDeselected(2);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                NpcRankAdapter2.NpcRankViewHolder actionListener = NpcRankBinding2.this.actionListener;
                // actionListener != null
                boolean actionListenerJavaObjectNull = false;



                actionListenerJavaObjectNull = (actionListener) != (null);
                if (actionListenerJavaObjectNull) {




                    actionListener.notifyNpcSelected(2);
                }
                break;
            }
        }
    }
}
