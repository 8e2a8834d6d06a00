/*
 * Each rebind is driven by a bitmask of dirty flags. Bits 0..6 mark the seven LiveData slots, 0x80
 * marks a newly set view model, and 0x100 marks a full invalidation. Setters and onFieldChange set
 * bits under the object's lock, then executeBindings takes and clears the mask and redraws only
 * the dirty slots. The three top-bar buttons share this binding as their click listener: each
 * ClickHandlerSetter carries a source id, and onItemClick maps that id to a fragment callback.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_memory_detail: the memory detail page (MemoryDetailFragment) and,
 * inflated on its own, the memory's share image (MemoryDetailShareGenerator). The views are
 * found by id. With a [viewModel] set, the texts follow its LiveData (slots 0..6: title,
 * statistics, content, NPC name, author, topic, NPC avatar); the top bar's back, share and more
 * buttons call the [fragment]'s onRefresh (close), onRetry (share) and onDismiss (menu).
 */
public class ConversationMemoryDetailBinding extends ViewDataBinding implements ClickHandlerSetter.ActionListener {

    /**
     * Maps each view id to its index in the bindings array. Indexes 1..15 must match the casts in
     * the private constructor and stay below the array size 16 passed to mapBindings.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.memoryDetailBackIv, 1);
        sViewIds.put(R.id.memoryDetailShareIv, 2);
        sViewIds.put(R.id.anchorView, 3);
        sViewIds.put(R.id.titleTv, 4);
        sViewIds.put(R.id.statisticsTv, 5);
        sViewIds.put(R.id.contentTv, 6);
        sViewIds.put(R.id.avatarIv, 7);
        sViewIds.put(R.id.npcNameTv, 8);
        sViewIds.put(R.id.userNameTv, 9);
        sViewIds.put(R.id.topicDivider, 10);
        sViewIds.put(R.id.topicIcon, 11);
        sViewIds.put(R.id.topicNameTv, 12);
        sViewIds.put(R.id.recyclerView, 13);
        sViewIds.put(R.id.fragmentContainer, 14);
        sViewIds.put(R.id.watermarkTv, 15);
    }

    /** Closes the page. */
    @NonNull public final View backView;
    /** Shares the memory. */
    @NonNull public final View shareView;
    /** The more button; the page's menu drops down from it. */
    @NonNull public final View anchorView;
    @NonNull public final TextView titleTv;
    /** "N messages · date". */
    @NonNull public final TextView statisticsTv;
    @NonNull public final TextView contentTv;
    /** The NPC's avatar. */
    @NonNull public final ImageView avatarIv;
    @NonNull public final TextView npcNameTv;
    /** The creator ("by NAME"). */
    @NonNull public final TextView userNameTv;
    @NonNull public final View topicDivider;
    @NonNull public final View topicIcon;
    @NonNull public final TextView topicNameTv;
    /** The messages of the share image (the page shows them in [fragmentContainer] instead). */
    @NonNull public final RecyclerView recyclerView;
    /** Holds the page's chat record list. */
    @NonNull public final FrameLayout fragmentContainer;
    /** The sharer's name on the share image. */
    @NonNull public final TextView watermarkTv;

    @Nullable private MemoryDetailFragment mFragment;
    @Nullable private MemoryDetailViewModel mViewModel;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;

    @NonNull private final BindingCallback mBackCallback;
    @NonNull private final BindingCallback mShareCallback;
    @NonNull private final BindingCallback mMoreCallback;

