/*
 * Binds an NPC detail screen's views to an NpcDetailViewModel and an NpcAboutFragment presenter,
 * turning LiveData values into texts, text colours, visibilities, padding and the contents of a
 * tag RecyclerView. Each observed LiveData sits in one of 19 slots, 0 to 18. A change arrives
 * through onFieldChange, which sets bit 1<<slot in dirtyFlags and returns true to ask for a new
 * binding pass. setPresenter and setViewModel add their own bits, and invalidateAll sets a
 * full-rebind bit. executeBindings takes and clears the flags under the object lock, re-reads and
 * re-registers only the LiveData whose bits are set, then touches only the views whose inputs
 * changed; three click listeners call back into onItemClick and onClick, which forward to the
 * presenter or view model.
 */
package unnamed;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.bean.Author;
import com.garsaren.glow.common.bean.npc.NpcBean;
import com.garsaren.glow.common.ui.view.CommonLoadingButton;

import java.util.List;

/**
 * Implements both click callback interfaces itself, so the listener objects built in the
 * constructor can call back into this binding with the numeric id they were created with.
 */
public class NpcDetailBinding extends GeneratedBindingBase implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * One bit per pending input, as laid out above executeBindings. It starts at -1 so that
     * everything counts as pending, and the constructor's invalidateAll then replaces it with the
     * full-rebind bit alone. It is read and written only inside synchronized (this).
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView noteView;
    @NonNull
    private final ConstraintLayout openLayout;
    @NonNull
    private final TextView editTv;
    @NonNull
    private final ConstraintLayout memoryLayout;
    @NonNull
    private final TextView memoryActionTv;
    @NonNull
    private final TextView openView;
    @NonNull
    private final ConstraintLayout remarkLayout;
    @NonNull
    private final ImageView authorName_view;
    @NonNull
    private final ImageView divider;
    @NonNull
    private final View descView;
    /**
     * Built with id 2 and attached to openLayout through setOnSingleClick; its clicks reach
     * onItemClick.
     */
    @Nullable
    private final BindingCallback bindingHandler;
    /**
     * Built with id 3 and attached to memoryActionTv; in onClick, id 3 leads to
     * presenter.shareMemory.
     */
    @Nullable
    private final View.OnClickListener remarkETListener;
    /**
     * Built with id 1 and attached to descView; in onClick, id 1 leads to
     * viewModel.toggleVoicePlay.
     */
    @Nullable
    private final View.OnClickListener remarkEdListener;

    static {
        viewsWithIds.put(R.id.openTitleTv, 22);
        viewsWithIds.put(R.id.remarkTitleTv, 23);
        viewsWithIds.put(R.id.remarkMeTv, 24);
        viewsWithIds.put(R.id.remarkGenderTv, 25);
        viewsWithIds.put(R.id.remarkNoteTv, 26);
        viewsWithIds.put(R.id.remarkGuideTv, 27);
        viewsWithIds.put(R.id.memoryTitleTv, 28);
        viewsWithIds.put(R.id.memoryIv, 29);
        viewsWithIds.put(R.id.memoryCountTv, 30);
        viewsWithIds.put(R.id.memoryCountTv2, 31);
        viewsWithIds.put(R.id.authorTitleTv, 32);
        viewsWithIds.put(R.id.authorTv, 33);
        viewsWithIds.put(R.id.authorTimeTv, 34);
    }

    /**
     * mapBindings walks the view tree under root and fills an array of 35 views, placing id-only
     * views at the indices given in viewsWithIds. The private constructor then casts each index to
     * its view type.
     */
    public NpcDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35,
                includedLayouts, viewsWithIds));
    }

    private NpcDetailBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // 19 is the number of LiveData slots and matches cases 0 to 18 in onFieldChange. The casts
        // follow the superclass constructor's parameter order, so each index must hold a view of
        // the cast type or inflation fails with a ClassCastException.
        super(bindingComponent, root, 19
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[34]
                , (TextView) bindings[32]
                , (TextView) bindings[33]
                , (TextView) bindings[30]
                , (TextView) bindings[19]
                , (TextView) bindings[31]
                , (ImageView) bindings[29]
                , (TextView) bindings[28]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[7]
                , (View) bindings[5]
                , (TextView) bindings[22]
                , (TextView) bindings[15]
                , (TextView) bindings[25]
                , (TextView) bindings[27]
                , (TextView) bindings[14]
                , (TextView) bindings[24]
                , (TextView) bindings[16]
                , (TextView) bindings[26]
                , (TextView) bindings[23]
                , (CommonLoadingButton) bindings[11]
                , (LottieAnimationView) bindings[10]
        );
        // Clears the tag each bound view carried from the inflated layout once its view has been
        // picked out of the bindings array.
        this.authorContentTv.setTag(null);
        this.authorTimeContentTv.setTag(null);
        this.scrollView = ((NestedScrollView) bindings[0]);
        this.scrollView.setTag(null);
        this.noteView = ((TextView) bindings[1]);
        this.noteView.setTag(null);
        this.openLayout = ((ConstraintLayout) bindings[12]);
        this.openLayout.setTag(null);
        this.editTv = ((TextView) bindings[13]);
        this.editTv.setTag(null);
        this.memoryLayout = ((ConstraintLayout) bindings[17]);
        this.memoryLayout.setTag(null);
        this.memoryActionTv = ((TextView) bindings[18]);
        this.memoryActionTv.setTag(null);
        this.openView = ((TextView) bindings[3]);
        this.openView.setTag(null);
        this.remarkLayout = ((ConstraintLayout) bindings[4]);
        this.remarkLayout.setTag(null);
        this.authorName_view = ((ImageView) bindings[6]);
        this.authorName_view.setTag(null);
        this.divider = ((ImageView) bindings[8]);
        this.divider.setTag(null);
        this.descView = ((View) bindings[9]);
        this.descView.setTag(null);
        this.memoryCountContentTv.setTag(null);
        this.npcTagRv.setTag(null);
        this.openContentTv.setTag(null);
        this.openMaskView.setTag(null);
        this.remarkGenderContentTv.setTag(null);
        this.remarkMeContentTv.setTag(null);
        this.remarkNoteContentTv.setTag(null);
        this.voiceLoadingBtn.setTag(null);
        this.voicePlayingView.setTag(null);
        // Stores this binding on the root view so the binding can later be found again from the
        // view.
        setRootTag(root);
        // listeners
        this.bindingHandler = new ClickHandlerSetter(this
                , 2);
        // Id 3 comes back as the position argument of onClick.
        this.remarkETListener = new ClickCallbackListener(this
                , 3);
        // Id 1 comes back as the position argument of onClick.
        this.remarkEdListener = new ClickCallbackListener(this
                , 1);
        // Sets only the full-rebind bit and requests a pass, so the first executeBindings fills
        // every view and attaches the three click listeners.
        invalidateAll();
    }

    /**
     * Slot 16, where executeBindings observes getNpcDetailInfo. Only a whole-object change
     * (BR4._all) marks bit 0x10000; any other field id returns false and leaves the flags alone.
     * The other slot handlers below follow the same rule, each with its own bit 1<<slot.
     */
    private boolean onNpcChanged(MutableLiveData<NpcDetailInfo2> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14, which executeBindings fills with getMemoryVisible; marks bit 0x4000.
     */
    private boolean onOpenEnabledChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, which executeBindings fills with getUseEditLabel; marks bit 0x20.
     */
    private boolean onEditableChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0, which executeBindings fills with getRemarkGender; marks bit 0x1.
     */
    private boolean onTitleChanged(MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, which executeBindings fills with getRemarkNote; marks bit 0x8.
     */
    private boolean onRemarkNameChanged(MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, which executeBindings fills with getRemarkMe; marks bit 0x40.
     */
    private boolean onAuthorChanged(MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, which executeBindings fills with getTagList; marks bit 0x10, and that bit also
     * triggers the review-state block.
     */
    private boolean onMemoryListChanged(LiveData<List<NpcBigCardAdapter.NpcTagItem>> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, which executeBindings fills with getAuthorTime; marks bit 0x4.
     */
    private boolean onSubtitleChanged(LiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, which executeBindings fills with the voice player's getState; marks bit 0x200, which
     * also triggers the voice-available block.
     */
    private boolean onPlayStateChanged(MutableLiveData<PlaybackState> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17, which executeBindings fills with getOpenContent; marks bit 0x20000.
     */
    private boolean onAuthorLabelChanged(LiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, which executeBindings fills with getNpcReviewState; marks bit 0x80.
     */
    private boolean onReviewStateChanged(LiveData<NpcReviewState> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, which executeBindings fills with getRemarkVisible; marks bit 0x2.
     */
    private boolean onLoadingChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12, which executeBindings fills with getOpenVisible; marks bit 0x1000.
     */
    private boolean onRemarkVisibilityChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, which executeBindings fills with getVoiceAvailable; marks bit 0x800.
     */
    private boolean onGuideChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, which executeBindings fills with getNoteText; marks bit 0x400.
     */
    private boolean onRemarkNoteChanged(LiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18, which executeBindings fills with getRemarkGenderFilled; marks bit 0x40000.
     */
    private boolean onMemoryEnabledChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15, which executeBindings fills with getRemarkNoteFilled; marks bit 0x8000.
     */
    private boolean onGenderChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13, which executeBindings fills with getRemarkMeFilled; marks bit 0x2000.
     */
    private boolean onRemarkEnabledChanged(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, which executeBindings fills with getMemoryCountText; marks bit 0x100.
     */
    private boolean onMemoryTextChanged(LiveData<String> LiveData, int fieldId) {
        if (fieldId == BR4._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through bindingHandler, the only ClickHandlerSetter in this class, so position is
     * not checked. Clicks are ignored while no presenter is set.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // Copied into a local so the null check and the call use the same reference even if
        // setPresenter runs in between.
        NpcAboutFragment presenter = this.presenter;
        if ((presenter != null ? 1 : 0) != 0) {
            presenter.openRemarkEditor();
        }
    }

    /**
     * Position is the id given to the ClickCallbackListener: 3 opens the presenter's shareMemory
     * and 1 toggles voice playback on the view model. Any other id, or a missing target, does
     * nothing.
     */
    @Override
    public final void onClick(int position, View view) {
        // Stays 0, so each ternary check below is a plain null test.
        int i = 0;
        if (position != 1) {
            if (position == 3) {
                NpcAboutFragment presenter = this.presenter;
                if ((presenter != null ? 1 : i) != 0) {
                    presenter.shareMemory();
                }
            }
        } else {
            NpcDetailViewModel npcDetailViewModel = this.viewModel;
            if ((npcDetailViewModel != null ? 1 : i) != 0) {
                npcDetailViewModel.toggleVoicePlay();
            }
        }
    }

    // Bits 0..18 mark the observed LiveData fields, 0x80000 the presenter,
    // 0x100000 the view model and 0x200000 a full rebind.
    @Override
    public void executeBindings() {
        long dirty;
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into locals so the whole pass works against one presenter and one view model.
        NpcAboutFragment presenter = this.presenter;
        NpcDetailViewModel viewModel = this.viewModel;
        // Fetched only when the presenter changed or a full rebind is due (0x80000 | 0x200000);
        // otherwise it stays null and is not applied below.
        ji tagAdapter = (dirty & 0x280000L) != 0L && presenter != null ? presenter.getTagAdapter() : null;
        boolean openVisible;
        boolean voiceLoading;
        LiveData<PlaybackState> playStateData;
        VoicePlayer voicePlayer;
        PlaybackState playState;
        boolean memoryVisible;
        boolean voicePlaying;
        String remarkNote;
        String editLabel;
        String memoryCount;
        String remarkMe;
        int remarkMeColor;
        int remarkGenderColor;
        boolean remarkVisible;
        float openPaddingEnd;
        boolean reviewPassed;
        boolean hasVoice;
        LiveData<List<NpcBigCardAdapter.NpcTagItem>> tagListData;
        int remarkNoteColor;
        String authorTime;
        boolean voiceButtonVisible;
        SpannableStringBuilder description;
        String noteText;
        boolean needsReview;
        String authorName;
        String remarkGender;
        String openContent;
        List<NpcBigCardAdapter.NpcTagItem> tagList;
        // 0x37ffff covers slot bits 0 to 18, the view-model bit and the full-rebind bit, but not
        // the presenter bit 0x80000. A presenter-only change therefore skips this block and takes
        // the defaults in the else branch.
        if ((dirty & 0x37ffffL) != 0L) {
            // Each mask is one slot bit plus 0x300000 (view model | full rebind). For example,
            // 0x300001 refreshes remarkGender when slot 0 fires, when the view model is replaced
            // or on invalidateAll.
            if ((dirty & 0x300001L) != 0L) {
                LiveData<String> remarkGenderData = viewModel != null ? viewModel.getRemarkGender() : null;
                // Makes slot 0 observe this LiveData and replaces whatever was observed there
                // before. With a null view model, null is registered and the text becomes null.
                updateLiveDataRegistration(0, remarkGenderData);
                remarkGender = remarkGenderData != null ? remarkGenderData.getValue() : null;
            } else {
                remarkGender = null;
            }
            if ((dirty & 0x300002L) != 0L) {
                LiveData<Boolean> remarkVisibleData = viewModel != null ? viewModel.getRemarkVisible() : null;
                updateLiveDataRegistration(1, remarkVisibleData);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value hides the layout.
                remarkVisible = ViewDataBinding.safeUnbox(remarkVisibleData != null ? remarkVisibleData.getValue() : null);
            } else {
                remarkVisible = false;
            }
            if ((dirty & 0x300004L) != 0L) {
                LiveData<String> authorTimeData = viewModel != null ? viewModel.getAuthorTime() : null;
                updateLiveDataRegistration(2, authorTimeData);
                authorTime = authorTimeData != null ? authorTimeData.getValue() : null;
            } else {
                authorTime = null;
            }
            if ((dirty & 0x300008L) != 0L) {
                LiveData<String> remarkNoteData = viewModel != null ? viewModel.getRemarkNote() : null;
                updateLiveDataRegistration(3, remarkNoteData);
                remarkNote = remarkNoteData != null ? remarkNoteData.getValue() : null;
            } else {
                remarkNote = null;
            }
            if ((dirty & 0x300010L) != 0L) {
                // Kept outside the block because the tag-visibility step below falls back to it
                // when the view model is null.
                tagListData = viewModel != null ? viewModel.getTagList() : null;
                updateLiveDataRegistration(4, tagListData);
                tagList = tagListData != null ? tagListData.getValue() : null;
            } else {
                tagListData = null;
                tagList = null;
            }
            if ((dirty & 0x300020L) != 0L) {
                LiveData<Boolean> editLabelData = viewModel != null ? viewModel.getUseEditLabel() : null;
                updateLiveDataRegistration(5, editLabelData);
                boolean useEditLabel = ViewDataBinding.safeUnbox(editLabelData != null ? editLabelData.getValue() : null);
                // Marks which label branch was taken, in bits above the stored range; these exist
                // only in the local copy of dirty. true shows R.string.edit and false shows
                // R.string.modify, both resolved through editTv's resources.
                dirty |= useEditLabel ? 0x20000000L : 0x10000000L;
                Resources resources;
                int labelRes;
                if (useEditLabel) {
                    resources = this.editTv.getResources();
                    labelRes = R.string.edit;
                } else {
                    resources = this.editTv.getResources();
                    labelRes = R.string.modify;
                }
                editLabel = resources.getString(labelRes);
            } else {
                editLabel = null;
            }
            if ((dirty & 0x300040L) != 0L) {
                LiveData<String> remarkMeData = viewModel != null ? viewModel.getRemarkMe() : null;
                updateLiveDataRegistration(6, remarkMeData);
                remarkMe = remarkMeData != null ? remarkMeData.getValue() : null;
            } else {
                remarkMe = null;
            }
            // 0x300090 also contains the tag-list bit 0x10, so a new tag list recomputes
            // reviewPassed too; description itself is rebuilt only for 0x80 or the view-model and
            // rebind bits.
            if ((dirty & 0x300090L) != 0L) {
                LiveData<NpcReviewState> reviewStateData = viewModel != null ? viewModel.getNpcReviewState() : null;
                updateLiveDataRegistration(7, reviewStateData);
                NpcReviewState reviewState = reviewStateData != null ? reviewStateData.getValue() : null;
                description = (dirty & 0x300080L) != 0L && reviewState != null ? reviewState.getDescriptionText() : null;
                needsReview = reviewState != null && reviewState.needsDescReview();
                reviewPassed = !needsReview;
                // 0x800000 records that the review passed, which makes the tag-count check below
                // run. A null review state counts as not needing review, so it also sets 0x800000.
                dirty |= reviewPassed ? 0x800000L : 0x400000L;
            } else {
                needsReview = false;
                description = null;
                reviewPassed = false;
            }
            if ((dirty & 0x300100L) != 0L) {
                LiveData<String> memoryCountData = viewModel != null ? viewModel.getMemoryCountText() : null;
                updateLiveDataRegistration(8, memoryCountData);
                memoryCount = memoryCountData != null ? memoryCountData.getValue() : null;
            } else {
                memoryCount = null;
            }
            if ((dirty & 0x300400L) != 0L) {
                LiveData<String> noteData = viewModel != null ? viewModel.getNoteText() : null;
                updateLiveDataRegistration(10, noteData);
                noteText = noteData != null ? noteData.getValue() : null;
            } else {
                noteText = null;
            }
            // 0x300a00 also contains the play-state bit 0x200, because the divider visibility
            // needs both hasVoice and the play state.
            if ((dirty & 0x300a00L) != 0L) {
                LiveData<Boolean> voiceData = viewModel != null ? viewModel.getVoiceAvailable() : null;
                updateLiveDataRegistration(11, voiceData);
                hasVoice = ViewDataBinding.safeUnbox(voiceData != null ? voiceData.getValue() : null);
                // 0x8000000 marks hasVoice true and selects the play-state check further down.
                dirty |= hasVoice ? 0x8000000L : 0x4000000L;
                // Button visibility and padding depend only on slots 11 and 0x300000, so a
                // play-state-only change leaves them at their defaults, which are not applied
                // below.
                if ((dirty & 0x300800L) != 0L) {
                    dirty |= hasVoice ? 0x80000000L : 0x40000000L;
                }
                if ((dirty & 0x300800L) != 0L) {
                    // getDimension returns pixels. With voice, the content gets glow_44dp of end
                    // padding, room for the button at descView; without voice it gets glow_20dp.
                    openPaddingEnd = this.openContentTv.getResources().getDimension(hasVoice ? R.dimen.glow_44dp : R.dimen.glow_20dp);
                    voiceButtonVisible = hasVoice;
                } else {
                    voiceButtonVisible = false;
                    openPaddingEnd = 0.0F;
                }
            } else {
                hasVoice = false;
                voiceButtonVisible = false;
                openPaddingEnd = 0.0F;
            }
            if ((dirty & 0x301000L) != 0L) {
                LiveData<Boolean> openVisibleData = viewModel != null ? viewModel.getOpenVisible() : null;
                updateLiveDataRegistration(12, openVisibleData);
                openVisible = ViewDataBinding.safeUnbox(openVisibleData != null ? openVisibleData.getValue() : null);
            } else {
                openVisible = false;
            }
            if ((dirty & 0x302000L) != 0L) {
                LiveData<Boolean> remarkMeFilledData = viewModel != null ? viewModel.getRemarkMeFilled() : null;
                updateLiveDataRegistration(13, remarkMeFilledData);
                boolean remarkMeFilled = ViewDataBinding.safeUnbox(remarkMeFilledData != null ? remarkMeFilledData.getValue() : null);
                dirty |= remarkMeFilled ? 0x800000000L : 0x400000000L;
                // Text is c1 when the field is filled and c1_34 otherwise, resolved against
                // remarkMeContentTv; the same pattern follows for the note and gender colours.
                remarkMeColor = getColorFromResource(this.remarkMeContentTv, remarkMeFilled ? R.color.c1 : R.color.c1_34);
            } else {
                remarkMeColor = 0;
            }
            if ((dirty & 0x300200L) != 0L) {
                // The voice player is looked up afresh, so a new player returned by the view model
                // gets its state registered in slot 9.
                voicePlayer = viewModel != null ? viewModel.getVoicePlayer() : null;
                playStateData = voicePlayer != null ? voicePlayer.getState() : null;
                updateLiveDataRegistration(9, playStateData);
                playState = playStateData != null ? playStateData.getValue() : null;
                // Loading and Playing are tested separately, so both flags are false for any other
                // state or a null state.
                voiceLoading = playState == PlaybackState.Loading;
                voicePlaying = playState == PlaybackState.Playing;
            } else {
                playState = null;
                voicePlayer = null;
                voicePlaying = false;
                playStateData = null;
                voiceLoading = false;
            }
            if ((dirty & 0x304000L) != 0L) {
                LiveData<Boolean> memoryVisibleData = viewModel != null ? viewModel.getMemoryVisible() : null;
                updateLiveDataRegistration(14, memoryVisibleData);
                memoryVisible = ViewDataBinding.safeUnbox(memoryVisibleData != null ? memoryVisibleData.getValue() : null);
            } else {
                memoryVisible = false;
            }
            if ((dirty & 0x308000L) != 0L) {
                LiveData<Boolean> remarkNoteFilledData = viewModel != null ? viewModel.getRemarkNoteFilled() : null;
                updateLiveDataRegistration(15, remarkNoteFilledData);
                boolean remarkNoteFilled = ViewDataBinding.safeUnbox(remarkNoteFilledData != null ? remarkNoteFilledData.getValue() : null);
                dirty |= remarkNoteFilled ? 0x200000000L : 0x100000000L;
                remarkNoteColor = getColorFromResource(this.remarkNoteContentTv, remarkNoteFilled ? R.color.c1 : R.color.c1_34);
            } else {
                remarkNoteColor = 0;
            }
            if ((dirty & 0x310000L) != 0L) {
                // Each step is null-guarded, so a missing view model, info, bean or author shows a
                // null author name.
                LiveData<NpcDetailInfo2> npcInfoData = viewModel != null ? viewModel.getNpcDetailInfo() : null;
                updateLiveDataRegistration(16, npcInfoData);
                NpcDetailInfo2 npcInfo = npcInfoData != null ? npcInfoData.getValue() : null;
                NpcBean npcBean = npcInfo != null ? npcInfo.getNpcBean2() : null;
                Author author = npcBean != null ? npcBean.getAuthor() : null;
                authorName = author != null ? author.getName() : null;
            } else {
                authorName = null;
            }
            if ((dirty & 0x320000L) != 0L) {
                LiveData<String> openContentData = viewModel != null ? viewModel.getOpenContent() : null;
                updateLiveDataRegistration(17, openContentData);
                openContent = openContentData != null ? openContentData.getValue() : null;
            } else {
                openContent = null;
            }
            if ((dirty & 0x340000L) != 0L) {
                LiveData<Boolean> remarkGenderFilledData = viewModel != null ? viewModel.getRemarkGenderFilled() : null;
                updateLiveDataRegistration(18, remarkGenderFilledData);
                boolean remarkGenderFilled = ViewDataBinding.safeUnbox(remarkGenderFilledData != null ? remarkGenderFilledData.getValue() : null);
                dirty |= remarkGenderFilled ? 0x2000000L : 0x1000000L;
                remarkGenderColor = getColorFromResource(this.remarkGenderContentTv, remarkGenderFilled ? R.color.c1 : R.color.c1_34);
            } else {
                remarkGenderColor = 0;
            }
        } else {
            // Defaults for a pass with only the presenter bit; none of the view updates that use
            // them run in that case.
            hasVoice = false;
            remarkGender = null;
            openContent = null;
            memoryCount = null;
            openPaddingEnd = 0.0F;
            remarkVisible = false;
            description = null;
            authorTime = null;
            editLabel = null;
            authorName = null;
            noteText = null;
            tagListData = null;
            tagList = null;
            voiceButtonVisible = false;
            remarkNoteColor = 0;
            remarkMeColor = 0;
            remarkGenderColor = 0;
            needsReview = false;
            reviewPassed = false;
            openVisible = false;
            playStateData = null;
            voiceLoading = false;
            playState = null;
            voicePlayer = null;
            memoryVisible = false;
            voicePlaying = false;
            remarkMe = null;
            remarkNote = null;
        }
        boolean showTags;
        // Runs only when the review passed. The tag list is read again and slot 4 is
        // re-registered. Three items give showTags true; an empty or null list gives false.
        if ((dirty & 0x800000L) != 0L) {
            LiveData<List<NpcBigCardAdapter.NpcTagItem>> tagData = viewModel != null ? viewModel.getTagList() : tagListData;
            updateLiveDataRegistration(4, tagData);
            if (tagData != null) {
                tagList = tagData.getValue();
            }
            showTags = (tagList != null ? tagList.size() : 0) > 0;
        } else {
            showTags = false;
        }
        boolean voiceIdle;
        // Runs only when voice is available; the voice player is fetched again so the state read
        // here matches slot 9's registration.
        if ((dirty & 0x8000000L) != 0L) {
            if (viewModel != null) {
                voicePlayer = viewModel.getVoicePlayer();
            }
            // Falls back to the LiveData and value read earlier when there is no voice player.
            LiveData<PlaybackState> stateData = voicePlayer != null ? voicePlayer.getState() : playStateData;
            updateLiveDataRegistration(9, stateData);
            // voiceIdle is true only for PlaybackState.Normal; Loading, Playing or null give
            // false.
            voiceIdle = (stateData != null ? stateData.getValue() : playState) == PlaybackState.Normal;
        } else {
            voiceIdle = false;
        }
        long reviewDirty = dirty & 0x300090L;
        // Forces tags hidden when the review block did not run or the review did not pass, so a
        // non-empty list still stays hidden during review.
        if (reviewDirty == 0L || !reviewPassed) {
            showTags = false;
        }
        long voiceDirty = dirty & 0x300a00L;
        // Same rule for the divider: it can be shown only when voice is available and playback is
        // idle.
        if (voiceDirty == 0L || !hasVoice) {
            voiceIdle = false;
        }
        // From here on, views are written only when their inputs were recomputed in this pass,
        // using the same masks as above.
        if ((dirty & 0x310000L) != 0L) {
            TextViewBindingAdapter.setText(this.authorContentTv, authorName);
        }
        if ((dirty & 0x300004L) != 0L) {
            TextViewBindingAdapter.setText(this.authorTimeContentTv, authorTime);
        }
        if ((dirty & 0x300400L) != 0L) {
            TextViewBindingAdapter.setText(this.noteView, noteText);
        }
        if ((dirty & 0x300080L) != 0L) {
            // The note shows once the review passed, and the review description replaces it while
            // review is needed; exactly one of the two is visible.
            this.noteView.setVisibility(ViewUtils.visibleOrGone(reviewPassed));
            TextViewBindingAdapter.setText(this.openView, description);
            this.openView.setVisibility(ViewUtils.visibleOrGone(needsReview));
        }
        if ((dirty & 0x300002L) != 0L) {
            // openLayout follows slot 1 (getRemarkVisible), not slot 12.
            this.openLayout.setVisibility(ViewUtils.visibleOrGone(remarkVisible));
        }
        if ((dirty & 0x200000L) != 0L) {
            // Listeners do not depend on data, so they are attached only on a full rebind.
            BindingAdapters.setOnSingleClick(this.openLayout, this.bindingHandler);
            this.memoryActionTv.setOnClickListener(this.remarkETListener);
            this.descView.setOnClickListener(this.remarkEdListener);
        }
        if ((dirty & 0x300020L) != 0L) {
            TextViewBindingAdapter.setText(this.editTv, editLabel);
        }
        if ((dirty & 0x304000L) != 0L) {
            this.memoryLayout.setVisibility(ViewUtils.visibleOrGone(memoryVisible));
        }
        if ((dirty & 0x301000L) != 0L) {
            // These four views all follow slot 12 (getOpenVisible).
            this.remarkLayout.setVisibility(ViewUtils.visibleOrGone(openVisible));
            this.authorName_view.setVisibility(ViewUtils.visibleOrGone(openVisible));
            this.openContentTv.setVisibility(ViewUtils.visibleOrGone(openVisible));
            this.openMaskView.setVisibility(ViewUtils.visibleOrGone(openVisible));
        }
        if (voiceDirty != 0L) {
            // Gated on voiceDirty, so a play-state change alone also updates the divider.
            this.divider.setVisibility(ViewUtils.visibleOrGone(voiceIdle));
        }
        if ((dirty & 0x300800L) != 0L) {
            // descView carries the voice toggle (listener id 1) and is shown only when voice is
            // available; the padding is set in the same step.
            this.descView.setVisibility(ViewUtils.visibleOrGone(voiceButtonVisible));
            ViewBindingAdapter.setPaddingEnd(this.openContentTv, openPaddingEnd);
        }
        if ((dirty & 0x300100L) != 0L) {
            TextViewBindingAdapter.setText(this.memoryCountContentTv, memoryCount);
        }
        if (reviewDirty != 0L) {
            this.npcTagRv.setVisibility(ViewUtils.visibleOrGone(showTags));
        }
        if ((dirty & 0x280000L) != 0L) {
            // The adapter is set before the list is handed over just below, so in a pass where
            // both change, the list arrives after the new adapter is in place.
            this.npcTagRv.setAdapter(tagAdapter);
        }
        if ((dirty & 0x300010L) != 0L) {
            // A null list is passed through as is when the view model is missing.
            BindingAdapters.setListData(this.npcTagRv, tagList);
        }
        if ((dirty & 0x320000L) != 0L) {
            TextViewBindingAdapter.setText(this.openContentTv, openContent);
        }
        if ((dirty & 0x300001L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkGenderContentTv, remarkGender);
        }
        if ((dirty & 0x340000L) != 0L) {
            // remarkGenderColor is 0 only on the defaults path, and that path never reaches this
            // call.
            this.remarkGenderContentTv.setTextColor(remarkGenderColor);
        }
        if ((dirty & 0x300040L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkMeContentTv, remarkMe);
        }
        if ((dirty & 0x302000L) != 0L) {
            this.remarkMeContentTv.setTextColor(remarkMeColor);
        }
        if ((dirty & 0x300008L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkNoteContentTv, remarkNote);
        }
        if ((dirty & 0x308000L) != 0L) {
            this.remarkNoteContentTv.setTextColor(remarkNoteColor);
        }
        if ((dirty & 0x300200L) != 0L) {
            this.voiceLoadingBtn.setVisibility(ViewUtils.visibleOrGone(voiceLoading));
            // Loading both shows the button and puts it into its loading state; the playing view
            // shows only for Playing.
            LoadingButtonBindings.setLoading(this.voiceLoadingBtn, voiceLoading);
            this.voicePlayingView.setVisibility(ViewUtils.visibleOrGone(voicePlaying));
        }
    }

    /**
     * True while any bit, slot, presenter, view-model or rebind, is still waiting for
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs the full-rebind bit; every mask above includes 0x200000, so the next
     * pass recomputes every value anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration; each case marks bit
     * 1<<localFieldId, for example slot 9 marks 0x200.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onLoadingChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 3:
                return onRemarkNameChanged((MutableLiveData<String>) object, fieldId);
            case 4:
                return onMemoryListChanged((LiveData<List<NpcBigCardAdapter.NpcTagItem>>) object, fieldId);
            case 5:
                return onEditableChanged((MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onAuthorChanged((MutableLiveData<String>) object, fieldId);
            case 7:
                return onReviewStateChanged((LiveData<NpcReviewState>) object, fieldId);
            case 8:
                return onMemoryTextChanged((LiveData<String>) object, fieldId);
            case 9:
                return onPlayStateChanged((MutableLiveData<PlaybackState>) object, fieldId);
            case 10:
                return onRemarkNoteChanged((LiveData<String>) object, fieldId);
            case 11:
                return onGuideChanged((LiveData<Boolean>) object, fieldId);
            case 12:
                return onRemarkVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 13:
                return onRemarkEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 14:
                return onOpenEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 15:
                return onGenderChanged((LiveData<Boolean>) object, fieldId);
            case 16:
                return onNpcChanged((MutableLiveData<NpcDetailInfo2>) object, fieldId);
            case 17:
                return onAuthorLabelChanged((LiveData<String>) object, fieldId);
            case 18:
                return onMemoryEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        // Unknown slots report no change, so no pass is requested.
        return false;
    }

    /**
     * Returns false for variable ids other than presenter and viewModel, so the caller can tell
     * that this binding does not use the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        if (BR4.presenter == variableId) {
            setPresenter((NpcAboutFragment) object);
        } else {
            if (BR4.viewModel != variableId) {
                return false;
            }
            setViewModel((NpcDetailViewModel) object);
        }
        return true;
    }

    /**
     * Marks 0x80000, which refreshes only the tag adapter (mask 0x280000); the click handlers read
     * the presenter field directly at click time.
     */
    @Override
    public void setPresenter(@Nullable NpcAboutFragment npcAboutFragment) {
        this.presenter = npcAboutFragment;
        synchronized (this) {
            this.dirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR4.presenter);
        super.requestRebind();
    }

    /**
     * Marks 0x100000, which is in every 0x300000 mask, so replacing or clearing the view model
     * re-reads and re-registers every slot.
     */
    @Override
    public void setViewModel(@Nullable NpcDetailViewModel npcDetailViewModel) {
        this.viewModel = npcDetailViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR4.viewModel);
        super.requestRebind();
    }
}
