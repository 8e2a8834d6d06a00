/*
 * Binds a ranking view model and a click handler onto a layout of five ranked entries. The first
 * three entries each get a name, an avatar, a rank-change icon and three tag text views; the
 * fourth and fifth each get a name, an avatar, an icon and one tag. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and call requestRebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose bits are set. Six LiveData<Boolean>
 * values, registered under ids 0 to 5, drive some tag visibilities. Five click listeners report a
 * zero-based entry index to the handler, which is read at click time.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Implements ClickCallback so that all five ClickCallbackListener instances route their clicks
 * into the single onClick below.
 */
public class NpcRankViewBinding extends NpcRankBindingBase implements ClickCallbackListener.ClickCallback {

    /**
     * Null because this layout passes no included layouts to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are mapped to slots 32 to 40 of the
        // bindings array, after slots 0 to 31 that hold the bound views; together they explain the
        // array size of 41 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.npcRankSecIv, 32);
        sViewsWithIds.put(R.id.npcRankSecLyt, 33);
        sViewsWithIds.put(R.id.npcRankFirstIv, 34);
        sViewsWithIds.put(R.id.npcRankFirstLyt, 35);
        sViewsWithIds.put(R.id.npcRankThirdIv, 36);
        sViewsWithIds.put(R.id.npcRankThirdLyt, 37);
        sViewsWithIds.put(R.id.npcRankGuideLine, 38);
        sViewsWithIds.put(R.id.npcRankFourthNum, 39);
        sViewsWithIds.put(R.id.npcRankFifthNum, 40);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Receives the first entry's rank change in executeBindings.
     */
    @NonNull
    private final com.garsaren.glow.business.npc.impl.rank.RankIconView mboundView10;
    /**
     * Receives the third entry's rank change.
     */
    @NonNull
    private final com.garsaren.glow.business.npc.impl.rank.RankIconView mboundView17;
    /**
     * Receives the fourth entry's rank change.
     */
    @NonNull
    private final com.garsaren.glow.business.npc.impl.rank.RankIconView mboundView22;
    /**
     * Its visibility follows whether the view model has a fourth rank, and it carries mCallback4,
     * so a click reports index 3.
     */
    @NonNull
    private final android.view.View mboundView23;
    /**
     * Its visibility follows whether the view model has a fifth rank, and it carries mCallback5,
     * so a click reports index 4.
     */
    @NonNull
    private final android.view.View mboundView24;
    /**
     * Receives the fifth entry's rank change.
     */
    @NonNull
    private final com.garsaren.glow.business.npc.impl.rank.RankIconView mboundView28;
    /**
     * Receives the second entry's rank change.
     */
    @NonNull
    private final com.garsaren.glow.business.npc.impl.rank.RankIconView mboundView3;
    /**
     * Attached to mboundView24; onClick turns its id 5 into index 4.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Attached to npcRankFirstContainer; onClick turns its id 2 into index 0.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Attached to npcRankSecContainer; onClick turns its id 1 into index 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Attached to npcRankThirdContainer; onClick turns its id 3 into index 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Attached to mboundView23; onClick turns its id 4 into index 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * One bit per input, as given in the flag mapping at the end of the class; always read and
     * written under synchronized(this). The starting value of -1 never reaches executeBindings,
     * because the constructor's invalidateAll overwrites it with 0x100 first.
     */
    private long mDirtyFlags = -1L;
    public NpcRankViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 41-slot array, indexes 0 to 40, using
        // sViewsWithIds to place the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private NpcRankViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields the base class keeps, matching the LiveData
        // registration ids 0 to 5 used in executeBindings; each cast below takes the view
        // mapBindings put in that slot.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (com.garsaren.glow.business.npc.impl.rank.RankNumberView) bindings[40]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[34]
            , (eightbitlab.com.blurview.BlurView) bindings[35]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (com.garsaren.glow.business.npc.impl.rank.RankNumberView) bindings[39]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[38]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[32]
            , (eightbitlab.com.blurview.BlurView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[36]
            , (eightbitlab.com.blurview.BlurView) bindings[37]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        // Slot 0 is the root ConstraintLayout itself.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings has already placed every view in its slot, so this line and those below
        // reset each bound view's tag to null.
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView17 = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView22 = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.view.View) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.view.View) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView28 = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView3 = (com.garsaren.glow.business.npc.impl.rank.RankIconView) bindings[3];
        this.mboundView3.setTag(null);
        this.npcRankFifthAvatarIv.setTag(null);
        this.npcRankFifthNpcTv.setTag(null);
        this.npcRankFifthTag1Tv.setTag(null);
        this.npcRankFirstAvatarIv.setTag(null);
        this.npcRankFirstContainer.setTag(null);
        this.npcRankFirstNpcTv.setTag(null);
        this.npcRankFirstTag1Tv.setTag(null);
        this.npcRankFirstTag2Tv.setTag(null);
        this.npcRankFirstTag3Tv.setTag(null);
        this.npcRankFourthAvatarIv.setTag(null);
        this.npcRankFourthNpcTv.setTag(null);
        this.npcRankFourthTag1Tv.setTag(null);
        this.npcRankSecAvatarIv.setTag(null);
        this.npcRankSecContainer.setTag(null);
        this.npcRankSecNpcTv.setTag(null);
        this.npcRankSecTag1Tv.setTag(null);
        this.npcRankSecTag2Tv.setTag(null);
        this.npcRankSecTag3Tv.setTag(null);
        this.npcRankThirdAvatarIv.setTag(null);
        this.npcRankThirdContainer.setTag(null);
        this.npcRankThirdNpcTv.setTag(null);
        this.npcRankThirdTag1Tv.setTag(null);
        this.npcRankThirdTag2Tv.setTag(null);
        this.npcRankThirdTag3Tv.setTag(null);
        // Records this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback5 = new ClickCallbackListener(this, 5);
        // Each number given to a listener matches a case in onClick; the field comments above say
        // which view gets which listener.
        mCallback2 = new ClickCallbackListener(this, 2);
        mCallback1 = new ClickCallbackListener(this, 1);
        mCallback3 = new ClickCallbackListener(this, 3);
        mCallback4 = new ClickCallbackListener(this, 4);
        // Runs last so that the first binding pass sees every field assigned. It sets 0x100, which
        // every mask in executeBindings includes, so that pass fills all views and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x100 alone already passes every mask test, so any
                // bits that were pending are covered by the full pass.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x40 from setRankClickHandler, even though
            // no view depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than these two leave the binding untouched and make the method return false.
        boolean variableSet = true;
            if (BR4.rankClickHandler == variableId) {
                setRankClickHandler((RankViewModelHolder.RankHandler) variable);
            }
            else if (BR4.rankViewModel == variableId) {
                setRankViewModel((RankViewModelHolder.RankViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setRankViewModel(@Nullable RankViewModelHolder.RankViewModel RankViewModel) {
        // The field is stored before the bit is set, so the pass that sees 0x80 reads the new
        // model.
        this.mRankViewModel = RankViewModel;
        synchronized(this) {
            // 0x80 is in every mask except the listener-only 0x100 check. A new model therefore
            // re-reads all six LiveData values and all entry data; for example, flags 0x80 pass
            // 0x181, 0x180, 0x1a0 and the others.
            mDirtyFlags |= 0x80L;
        }
        // Notifies anyone observing this binding's rankViewModel property.
        notifyPropertyChanged(BR4.rankViewModel);
        super.requestRebind();
    }

    @Override
    public void setRankClickHandler(@Nullable RankViewModelHolder.RankHandler RankClickHandler) {
        // Only the field is stored. onClick reads mRankClickHandler when a click arrives, so views
        // never need to change for a new handler.
        this.mRankClickHandler = RankClickHandler;
        synchronized(this) {
            // 0x40 is in no mask in executeBindings, so the rebind requested below runs but
            // updates no view.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR4.rankClickHandler);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateLiveDataRegistration: 0 for
        // firstRanking up to 5 for sixthRanking. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRankViewModelFirstRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeRankViewModelSecondRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRankViewModelThirdRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRankViewModelFourthRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeRankViewModelFifthRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeRankViewModelSixthRanking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRankViewModelFirstRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelFirstRanking, int fieldId) {
        // Only a BR4.all change marks the binding dirty and returns true; any other fieldId
        // returns false, so the library requests no rebind.
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x1 selects the 0x181 read block and the npcRankThirdTag2Tv visibility step.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankViewModelSecondRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelSecondRanking, int fieldId) {
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x2 selects the 0x182 block and the npcRankSecTag2Tv visibility step.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankViewModelThirdRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelThirdRanking, int fieldId) {
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x4 selects the 0x184 block and the npcRankFirstTag2Tv visibility step.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankViewModelFourthRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelFourthRanking, int fieldId) {
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x8 selects the 0x188 block and the npcRankThirdTag3Tv visibility step.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankViewModelFifthRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelFifthRanking, int fieldId) {
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x10 selects the 0x190 block and the npcRankSecTag3Tv visibility step.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankViewModelSixthRanking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RankViewModelSixthRanking, int fieldId) {
        if (fieldId == BR4.all) {
            synchronized(this) {
                // Bit 0x20 selects the 0x1a0 block and the npcRankFirstTag3Tv visibility step.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives while views
        // are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works on one model even if setRankViewModel runs meanwhile.
        RankViewModelHolder.RankViewModel rankViewModel = mRankViewModel;
        // Every local starts as null, false or 0. When the view model is null, these defaults are
        // what reach the views; the tag visibility ints stay 0, which equals View.VISIBLE.
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelFirstRanking = null;
        java.lang.Boolean rankViewModelFirstRankingGetValue = null;
        boolean rankViewModelFirstRankingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelSecondRanking = null;
        java.lang.Boolean rankViewModelSecondRankingGetValue = null;
        boolean rankViewModelSecondRankingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelThirdRanking = null;
        java.lang.Boolean rankViewModelThirdRankingGetValue = null;
        boolean rankViewModelThirdRankingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelFourthRanking = null;
        java.lang.Boolean rankViewModelFourthRankingGetValue = null;
        boolean rankViewModelFourthRankingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelFifthRanking = null;
        java.lang.Boolean rankViewModelFifthRankingGetValue = null;
        boolean rankViewModelFifthRankingSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> rankViewModelSixthRanking = null;
        java.lang.Boolean rankViewModelSixthRankingGetValue = null;
        boolean rankViewModelSixthRankingSafeUnbox = false;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange rankViewModelFirstRankChange = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange rankViewModelSecondRankChange = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange rankViewModelThirdRankChange = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange rankViewModelFourthRankChange = null;
        com.garsaren.glow.business.npc.impl.rank.RankIconView.RankChange rankViewModelFifthRankChange = null;
        RankNpcInfo rankViewModelFirstRank = null;
        RankNpcInfo rankViewModelSecondRank = null;
        RankNpcInfo rankViewModelThirdRank = null;
        RankNpcInfo rankViewModelFourthRank = null;
        RankNpcInfo rankViewModelFifthRank = null;
        java.util.List<java.lang.String> rankViewModelFirstTags = null;
        java.util.List<java.lang.String> rankViewModelSecondTags = null;
        java.util.List<java.lang.String> rankViewModelThirdTags = null;
        java.util.List<java.lang.String> rankViewModelFourthTags = null;
        java.util.List<java.lang.String> rankViewModelFifthTags = null;
        java.lang.String rankViewModelFirstName = null;
        java.lang.String rankViewModelFirstAvatarUrl = null;
        java.lang.String rankViewModelFirstTag0 = null;
        java.lang.String rankViewModelFirstTag1 = null;
        java.lang.String rankViewModelFirstTag2 = null;
        java.lang.String rankViewModelSecondName = null;
        java.lang.String rankViewModelSecondAvatarUrl = null;
        java.lang.String rankViewModelSecondTag0 = null;
        java.lang.String rankViewModelSecondTag1 = null;
        java.lang.String rankViewModelSecondTag2 = null;
        java.lang.String rankViewModelThirdName = null;
        java.lang.String rankViewModelThirdAvatarUrl = null;
        java.lang.String rankViewModelThirdTag0 = null;
        java.lang.String rankViewModelThirdTag1 = null;
        java.lang.String rankViewModelThirdTag2 = null;
        java.lang.String rankViewModelFourthName = null;
        java.lang.String rankViewModelFourthAvatarUrl = null;
        java.lang.String rankViewModelFourthTag0 = null;
        java.lang.String rankViewModelFifthName = null;
        java.lang.String rankViewModelFifthAvatarUrl = null;
        java.lang.String rankViewModelFifthTag0 = null;
        int rankViewModelFirstTagVisibility = 0;
        int rankViewModelSecondTagVisibility = 0;
        int rankViewModelThirdTagVisibility = 0;
        boolean rankViewModelFourthRankJavaLangObjectNull = false;
        boolean rankViewModelFifthRankJavaLangObjectNull = false;
        boolean rankViewModelFourthTag0JavaLangObjectNull = false;
        boolean rankViewModelFifthTag0JavaLangObjectNull = false;

        // 0x1bf holds every bit except 0x40, so when only the handler changed, no view model data
        // is read at all.
        if ((dirtyFlags & 0x1bfL) != 0) {


            // Runs for bit 0x1 (firstRanking changed), 0x80 (new model) or 0x100 (full
            // invalidation); flags of 0x2 alone skip it.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (rankViewModel != null) {
                        // The LiveData is fetched again on each run because a new model can return
                        // a different instance.
                        rankViewModelFirstRanking = rankViewModel.getFirstRanking();
                    }
                    // Re-registering under id 0 moves the observer to the current LiveData;
                    // passing null when there is no model removes the earlier observer.
                    updateLiveDataRegistration(0, rankViewModelFirstRanking);


                    if (rankViewModelFirstRanking != null) {
                        rankViewModelFirstRankingGetValue = rankViewModelFirstRanking.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing LiveData or an unset
                    // value both give false.
                    rankViewModelFirstRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelFirstRankingGetValue);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (rankViewModel != null) {
                        rankViewModelSecondRanking = rankViewModel.getSecondRanking();
                    }
                    updateLiveDataRegistration(1, rankViewModelSecondRanking);


                    if (rankViewModelSecondRanking != null) {
                        rankViewModelSecondRankingGetValue = rankViewModelSecondRanking.getValue();
                    }


                    rankViewModelSecondRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelSecondRankingGetValue);
            }
            // Only a new model or a full invalidation reloads the entry data; the LiveData bits
            // never reach this block.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (rankViewModel != null) {
                        // These are plain getters, not observed. A change to these values inside
                        // the same model shows only after setRankViewModel or invalidateAll.
                        rankViewModelFirstRankChange = rankViewModel.getFirstRankChange();
                        rankViewModelFourthRank = rankViewModel.getFourthRank();
                        rankViewModelSecondRankChange = rankViewModel.getSecondRankChange();
                        rankViewModelFifthRankChange = rankViewModel.getFifthRankChange();
                        rankViewModelThirdRankChange = rankViewModel.getThirdRankChange();
                        rankViewModelThirdRank = rankViewModel.getThirdRank();
                        rankViewModelSecondRank = rankViewModel.getSecondRank();
                        rankViewModelFifthRank = rankViewModel.getFifthRank();
                        rankViewModelFirstRank = rankViewModel.getFirstRank();
                        // These three ints are later used directly as view visibility for each
                        // top-three entry's first tag.
                        rankViewModelThirdTagVisibility = rankViewModel.getThirdTagVisibility();
                        rankViewModelSecondTagVisibility = rankViewModel.getSecondTagVisibility();
                        rankViewModelFourthRankChange = rankViewModel.getFourthRankChange();
                        rankViewModelFirstTagVisibility = rankViewModel.getFirstTagVisibility();
                    }

                    // These two flags decide the visibility of mboundView23 and mboundView24, so a
                    // missing fourth or fifth rank passes false.
                    rankViewModelFourthRankJavaLangObjectNull = rankViewModelFourthRank != null;

                    rankViewModelFifthRankJavaLangObjectNull = rankViewModelFifthRank != null;

                    // A null rank leaves its name, avatar URL and tags null, which the views then
                    // receive.
                    if (rankViewModelFourthRank != null) {
                        rankViewModelFourthName = rankViewModelFourthRank.getName();
                        rankViewModelFourthAvatarUrl = rankViewModelFourthRank.getAvatarUrl();
                        rankViewModelFourthTags = rankViewModelFourthRank.getTags();
                    }

                    if (rankViewModelThirdRank != null) {
                        rankViewModelThirdTags = rankViewModelThirdRank.getTags();
                        rankViewModelThirdAvatarUrl = rankViewModelThirdRank.getAvatarUrl();
                        rankViewModelThirdName = rankViewModelThirdRank.getName();
                    }

                    if (rankViewModelSecondRank != null) {
                        rankViewModelSecondAvatarUrl = rankViewModelSecondRank.getAvatarUrl();
                        rankViewModelSecondTags = rankViewModelSecondRank.getTags();
                        rankViewModelSecondName = rankViewModelSecondRank.getName();
                    }

                    if (rankViewModelFifthRank != null) {
                        rankViewModelFifthName = rankViewModelFifthRank.getName();
                        rankViewModelFifthTags = rankViewModelFifthRank.getTags();
                        rankViewModelFifthAvatarUrl = rankViewModelFifthRank.getAvatarUrl();
                    }

                    if (rankViewModelFirstRank != null) {
                        rankViewModelFirstAvatarUrl = rankViewModelFirstRank.getAvatarUrl();
                        rankViewModelFirstName = rankViewModelFirstRank.getName();
                        rankViewModelFirstTags = rankViewModelFirstRank.getTags();
                    }


                    if (rankViewModelFourthTags != null) {
                        // getFromList returns null for a null list or an index outside it; for
                        // tags ["x"], tag0 is "x" and tags 1 and 2 stay null.
                        rankViewModelFourthTag0 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelFourthTags, 0);
                    }

                    if (rankViewModelThirdTags != null) {
                        // Only indexes 0 to 2 are read, so any fourth tag of an entry is never
                        // shown.
                        rankViewModelThirdTag0 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelThirdTags, 0);
                        rankViewModelThirdTag2 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelThirdTags, 2);
                        rankViewModelThirdTag1 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelThirdTags, 1);
                    }

                    if (rankViewModelSecondTags != null) {
                        rankViewModelSecondTag1 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelSecondTags, 1);
                        rankViewModelSecondTag2 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelSecondTags, 2);
                        rankViewModelSecondTag0 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelSecondTags, 0);
                    }

                    if (rankViewModelFifthTags != null) {
                        rankViewModelFifthTag0 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelFifthTags, 0);
                    }

                    if (rankViewModelFirstTags != null) {
                        rankViewModelFirstTag1 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelFirstTags, 1);
                        rankViewModelFirstTag2 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelFirstTags, 2);
                        rankViewModelFirstTag0 = androidx.databinding.ViewDataBinding.getFromList(rankViewModelFirstTags, 0);
                    }

                    // The fourth and fifth entries' tag view is passed true only when its first
                    // tag is non-null; a missing rank also gives false.
                    rankViewModelFourthTag0JavaLangObjectNull = rankViewModelFourthTag0 != null;

                    rankViewModelFifthTag0JavaLangObjectNull = rankViewModelFifthTag0 != null;
            }
            // Runs for bit 0x4 (thirdRanking changed), 0x80 or 0x100, and registers that LiveData
            // under id 2.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (rankViewModel != null) {
                        rankViewModelThirdRanking = rankViewModel.getThirdRanking();
                    }
                    updateLiveDataRegistration(2, rankViewModelThirdRanking);


                    if (rankViewModelThirdRanking != null) {
                        rankViewModelThirdRankingGetValue = rankViewModelThirdRanking.getValue();
                    }


                    rankViewModelThirdRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelThirdRankingGetValue);
            }
            // Runs for bit 0x8 (fourthRanking changed), 0x80 or 0x100, and registers that LiveData
            // under id 3.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (rankViewModel != null) {
                        rankViewModelFourthRanking = rankViewModel.getFourthRanking();
                    }
                    updateLiveDataRegistration(3, rankViewModelFourthRanking);


                    if (rankViewModelFourthRanking != null) {
                        rankViewModelFourthRankingGetValue = rankViewModelFourthRanking.getValue();
                    }


                    rankViewModelFourthRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelFourthRankingGetValue);
            }
            // Runs for bit 0x10 (fifthRanking changed), 0x80 or 0x100, and registers that LiveData
            // under id 4.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (rankViewModel != null) {
                        rankViewModelFifthRanking = rankViewModel.getFifthRanking();
                    }
                    updateLiveDataRegistration(4, rankViewModelFifthRanking);


                    if (rankViewModelFifthRanking != null) {
                        rankViewModelFifthRankingGetValue = rankViewModelFifthRanking.getValue();
                    }


                    rankViewModelFifthRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelFifthRankingGetValue);
            }
            // Runs for bit 0x20 (sixthRanking changed), 0x80 or 0x100, and registers that LiveData
            // under id 5.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (rankViewModel != null) {
                        rankViewModelSixthRanking = rankViewModel.getSixthRanking();
                    }
                    updateLiveDataRegistration(5, rankViewModelSixthRanking);


                    if (rankViewModelSixthRanking != null) {
                        rankViewModelSixthRankingGetValue = rankViewModelSixthRanking.getValue();
                    }


                    rankViewModelSixthRankingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(rankViewModelSixthRankingGetValue);
            }
        }
        // Uses the same mask as the read block above, so every value applied here was computed in
        // this pass.
        if ((dirtyFlags & 0x180L) != 0) {

                    // Icons receive first, third, fourth and fifth rank changes here, and
                    // mboundView3 receives the second's.
                    RankIconBindingAdapter.setRankChange(this.mboundView10, rankViewModelFirstRankChange);
                    RankIconBindingAdapter.setRankChange(this.mboundView17, rankViewModelThirdRankChange);
                    RankIconBindingAdapter.setRankChange(this.mboundView22, rankViewModelFourthRankChange);
                    // The fourth-row view is driven by whether getFourthRank returned non-null.
                    this.mboundView23.setVisibility(ViewUtils.visibleOrGone(rankViewModelFourthRankJavaLangObjectNull));
                    this.mboundView24.setVisibility(ViewUtils.visibleOrGone(rankViewModelFifthRankJavaLangObjectNull));
                    RankIconBindingAdapter.setRankChange(this.mboundView28, rankViewModelFifthRankChange);
                    RankIconBindingAdapter.setRankChange(this.mboundView3, rankViewModelSecondRankChange);
                    // Only the avatar URL varies between entries; the other arguments are the same
                    // constants for all five, and a missing entry passes a null URL.
                    ImageBindingAdapters.bindImage(this.npcRankFifthAvatarIv, rankViewModelFifthAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0f, false, null, null, null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFifthNpcTv, rankViewModelFifthName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFifthTag1Tv, rankViewModelFifthTag0);
                    this.npcRankFifthTag1Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelFifthTag0JavaLangObjectNull));
                    ImageBindingAdapters.bindImage(this.npcRankFirstAvatarIv, rankViewModelFirstAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0f, false, null, null, null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFirstNpcTv, rankViewModelFirstName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFirstTag1Tv, rankViewModelFirstTag0);
                    // For the top three entries, the first tag's visibility comes from the view
                    // model's getter, not from whether tag0 exists as in rows four and five.
                    this.npcRankFirstTag1Tv.setVisibility(rankViewModelFirstTagVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFirstTag2Tv, rankViewModelFirstTag1);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFirstTag3Tv, rankViewModelFirstTag2);
                    ImageBindingAdapters.bindImage(this.npcRankFourthAvatarIv, rankViewModelFourthAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0f, false, null, null, null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFourthNpcTv, rankViewModelFourthName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankFourthTag1Tv, rankViewModelFourthTag0);
                    this.npcRankFourthTag1Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelFourthTag0JavaLangObjectNull));
                    ImageBindingAdapters.bindImage(this.npcRankSecAvatarIv, rankViewModelSecondAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0f, false, null, null, null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankSecNpcTv, rankViewModelSecondName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankSecTag1Tv, rankViewModelSecondTag0);
                    this.npcRankSecTag1Tv.setVisibility(rankViewModelSecondTagVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankSecTag2Tv, rankViewModelSecondTag1);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankSecTag3Tv, rankViewModelSecondTag2);
                    ImageBindingAdapters.bindImage(this.npcRankThirdAvatarIv, rankViewModelThirdAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0f, false, null, null, null);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankThirdNpcTv, rankViewModelThirdName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankThirdTag1Tv, rankViewModelThirdTag0);
                    this.npcRankThirdTag1Tv.setVisibility(rankViewModelThirdTagVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankThirdTag2Tv, rankViewModelThirdTag1);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.npcRankThirdTag3Tv, rankViewModelThirdTag2);
        }
        // Listeners are attached only when 0x100 is set, which happens through invalidateAll; the
        // listener objects are final, so one attachment per invalidation is enough.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView23.setOnClickListener(mCallback4);
            this.mboundView24.setOnClickListener(mCallback5);
            this.npcRankFirstContainer.setOnClickListener(mCallback2);
            this.npcRankSecContainer.setOnClickListener(mCallback1);
            this.npcRankThirdContainer.setOnClickListener(mCallback3);
        }
        // Each step below shows or hides one tag view from one LiveData value. Here
        // npcRankFirstTag2Tv follows thirdRanking, id 2.
        if ((dirtyFlags & 0x184L) != 0) {

                    this.npcRankFirstTag2Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelThirdRankingSafeUnbox));
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // npcRankFirstTag3Tv follows sixthRanking, id 5.
            this.npcRankFirstTag3Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelSixthRankingSafeUnbox));
        }
        if ((dirtyFlags & 0x182L) != 0) {

                    // npcRankSecTag2Tv follows secondRanking, id 1.
                    this.npcRankSecTag2Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelSecondRankingSafeUnbox));
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // npcRankSecTag3Tv follows fifthRanking, id 4.
            this.npcRankSecTag3Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelFifthRankingSafeUnbox));
        }
        if ((dirtyFlags & 0x181L) != 0) {

                    // npcRankThirdTag2Tv follows firstRanking, id 0.
                    this.npcRankThirdTag2Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelFirstRankingSafeUnbox));
        }
        if ((dirtyFlags & 0x188L) != 0) {

                    // npcRankThirdTag3Tv follows fourthRanking, id 3.
                    this.npcRankThirdTag3Tv.setVisibility(ViewUtils.visibleOrGone(rankViewModelFourthRankingSafeUnbox));
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Reads the handler at click time, so a handler set after binding still gets clicks; with
        // no handler set, clicks do nothing.
        RankViewModelHolder.RankHandler rankClickHandler = mRankClickHandler;
        boolean rankClickHandlerJavaLangObjectNull = false;


        rankClickHandlerJavaLangObjectNull = (rankClickHandler) != (null);
        // Maps listener ids to the index given to onRankClick: 1 to 1, 2 to 0, 3 to 2, 4 to 3, 5
        // to 4. For example, tapping npcRankFirstContainer fires mCallback2 and calls
        // onRankClick(0). Ids outside 1 to 5 are ignored.
        switch(sourceId) {
            case 1: {
                if (rankClickHandlerJavaLangObjectNull) {
                    rankClickHandler.onRankClick(1);
                }
                break;
            }
            case 2: {
                if (rankClickHandlerJavaLangObjectNull) {
                    rankClickHandler.onRankClick(0);
                }
                break;
            }
            case 3: {
                if (rankClickHandlerJavaLangObjectNull) {
                    rankClickHandler.onRankClick(2);
                }
                break;
            }
            case 4: {
                if (rankClickHandlerJavaLangObjectNull) {
                    rankClickHandler.onRankClick(3);
                }
                break;
            }
            case 5: {
                if (rankClickHandlerJavaLangObjectNull) {
                    rankClickHandler.onRankClick(4);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): rankViewModel.firstRanking
        flag 1 (0x2L): rankViewModel.secondRanking
        flag 2 (0x4L): rankViewModel.thirdRanking
        flag 3 (0x8L): rankViewModel.fourthRanking
        flag 4 (0x10L): rankViewModel.fifthRanking
        flag 5 (0x20L): rankViewModel.sixthRanking
        flag 6 (0x40L): rankClickHandler
        flag 7 (0x80L): rankViewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