    public ConversationMemoryDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the bindings array size: indexes 1..15 hold the fifteen views, and no field reads
        // index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewIds));
    }

    private ConversationMemoryDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of observable slots, matching the 0..6 range in onFieldChange and the
        // seven registrations in executeBindings.
        super(bindingComponent, root, 7);
        this.backView = (View) bindings[1];
        this.shareView = (View) bindings[2];
        this.anchorView = (View) bindings[3];
        this.titleTv = (TextView) bindings[4];
        this.statisticsTv = (TextView) bindings[5];
        this.contentTv = (TextView) bindings[6];
        this.avatarIv = (ImageView) bindings[7];
        this.npcNameTv = (TextView) bindings[8];
        this.userNameTv = (TextView) bindings[9];
        this.topicDivider = (View) bindings[10];
        this.topicIcon = (View) bindings[11];
        this.topicNameTv = (TextView) bindings[12];
        this.recyclerView = (RecyclerView) bindings[13];
        this.fragmentContainer = (FrameLayout) bindings[14];
        this.watermarkTv = (TextView) bindings[15];
        root.setTag(null);
        setRootTag(root);
        // The ids 1, 2 and 3 come back as sourceId in onItemClick, so they must match its cases.
        mBackCallback = new ClickHandlerSetter(this, 1);
        mShareCallback = new ClickHandlerSetter(this, 2);
        mMoreCallback = new ClickHandlerSetter(this, 3);
        // Sets 0x100 so the first executeBindings also wires the three click handlers.
        invalidateAll();
    }

    @NonNull
    public static ConversationMemoryDetailBinding bind(@NonNull View view) {
        return (ConversationMemoryDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_memory_detail);
    }

    @NonNull
    public static ConversationMemoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationMemoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<ConversationMemoryDetailBinding>inflateInternal(inflater, R.layout.conversation_memory_detail, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public MemoryDetailFragment getFragment() {
        return mFragment;
    }

    /** The page whose top bar callbacks the buttons call; null disables them. */
    public void setFragment(@Nullable MemoryDetailFragment fragment) {
        // No dirty bit and no rebind are needed, because onItemClick reads mFragment at click
        // time.
        this.mFragment = fragment;
        notifyPropertyChanged(BR.fragment);
    }

    @Nullable
    public MemoryDetailViewModel getViewModel() {
        return mViewModel;
    }

    /** The page's state; its values are shown from the next rebind on. */
    public void setViewModel(@Nullable MemoryDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x80 makes dirty() true for every slot, so all seven LiveData values are re-read
            // from the new model.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fragment == variableId) {
            setFragment((MemoryDetailFragment) variable);
            return true;
        } else if (BR.viewModel == variableId) {
            setViewModel((MemoryDetailViewModel) variable);
            return true;
        }
        // Any other variable id is not handled here, which the false return reports.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping pending slot bits; 0x100 still makes dirty() true
            // for every slot, so nothing is skipped.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (BR._all) from slots 0..6 mark the binding dirty; anything else
        // returns false.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 6) {
            return false;
        }
        synchronized (this) {
            // For example, a change to the content LiveData in slot 2 sets bit 0x4.
            mDirtyFlags |= (1L << localFieldId);
        }
        return true;
    }

    private boolean dirty(long flags, int slot) {
        // A slot is dirty if its own bit, 0x80 or 0x100 is set. With flags 0x4, slot 2 is dirty
        // and slot 0 is not. With flags 0x80 or 0x100, all slots are dirty.
        return (flags & (0x180L | (1L << slot))) != 0;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Taking and clearing the mask under the same lock as the setters means a change that
        // arrives during binding sets a fresh bit for the next pass rather than being wiped.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MemoryDetailViewModel vm = this.mViewModel;
        // Without a view model, the slot bits are consumed with no text set and no LiveData
        // observed; setting a model later raises 0x80 and binds everything.
        if (vm != null) {
            if (dirty(flags, 0)) {
                LiveData<String> title = vm.getMemoryTitle();
                // Observes this LiveData in slot 0, so its changes reach onFieldChange with
                // localFieldId 0. The other slots do the same with their own numbers.
                updateLiveDataRegistration(0, title);
                TextViewBindingAdapter.setText(this.titleTv, title.getValue());
            }
            if (dirty(flags, 1)) {
                LiveData<SpannableStringBuilder> statistics = vm.getStatisticsString();
                updateLiveDataRegistration(1, statistics);
                TextViewBindingAdapter.setText(this.statisticsTv, statistics.getValue());
            }
            if (dirty(flags, 2)) {
                LiveData<String> content = vm.getMemoryContent();
                updateLiveDataRegistration(2, content);
                String text = content.getValue();
                TextViewBindingAdapter.setText(this.contentTv, text);
                // Null or empty content hides the text view entirely.
                this.contentTv.setVisibility(ViewUtils.visibleOrGone(text != null && !text.isEmpty()));
            }
            if (dirty(flags, 3)) {
                LiveData<String> npcName = vm.getNpcTitle();
                updateLiveDataRegistration(3, npcName);
                TextViewBindingAdapter.setText(this.npcNameTv, npcName.getValue());
            }
            if (dirty(flags, 4)) {
                LiveData<String> author = vm.getAuthorNameInTopBar();
                updateLiveDataRegistration(4, author);
                TextViewBindingAdapter.setText(this.userNameTv, author.getValue());
            }
            if (dirty(flags, 5)) {
                LiveData<String> topic = vm.getTopicTitle();
                updateLiveDataRegistration(5, topic);
                String topicName = topic.getValue();
                // Only null hides the topic: an empty string still shows the name, icon and
                // divider.
                boolean hasTopic = topicName != null;
                TextViewBindingAdapter.setText(this.topicNameTv, topicName);
                this.topicNameTv.setVisibility(ViewUtils.visibleOrGone(hasTopic));
                this.topicIcon.setVisibility(ViewUtils.visibleOrGone(hasTopic));
                this.topicDivider.setVisibility(ViewUtils.visibleOrGone(hasTopic));
            }
            if (dirty(flags, 6)) {
                LiveData<String> avatar = vm.getNpcAvatar();
                updateLiveDataRegistration(6, avatar);
                String url = avatar.getValue();
                // A null or empty URL leaves whatever image the view already shows.
                if (url != null && !url.isEmpty()) {
                    Glide.with(this.avatarIv).load(url).circleCrop().into(this.avatarIv);
                }
            }
        }
        // Buttons are wired only on full invalidation, not when just the view model changes, and
        // the listeners do not depend on the model.
        if ((flags & 0x100L) != 0) {
            BindingAdapters.setOnSingleClick(this.backView, mBackCallback);
            BindingAdapters.setOnSingleClick(this.shareView, mShareCallback);
            BindingAdapters.setOnSingleClick(this.anchorView, mMoreCallback);
        }
    }

    /** 1 back (close the page), 2 share, 3 more (menu); nothing without a fragment. */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // Read once, so the null check and the call use the same fragment.
        MemoryDetailFragment fragment = this.mFragment;
        if (fragment == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                fragment.onRefresh();
                break;
            case 2:
                fragment.onRetry();
                break;
            case 3:
                fragment.onDismiss();
                break;
            // Ids other than 1..3 do nothing.
            default:
                break;
        }
    }
}
