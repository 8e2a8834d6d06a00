/*
 * Keeps a screen's text, images, visibility and enabled states in step with fifteen LiveData
 * values from a view model and a content width from a presenter, and routes five click sources
 * back to them. Setters and LiveData change callbacks only set bits in a shared dirtyFlags mask
 * and request a rebind. executeBindings later takes and clears that mask under the object's lock,
 * reads only the values whose bits are set, and pushes them to the views. Bits 0x1 to 0x4000 stand
 * for LiveData local ids 0 to 14, 0x8000 for the view model, 0x10000 for the presenter and 0x20000
 * for a full refresh; higher bits are set only inside executeBindings to chain reads that depend
 * on earlier results. The click listeners are built once in the constructor and attached on the
 * first full refresh.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.business.ugc.impl.ui.npc.step1.UgcTagLayout;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

public class UgcNpcStep4BindingImpl extends UgcNpcStep4FragmentBinding implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts are declared for mapBindings to resolve.
        sIncludes = null;
        // Views that carry an id but no binding expression; mapBindings places each at the given
        // index of the bindings array, so indices 19 to 22 only feed the base-class fields passed
        // to super.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ugcNpcStep4Sv, 19);
        sViewsWithIds.put(R.id.ugcNpcStep4ContentLyt, 20);
        sViewsWithIds.put(R.id.ugcNpcStep4ToneOpeningTv, 21);
        sViewsWithIds.put(R.id.ugcNpcStep4SettingBlur, 22);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Shows imageUrl; coverImage shows the same URL with different bindImage flags.
     */
    @NonNull
    private final ImageView avatarImage;
    /**
     * Visible only when tagCount is above zero and locked is true.
     */
    @NonNull
    private final LottieAnimationView loadingAnimation;
    /**
     * Visible only when tagCount is above zero and locked is false.
     */
    @NonNull
    private final ImageView lockIcon;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    /**
     * Its text comes from toneText, but its visibility from whether hint is non-empty.
     */
    @NonNull
    private final TextView hintText;
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final TextView skipButton;
    @NonNull
    private final ImageView coverImage;
    /**
     * Female drawable when gender equals 2, male drawable for any other value, null included.
     */
    @NonNull
    private final ImageView genderIcon;
    // click listeners
    @Nullable
    private final BindingCallback tagClickListener;
    /**
     * Id 1: set on the back button, reaches the presenter's onBackClick through onClick.
     */
    @Nullable
    private final View.OnClickListener backClickListener;
    /**
     * Id 3: set on flContent, reaches the presenter's previewImage through onItemClick.
     */
    @Nullable
    private final BindingCallback nextClickListener;
    /**
     * Id 2: set on the skip button, reaches the presenter's onDestroyView through onClick.
     */
    @Nullable
    private final View.OnClickListener skipClickListener;
    /**
     * Id 4: set on clRoot, reaches onSettingClick(true) on the view model through onItemClick.
     */
    @Nullable
    private final BindingCallback settingClickListener;
    // dirty flag
    private long dirtyFlags = -1;

    /**
     * mapBindings collects the layout's 23 views from root into an array that the private
     * constructor then unpacks by index.
     */
    public UgcNpcStep4BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private UgcNpcStep4BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of LiveData local ids, 0 to 14, that onFieldChange and
        // updateLiveDataRegistration use; the views passed here become the base class's fields
        // such as tvTitle and tagLayout.
        super(bindingComponent, root, 15
                , (TextView) bindings[9]
                , (FrameLayout) bindings[5]
                , (TextView) bindings[18]
                , (LinearLayout) bindings[20]
                , (TextView) bindings[8]
                , (BlurView) bindings[10]
                , (ConstraintLayout) bindings[11]
                , (BlurView) bindings[22]
                , (NestedScrollView) bindings[19]
                , (TextView) bindings[21]
                , (UgcTagLayout) bindings[17]
        );
        // Each bound view's tag is cleared once the view has been picked out of the bindings
        // array.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.loadingAnimation = (LottieAnimationView) bindings[12];
        this.loadingAnimation.setTag(null);
        this.lockIcon = (ImageView) bindings[13];
        this.lockIcon.setTag(null);
        this.titleText = (TextView) bindings[14];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[15];
        this.subtitleText.setTag(null);
        this.hintText = (TextView) bindings[16];
        this.hintText.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.backButton = (ImageView) bindings[3];
        this.backButton.setTag(null);
        this.skipButton = (TextView) bindings[4];
        this.skipButton.setTag(null);
        this.coverImage = (ImageView) bindings[6];
        this.coverImage.setTag(null);
        this.genderIcon = (ImageView) bindings[7];
        this.genderIcon.setTag(null);
        this.tvTitle.setTag(null);
        this.flContent.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvHint.setTag(null);
        this.blurTop.setTag(null);
        this.clRoot.setTag(null);
        this.tagLayout.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        this.tagClickListener = new ClickHandlerSetter(this, 5);
        this.backClickListener = new ClickCallbackListener(this, 1);
        this.nextClickListener = new ClickHandlerSetter(this, 3);
        this.skipClickListener = new ClickCallbackListener(this, 2);
        this.settingClickListener = new ClickHandlerSetter(this, 4);
        // Queues the first full bind, which also attaches these listeners; dirtyFlags holds -1
        // only until this call replaces it.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the mask: 0x20000 alone is enough because every mask
     * executeBindings tests against incoming bits includes it, so one pass refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is between a setter or LiveData change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Dispatches on the BR id; a value of the wrong type throws ClassCastException at the cast,
     * and an unknown id returns false without touching any state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AvatarDescSource) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((UgcNpcStep4Fragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stored in the base class's secondaryModel. Bit 0x8000 is in every LiveData group's mask, so
     * the next pass re-reads each LiveData from the new view model and re-registers its observer
     * under the same local id.
     */
    @Override
    public void setViewModel(@Nullable AvatarDescSource ViewModel) {
        this.secondaryModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Stored in primaryModel. Bit 0x10000 only affects the tag layout's content width; the click
     * callbacks read primaryModel directly at click time.
     */
    @Override
    public void setPresenter(@Nullable UgcNpcStep4Fragment Presenter) {
        this.primaryModel = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    /**
     * localFieldId is the index a LiveData was registered under in executeBindings, and the
     * handler for id n sets bit 1 << n. Returning true makes the base class schedule a rebind; an
     * id outside 0 to 14 returns false and is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onHintChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onReadyChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onPublicChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onNameChanged((MutableLiveData<String>) object, fieldId);
            case 6:
                return onGenderChanged((MutableLiveData<Integer>) object, fieldId);
            case 7:
                return onLockedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onAvatarUrlChanged((MutableLiveData<String>) object, fieldId);
            case 9:
                return onImageUrlChanged((MutableLiveData<String>) object, fieldId);
            case 10:
                return onTagsChanged((LiveData<List<NpcTagItem>>) object, fieldId);
            case 11:
                return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 12:
                return onTagCountChanged((MutableLiveData<Integer>) object, fieldId);
            case 13:
                return onToneTextChanged((LiveData<String>) object, fieldId);
            case 14:
                return onTitleChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only whole-object changes (BR._all) mark the bit. Bit 0x1 drives tvSubtitle's enabled state,
     * which is the inverse of loading.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> viewModel0Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 drives hintText's visibility, shown only when the hint string is non-empty.
     */
    private boolean onHintChanged(MutableLiveData<String> viewModel0Hint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 drives subtitleText's text.
     */
    private boolean onSubtitleChanged(MutableLiveData<String> viewModel0Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is in the tagCount and settings masks, so a ready change re-reads tagCount and
     * re-evaluates clRoot's enabled state.
     */
    private boolean onReadyChanged(MutableLiveData<Boolean> viewModel0Ready, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 drives tvTitle's public or private text and, through the tags mask, the tag
     * layout's visibility.
     */
    private boolean onPublicChanged(MutableLiveData<Boolean> viewModel0Public, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 drives tvHint's text.
     */
    private boolean onNameChanged(MutableLiveData<String> viewModel0Name, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 drives the gender icon.
     */
    private boolean onGenderChanged(MutableLiveData<Integer> viewModel0Gender, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 is in the lock mask, so it re-evaluates the loading animation and lock icon
     * visibility.
     */
    private boolean onLockedChanged(MutableLiveData<Boolean> viewModel0Locked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 drives blurTop's visibility.
     */
    private boolean onAvatarUrlChanged(MutableLiveData<String> viewModel0AvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 rebinds both avatarImage and coverImage.
     */
    private boolean onImageUrlChanged(MutableLiveData<String> viewModel0ImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 rebinds the tag list and the tag layout's visibility.
     */
    private boolean onTagsChanged(LiveData<List<NpcTagItem>> viewModel0Tags, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 is in the settings mask and re-evaluates clRoot's enabled state.
     */
    private boolean onEnabledChanged(MutableLiveData<Boolean> viewModel0Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 re-reads tagCount, which gates both the lock views and clRoot's enabled state.
     */
    private boolean onTagCountChanged(MutableLiveData<Integer> viewModel0TagCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 drives hintText's text.
     */
    private boolean onToneTextChanged(LiveData<String> viewModel0ToneText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 drives titleText's text.
     */
    private boolean onTitleChanged(LiveData<String> viewModel0Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taken and cleared under the lock, so a change that arrives mid-pass sets a fresh bit and
        // schedules another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both models are read once; a setter called during the pass only takes effect on the next
        // pass.
        AvatarDescSource ViewModel = secondaryModel;
        UgcNpcStep4Fragment presenter = primaryModel;
        String viewModelName;
        boolean viewModelAvatarUrlValid;
        boolean hasTagCount;
        String publicNpcText;
        boolean viewModelTagsNotEmpty;
        String viewModelToneText;
        String viewModelTitle;
        boolean notLoading;
        Drawable genderDrawable;
        String viewModelSubtitle;
        boolean hasHint;
        Boolean viewModelPublicBoolean;
        LiveData<Boolean> viewModel0Public;
        boolean isPublicNpc;
        List<NpcTagItem> viewModelTags;
        String viewModelImageUrl;

        // 0x2ffff covers every LiveData bit, the view-model bit and the full-refresh bit, but not
        // the presenter bit 0x10000.
        if ((dirtyFlags & 0x2ffffL) != 0) {

            // Each group's mask is its own field bit plus 0x8000 and 0x20000, so a group is read
            // when its LiveData changed, the view model was replaced or a full refresh is due.
            // With no view model the LiveData is null, its registration is cleared, and loading
            // counts as false, so notLoading is true.
            if ((dirtyFlags & 0x28001L) != 0) {
                LiveData<Boolean> viewModel0Loading = ViewModel != null ? ViewModel.getLoading() : null;
                updateLiveDataRegistration(0, viewModel0Loading);
                notLoading = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(
                        viewModel0Loading != null ? viewModel0Loading.getValue() : null)));
            } else {
                notLoading = false;
            }

            if ((dirtyFlags & 0x28002L) != 0) {
                LiveData<String> viewModel0Hint = ViewModel != null ? ViewModel.getHint() : null;
                updateLiveDataRegistration(1, viewModel0Hint);
                // TextUtils.isEmpty treats null and a zero-length string alike, so both hide
                // hintText.
                hasHint = !TextUtils.isEmpty(viewModel0Hint != null ? viewModel0Hint.getValue() : null);
            } else {
                hasHint = false;
            }

            if ((dirtyFlags & 0x28004L) != 0) {
                LiveData<String> viewModel0Subtitle = ViewModel != null ? ViewModel.getSubtitle() : null;
                updateLiveDataRegistration(2, viewModel0Subtitle);
                viewModelSubtitle = viewModel0Subtitle != null ? viewModel0Subtitle.getValue() : null;
            } else {
                viewModelSubtitle = null;
            }

            // A null view model or null value unboxes to false and selects the private_npc string;
            // bit 0x800000 or 0x400000 records which branch was taken.
            long publicNpcFlags = dirtyFlags & 0x28010L;
            if (publicNpcFlags != 0) {
                viewModel0Public = ViewModel != null ? ViewModel.getPublicNpc() : null;
                updateLiveDataRegistration(4, viewModel0Public);
                viewModelPublicBoolean = viewModel0Public != null ? viewModel0Public.getValue() : null;
                isPublicNpc = ViewDataBinding.safeUnbox(viewModelPublicBoolean);
                if (publicNpcFlags != 0) {
                    dirtyFlags |= isPublicNpc ? 0x800000L : 0x400000L;
                }
                // read ViewModel.publicNpc.getValue() ? @string/public_npc : @string/private_npc
                publicNpcText = tvTitle.getResources().getString(isPublicNpc ? R.string.public_npc : R.string.private_npc);
            } else {
                publicNpcText = null;
                viewModel0Public = null;
                viewModelPublicBoolean = null;
                isPublicNpc = false;
            }

            if ((dirtyFlags & 0x28020L) != 0) {
                LiveData<String> viewModel0Name = ViewModel != null ? ViewModel.getName() : null;
                updateLiveDataRegistration(5, viewModel0Name);
                viewModelName = viewModel0Name != null ? viewModel0Name.getValue() : null;
            } else {
                viewModelName = null;
            }

            // safeUnbox turns a null gender into 0, so only a value of exactly 2 picks the female
            // drawable; the drawable is loaded with genderIcon's context.
            long genderFlags = dirtyFlags & 0x28040L;
            if (genderFlags != 0) {
                LiveData<Integer> viewModel0Gender = ViewModel != null ? ViewModel.getGender() : null;
                updateLiveDataRegistration(6, viewModel0Gender);
                // read ViewModel.gender.getValue() == 2
                boolean viewModelGenderInt2Equals2 = ViewDataBinding.safeUnbox(
                        viewModel0Gender != null ? viewModel0Gender.getValue() : null) == 2;
                if (genderFlags != 0) {
                    dirtyFlags |= viewModelGenderInt2Equals2 ? 0x80000000L : 0x40000000L;
                }
                // read ViewModel.gender.getValue() == 2 ? @drawable/common_female_ic_new : @drawable/common_male_ic_new
                genderDrawable = AppCompatResources.getDrawable(genderIcon.getContext(),
                        viewModelGenderInt2Equals2 ? R.drawable.common_female_ic_new : R.drawable.common_male_ic_new);
            } else {
                genderDrawable = null;
            }

            if ((dirtyFlags & 0x28100L) != 0) {
                LiveData<String> viewModel0AvatarUrl = ViewModel != null ? ViewModel.getAvatarUrl() : null;
                updateLiveDataRegistration(8, viewModel0AvatarUrl);
                // blurTop is visible only when StringChecks.isPresent accepts the avatar URL.
                viewModelAvatarUrlValid = StringChecks.isPresent(viewModel0AvatarUrl != null ? viewModel0AvatarUrl.getValue() : null);
            } else {
                viewModelAvatarUrlValid = false;
            }

            if ((dirtyFlags & 0x28200L) != 0) {
                LiveData<String> viewModel0ImageUrl = ViewModel != null ? ViewModel.getImageUrl() : null;
                updateLiveDataRegistration(9, viewModel0ImageUrl);
                viewModelImageUrl = viewModel0ImageUrl != null ? viewModel0ImageUrl.getValue() : null;
            } else {
                viewModelImageUrl = null;
            }

            // The tags mask also carries the public bit 0x10, so a public change re-checks tags as
            // well.
            long tagsFlags = dirtyFlags & 0x28410L;
            if (tagsFlags != 0) {
                LiveData<List<NpcTagItem>> viewModel0Tags = ViewModel != null ? ViewModel.getTags() : null;
                updateLiveDataRegistration(10, viewModel0Tags);
                // A null list gives viewModelTagsNotEmpty true, because isEmpty() is only
                // consulted on a non-null list; only a non-null empty list gives false.
                viewModelTags = viewModel0Tags != null ? viewModel0Tags.getValue() : null;
                // read !ViewModel.tags.getValue().isEmpty()
                viewModelTagsNotEmpty = !(viewModelTags != null ? viewModelTags.isEmpty() : false);
                if (tagsFlags != 0) {
                    // Bit 0x200000 requests the publicNpc read further down; the empty branch sets
                    // 0x100000 and leaves isPublicNpc to be cleared later.
                    if (viewModelTagsNotEmpty) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                viewModelTags = null;
                viewModelTagsNotEmpty = false;
            }

            // 0x29888 adds ready (0x8), locked (0x80) and enabled (0x800) to tagCount's own bit,
            // because the ready, lock and settings results are all gated on tagCount being above
            // zero; a null count unboxes to 0.
            if ((dirtyFlags & 0x29888L) != 0) {
                LiveData<Integer> viewModel0TagCount = ViewModel != null ? ViewModel.getTagCount() : null;
                updateLiveDataRegistration(12, viewModel0TagCount);
                // read ViewModel.tagCount.getValue() > 0
                hasTagCount = ViewDataBinding.safeUnbox(
                        viewModel0TagCount != null ? viewModel0TagCount.getValue() : null) > 0;
                // When hasTagCount holds, bit 0x80000 tells the later block to read ready;
                // otherwise 0x40000 is set and ready is not read.
                if ((dirtyFlags & 0x29808L) != 0) {
                    if (hasTagCount) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Bits 0x2000000 and 0x20000000 request reading locked and its inverse; both stay
                // unset when tagCount is 0 or less.
                if ((dirtyFlags & 0x29080L) != 0) {
                    if (hasTagCount) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                hasTagCount = false;
            }

            // toneText feeds hintText, not a view of its own.
            if ((dirtyFlags & 0x2a000L) != 0) {
                LiveData<String> viewModel0ToneText = ViewModel != null ? ViewModel.getToneText() : null;
                updateLiveDataRegistration(13, viewModel0ToneText);
                viewModelToneText = viewModel0ToneText != null ? viewModel0ToneText.getValue() : null;
            } else {
                viewModelToneText = null;
            }

            if ((dirtyFlags & 0x2c000L) != 0) {
                LiveData<String> viewModel0Title = ViewModel != null ? ViewModel.getTitle() : null;
                updateLiveDataRegistration(14, viewModel0Title);
                viewModelTitle = viewModel0Title != null ? viewModel0Title.getValue() : null;
            } else {
                viewModelTitle = null;
            }
        } else {
            viewModelTitle = null;
            viewModelToneText = null;
            genderDrawable = null;
            viewModelTags = null;
            viewModelTagsNotEmpty = false;
            notLoading = false;
            viewModelSubtitle = null;
            publicNpcText = null;
            viewModelName = null;
            viewModelPublicBoolean = null;
            isPublicNpc = false;
            viewModel0Public = null;
            viewModelImageUrl = null;
            viewModelAvatarUrlValid = false;
            hasHint = false;
            hasTagCount = false;
        }

        int presenterContentWidth;
        // A null presenter gives a width of 0; the value is written only under the same 0x30000
        // mask.
        if ((dirtyFlags & 0x30000L) != 0 && presenter != null) {
            presenterContentWidth = presenter.getContentWidth();
        } else {
            presenterContentWidth = 0;
        }

        boolean notReady;
        // Ready is read only when hasTagCount set 0x80000; notReady is true when ready is false or
        // null.
        if ((dirtyFlags & 0x80000L) != 0) {
            LiveData<Boolean> viewModel0Ready = ViewModel != null ? ViewModel.getReady() : null;
            updateLiveDataRegistration(3, viewModel0Ready);
            notReady = !ViewDataBinding.safeUnbox(viewModel0Ready != null ? viewModel0Ready.getValue() : null);
        } else {
            notReady = false;
        }

        // Re-reads publicNpc when tags are not empty, so a change to tags alone, which leaves
        // publicNpcFlags zero, still gives the tag layout the current public value; with no view
        // model it falls back to whatever was read earlier.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (ViewModel != null) {
                viewModel0Public = ViewModel.getPublicNpc();
            }
            updateLiveDataRegistration(4, viewModel0Public);
            isPublicNpc = ViewDataBinding.safeUnbox(
                    viewModel0Public != null ? viewModel0Public.getValue() : viewModelPublicBoolean);
            if ((dirtyFlags & 0x28010L) != 0) {
                dirtyFlags |= isPublicNpc ? 0x800000L : 0x400000L;
            }
        }

        boolean viewModelLocked;
        boolean viewModelNotLocked;
        // locked is read only when tagCount is above zero; viewModelNotLocked is its inverse,
        // computed only when 0x20000000 was set.
        if ((dirtyFlags & 0x22000000L) != 0) {
            LiveData<Boolean> viewModel0Locked = ViewModel != null ? ViewModel.getLocked() : null;
            updateLiveDataRegistration(7, viewModel0Locked);
            viewModelLocked = ViewDataBinding.safeUnbox(viewModel0Locked != null ? viewModel0Locked.getValue() : null);
            if ((dirtyFlags & 0x20000000L) != 0) {
                viewModelNotLocked = !viewModelLocked;
            } else {
                viewModelNotLocked = false;
            }
        } else {
            viewModelLocked = false;
            viewModelNotLocked = false;
        }

        // Example: tagCount 3 and ready false give notReady true and set 0x8000000, which reads
        // enabled below; tagCount 0 forces notReady false and enabled is not read.
        long readyFlags = dirtyFlags & 0x29808L;
        if (readyFlags != 0) {
            if (!hasTagCount) {
                notReady = false;
            }
            if (readyFlags != 0) {
                if (notReady) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
        } else {
            notReady = false;
        }

        long tagLayoutVisibilityFlags = dirtyFlags & 0x28410L;
        // the tag layout is shown only for a public NPC that has tags
        if (tagLayoutVisibilityFlags == 0 || !viewModelTagsNotEmpty) {
            // Example: publicNpc true with a non-null empty list clears isPublicNpc and hides the
            // tag layout; publicNpc true with two tags keeps it visible.
            isPublicNpc = false;
        }

        // Both lock views hide unless tagCount is above zero; with tagCount 2 and locked true the
        // animation shows and the lock icon hides.
        long lockFlags = dirtyFlags & 0x29080L;
        if (lockFlags != 0) {
            if (!hasTagCount) {
                viewModelLocked = false;
            }
            if (!hasTagCount) {
                viewModelNotLocked = false;
            }
        } else {
            viewModelLocked = false;
            viewModelNotLocked = false;
        }

        boolean notEnabled;
        // enabled is read only on the path tagCount above zero and ready false; notEnabled is its
        // inverse.
        if ((dirtyFlags & 0x8000000L) != 0) {
            LiveData<Boolean> viewModel0Enabled = ViewModel != null ? ViewModel.getEnabled() : null;
            updateLiveDataRegistration(11, viewModel0Enabled);
            notEnabled = !ViewDataBinding.safeUnbox(viewModel0Enabled != null ? viewModel0Enabled.getValue() : null);
        } else {
            notEnabled = false;
        }

        // clRoot receives true only when tagCount is above zero, ready is false and enabled is
        // false; every other combination passes false.
        long settingFlags = dirtyFlags & 0x29808L;
        if (settingFlags == 0 || !notReady) {
            notEnabled = false;
        }

        // Same URL to both images; the two bindImage calls differ only in their first and third
        // boolean arguments.
        if ((dirtyFlags & 0x28200L) != 0) {
            ImageBindingAdapters.bindImage(this.avatarImage, viewModelImageUrl, null, null, false, false, true, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            ImageBindingAdapters.bindImage(this.coverImage, viewModelImageUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
        }
        // Written only when locked, tagCount, the view model or a full refresh changed.
        if (lockFlags != 0) {
            this.loadingAnimation.setVisibility(ViewUtils.visibleOrGone(viewModelLocked));
            this.lockIcon.setVisibility(ViewUtils.visibleOrGone(viewModelNotLocked));
        }
        if ((dirtyFlags & 0x2c000L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x28004L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x2a000L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, viewModelToneText);
        }
        // Visibility follows hint while the text above follows toneText, so the two update
        // independently.
        if ((dirtyFlags & 0x28002L) != 0) {
            this.hintText.setVisibility(ViewUtils.visibleOrGone(hasHint));
        }
        // Runs only on a full refresh, including the first pass queued by the constructor, so
        // listeners and one-time view settings are not re-applied on ordinary changes.
        if ((dirtyFlags & 0x20000L) != 0) {
            BindingAdapters.setWindowTopInset(this.contentLayout, true);
            this.backButton.setOnClickListener(backClickListener);
            this.skipButton.setOnClickListener(skipClickListener);
            BindingAdapters.setOnSingleClick(this.flContent, nextClickListener);
            BindingAdapters.setOnSingleClick(this.tvSubtitle, tagClickListener);
            BindingAdapters.setOnSingleClick(this.clRoot, settingClickListener);
            this.tagLayout.setDisplayContentOnly(true);
        }
        if ((dirtyFlags & 0x28040L) != 0) {
            ImageBindingAdapters.setSrcCompatDrawable(this.genderIcon, genderDrawable);
        }
        // tvTitle shows the public or private string, not the title LiveData.
        if ((dirtyFlags & 0x28010L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, publicNpcText);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            // tvSubtitle, which also carries the openUrl click, is enabled while loading is false
            // or null.
            BindingAdapters.setEnabledState(this.tvSubtitle, notLoading);
        }
        if ((dirtyFlags & 0x28020L) != 0) {
            TextViewBindingAdapter.setText(this.tvHint, viewModelName);
        }
        if ((dirtyFlags & 0x28100L) != 0) {
            this.blurTop.setVisibility(ViewUtils.visibleOrGone(viewModelAvatarUrlValid));
        }
        if (settingFlags != 0) {
            BindingAdapters.setEnabledState(this.clRoot, notEnabled);
        }
        if (tagLayoutVisibilityFlags != 0) {
            this.tagLayout.setVisibility(ViewUtils.visibleOrGone(isPublicNpc));
        }
        // Content width from the presenter; 0 when no presenter is set.
        if ((dirtyFlags & 0x30000L) != 0) {
            ContentOnlyAdapter.setContentWidth(this.tagLayout, presenterContentWidth);
        }
        if ((dirtyFlags & 0x28400L) != 0) {
            // The list goes to bindTags as read, null included, whenever tags, the view model or a
            // full refresh is dirty.
            ListBindingHelper.bindTags(this.tagLayout, viewModelTags);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        boolean stepEnabled;
        // Ids 1 and 2 come from the View.OnClickListener wrappers; a click while no presenter is
        // set does nothing.
        switch(sourceId) {
            case 1: {
                stepEnabled = (primaryModel) != (null);
                if (stepEnabled) {

                    primaryModel.onBackClick();
                }
                break;
            }
            case 2: {
                stepEnabled = (primaryModel) != (null);
                if (stepEnabled) {

                    primaryModel.onDestroyView();
                }
                break;
            }
        }
    }
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        boolean stepEnabled;
        boolean primaryModelBooleanFalse;
        // Ids 3 and 5 need a presenter, while id 4 needs only a view model, so the settings click
        // works even before a presenter is bound.
        switch(sourceId) {
            case 3: {
                stepEnabled = (primaryModel) != (null);
                if (stepEnabled) {

                    primaryModel.previewImage();
                }
                break;
            }
            case 4: {
                primaryModelBooleanFalse = (secondaryModel) != (null);
                if (primaryModelBooleanFalse) {

                    secondaryModel.onSettingClick(true);
                }
                break;
            }
            case 5: {
                stepEnabled = (primaryModel) != (null);
                if (stepEnabled) {

                    primaryModel.openUrl();
                }
                break;
            }
        }
    }
}
