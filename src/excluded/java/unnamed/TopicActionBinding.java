/*
 * Data-binding class for a banner card. It maps the inflated views into fields, then pushes a
 * BannerItem's cover, title, avatar, name and hash tag, plus a BannerViewHolder's click handlers,
 * into those views. setItem and setPresenter store the variable, set a dirty bit and request a
 * rebind. executeBindings then reads and clears the bits under the object's lock and updates only
 * the views whose inputs changed. An included origin-tag binding is observed as field 0, and its
 * changes set bit 1.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.util.R;

public class TopicActionBinding extends BaseDataBinding implements ClickCallbackListener.ClickCallback {

    /**
     * Describes 13 bound slots: the view at index 1 includes common_origin_tag_layout, whose
     * binding goes into slot 8.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES;
    /**
     * Maps view IDs to slots 9-12 for views found by ID rather than by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first presenter bind and reused after that.
     */
    private ClickListener clickHandler;
    /**
     * Bits for pending work: 1 means the included layout changed, 2 the item, 4 the presenter, and
     * 8 a full rebind requested by invalidateAll.
     */
    private long mDirtyFlags;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final ConstraintLayout constraintLayout;
    @Nullable
    private final View.OnClickListener mCallback;

    public static class ClickListener implements View.OnClickListener {
        private BannerViewHolder presenter;

        /**
         * Returns null for a null holder, which leaves the target view with no listener.
         */
        public ClickListener bind(BannerViewHolder bannerViewHolder) {
            this.presenter = bannerViewHolder;
            return bannerViewHolder == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onItemClick(view);
        }
    }

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(13);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"common_origin_tag_layout"}, new int[]{8}, new int[]{R.layout.common_origin_tag_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garsaren.glow.business.topic.impl.R.id.topicActionBarrier, 9);
        sViewsWithIds.put(com.garsaren.glow.business.topic.impl.R.id.bannerIvContainer, 10);
        sViewsWithIds.put(com.garsaren.glow.business.topic.impl.R.id.topicCommentLyt, 11);
        sViewsWithIds.put(com.garsaren.glow.business.topic.impl.R.id.topicDotIv, 12);
    }

    public TopicActionBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a 13-element array with views and the included binding, and the
        // private constructor unpacks it by slot index.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 13, INCLUDES, sViewsWithIds));
    }

    private TopicActionBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Array indices here must match the slots set up in the static block; for example, slot 10
        // is the bannerIvContainer view.
        super(dataBindingComponent, view, 1, (ImageView) objArr[5], (RoundCornerFrameLayout) objArr[10], (Barrier) objArr[9], (ConstraintLayout) objArr[11], (TextView) objArr[4], (ImageView) objArr[12], (ImageView) objArr[3], (ImageView) objArr[6], (TextView) objArr[7], (StateObservable) objArr[8], (TextView) objArr[2]);
        // invalidateAll below then sets exactly bit 8. Both masks in executeBindings include bit
        // 8, so the first pass still binds every view.
        this.mDirtyFlags = -1L;
        // Clearing the tags that mapBindings used to find the views leaves them free for other
        // use.
        this.bannerIv.setTag(null);
        this.cardView = (CardView) objArr[0];
        this.cardView.setTag(null);
        this.constraintLayout = (ConstraintLayout) objArr[1];
        this.constraintLayout.setTag(null);
        this.titleTv.setTag(null);
        this.actionIv.setTag(null);
        this.avatarIv.setTag(null);
        this.npcNameTv.setTag(null);
        // Registers the included binding as a child, so it is tracked together with this one.
        setContainedBinding(this.originTagLayout);
        this.hashTagTv.setTag(null);
        setRootTag(view);
        this.mCallback = new ClickCallbackListener(this, 1);
        invalidateAll();
    }

    /**
     * Only the all-properties id (BR._all) counts; it sets bit 1 and reports the change. Bit 1
     * starts no view updates here, because executeBindings forwards it through executeBindingsOn.
     */
    private boolean onChangeIncludedBinding(StateObservable stateObservable, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void onClick(int i, View view) {
        BannerViewHolder bannerViewHolder = this.presenter;
        boolean z = bannerViewHolder != null;
        if (z) {
            bannerViewHolder.openTopic();
        }
    }

    @Override
    public void executeBindings() {
        String coverUrl;
        boolean titleVisible;
        String hashTag;
        String npcName;
        String title;
        String npcAvatarUrl;
        long dirtyFlags;
        // Reading and clearing the bits together under the lock keeps bits set by concurrent
        // setters for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BannerItem bannerItem = this.item;
        BannerViewHolder bannerViewHolder = this.presenter;
        // Mask 10 means the item (2) or a full rebind (8) is pending.
        long itemFlags = dirtyFlags & 10;
        if (itemFlags != 0) {
            if (bannerItem != null) {
                npcName = bannerItem.getNpcName();
                hashTag = bannerItem.getHashTag();
                npcAvatarUrl = bannerItem.getNpcAvatarUrl();
                title = bannerItem.getTitle();
                coverUrl = bannerItem.getCoverUrl();
            } else {
                coverUrl = null;
                npcName = null;
                hashTag = null;
                npcAvatarUrl = null;
                title = null;
            }
            // The title is visible unless it is an empty string; a null title or null item still
            // counts as visible.
            titleVisible = !(title != null ? title.isEmpty() : false);
        } else {
            // These defaults are never applied, because the view updates below also require
            // itemFlags.
            coverUrl = null;
            titleVisible = false;
            npcName = null;
            hashTag = null;
            npcAvatarUrl = null;
            title = null;
        }
        // Mask 12 means the presenter (4) or a full rebind (8) is pending.
        long presenterFlags = dirtyFlags & 12;
        ClickListener bind = null;
        // A null presenter leaves bind as null, so actionIv's listener is cleared below.
        if (presenterFlags != 0 && bannerViewHolder != null) {
            ClickListener listener = this.clickHandler;
            if (listener == null) {
                listener = new ClickListener();
                this.clickHandler = listener;
            }
            bind = listener.bind(bannerViewHolder);
        }
        if (itemFlags != 0) {
            ImageBindingAdapters.bindImage(this.bannerIv, coverUrl, null, null, false, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            this.titleTv.setVisibility(ViewUtils.visibleOrGone(titleVisible));
            TextViewBindingAdapter.setText(this.titleTv, title);
            ImageBindingAdapters.bindImage(this.avatarIv, npcAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            TextViewBindingAdapter.setText(this.npcNameTv, npcName);
            TextViewBindingAdapter.setText(this.hashTagTv, hashTag);
        }
        // Fixed wiring that runs only on a full rebind: the card click callback and an origin tag
        // that is always shown as Official.
        if ((8 & dirtyFlags) != 0) {
            this.cardView.setOnClickListener(this.mCallback);
            this.originTagLayout.setShowTag(true);
            this.originTagLayout.setTagType(OriginTagType.Official);
        }
        if (presenterFlags != 0) {
            this.actionIv.setOnClickListener(bind);
        }
        // Runs every time, so the included binding's pending changes, including those behind bit
        // 1, are applied.
        executeBindingsOn(this.originTagLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are also pending when the included binding has its own work.
        if (this.originTagLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 8 alone makes both masks in executeBindings
            // apply.
            this.mDirtyFlags = 8;
        }
        this.originTagLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setItem(@Nullable BannerItem bannerItem) {
        this.item = bannerItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Lets observers of this binding's item property see the change.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable BannerViewHolder bannerViewHolder) {
        this.presenter = bannerViewHolder;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeIncludedBinding((StateObservable) obj, i2);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner down to the included binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.originTagLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.item == i) {
            setItem((BannerItem) obj);
        } else if (BR.presenter != i) {
            return false;
        } else {
            setPresenter((BannerViewHolder) obj);
        }
        return true;
    }
}
