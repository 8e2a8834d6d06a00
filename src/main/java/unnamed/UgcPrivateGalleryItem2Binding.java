package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean;

/**
 * Binding of ugc_private_gallery_item2: shows the bound group's three pictures (a slot without a
 * picture is hidden) and forwards a tap on picture n (0..2) to the bound holder's bindImage(n).
 */
public class UgcPrivateGalleryItem2Binding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private PreviewGalleryAdapter.PreviewViewHolder mHolder;
    @Nullable
    private PreviewGalleryAdapter.PreviewGroupItem mItem;

    // bit 0: holder changed, bit 1: item changed, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener firstClick;
    @NonNull
    private final View.OnClickListener secondClick;
    @NonNull
    private final View.OnClickListener thirdClick;

    public UgcPrivateGalleryItem2Binding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..3 the pictures tagged binding_1..binding_3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, sViewsWithIds));
    }

    private UgcPrivateGalleryItem2Binding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.firstImage = (ImageView) bindings[1];
        this.secondImage = (ImageView) bindings[2];
        this.thirdImage = (ImageView) bindings[3];
        this.rootLayout.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.setRootTag(root);
        // Source ids are the picture positions.
        this.firstClick = new ClickCallbackListener(this, 0);
        this.secondClick = new ClickCallbackListener(this, 1);
        this.thirdClick = new ClickCallbackListener(this, 2);
        this.invalidateAll();
    }

    @NonNull
    public static UgcPrivateGalleryItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_private_gallery_item2, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_private_gallery_item2. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcPrivateGalleryItem2Binding bind(@NonNull View view) {
        return new UgcPrivateGalleryItem2Binding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the holder that receives taps on the pictures. */
    public void setHolder(@Nullable PreviewGalleryAdapter.PreviewViewHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public PreviewGalleryAdapter.PreviewViewHolder getHolder() {
        return mHolder;
    }

    /** Sets the group whose pictures are shown. */
    public void setItem(@Nullable PreviewGalleryAdapter.PreviewGroupItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public PreviewGalleryAdapter.PreviewGroupItem getItem() {
        return mItem;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PreviewGalleryAdapter.PreviewViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.bindImage(sourceId);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 6L) != 0L) {
            PreviewGalleryAdapter.PreviewGroupItem item = this.mItem;
            TripleHolder<ImgWallBean, ImgWallBean, ImgWallBean> triple = item != null ? item.getTriple() : null;
            showPicture(this.firstImage, triple != null ? triple.getFirst() : null);
            showPicture(this.secondImage, triple != null ? triple.getSecond() : null);
            showPicture(this.thirdImage, triple != null ? triple.getThird() : null);
        }
        if ((dirtyFlags & 4L) != 0L) {
            this.firstImage.setOnClickListener(this.firstClick);
            this.secondImage.setOnClickListener(this.secondClick);
            this.thirdImage.setOnClickListener(this.thirdClick);
        }
    }

    /**
     * Loads [bean]'s picture into [view]; without a bean the slot is cleared and hidden (its space
     * kept), so a short group never shows an old picture.
     */
    static void showPicture(@NonNull ImageView view, @Nullable ImgWallBean bean) {
        String url = bean != null ? bean.getImgUrl() : null;
        if (bean == null) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (url == null || url.isEmpty()) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
        } else {
            Glide.with(view).load(url).centerCrop().into(view);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setHolder and setItem only.
        return false;
    }
}
