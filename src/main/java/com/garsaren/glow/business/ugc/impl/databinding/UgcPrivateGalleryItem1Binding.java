package com.garsaren.glow.business.ugc.impl.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.garsaren.glow.business.ugc.impl.R;

import unnamed.AvatarPreviewAdapter;
import unnamed.ClickCallbackListener;

/**
 * Binding of ugc_private_gallery_item1: loads the bound item's picture and forwards taps on it to
 * the bound holder.
 */
public class UgcPrivateGalleryItem1Binding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView imageIv;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private AvatarPreviewAdapter.PreviewViewHolder mHandler;
    @Nullable
    private AvatarPreviewAdapter.ImageItem mItem;

    // bit 0: handler changed, bit 1: item changed, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener clickListener;

    public UgcPrivateGalleryItem1Binding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slot 1 the picture tagged binding_1.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDES, sViewsWithIds));
    }

    private UgcPrivateGalleryItem1Binding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.imageIv = (ImageView) bindings[1];
        this.rootLayout.setTag(null);
        this.imageIv.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

    @NonNull
    public static UgcPrivateGalleryItem1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_private_gallery_item1, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_private_gallery_item1. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcPrivateGalleryItem1Binding bind(@NonNull View view) {
        return new UgcPrivateGalleryItem1Binding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the holder that receives taps on the picture. */
    public void setHandler(@Nullable AvatarPreviewAdapter.PreviewViewHolder handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public AvatarPreviewAdapter.PreviewViewHolder getHandler() {
        return mHandler;
    }

    /** Sets the gallery item whose picture is shown. */
    public void setItem(@Nullable AvatarPreviewAdapter.ImageItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public AvatarPreviewAdapter.ImageItem getItem() {
        return mItem;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        AvatarPreviewAdapter.PreviewViewHolder handler = this.mHandler;
        if (handler != null) {
            handler.onClick(view);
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
            AvatarPreviewAdapter.ImageItem item = this.mItem;
            String url = item != null ? item.getImgUrl() : null;
            // A missing url clears the picture, so a reused row never shows an old one.
            if (url == null || url.isEmpty()) {
                Glide.with(this.imageIv).clear(this.imageIv);
                this.imageIv.setImageDrawable(null);
            } else {
                Glide.with(this.imageIv).load(url).centerCrop().into(this.imageIv);
            }
        }
        if ((dirtyFlags & 4L) != 0L) {
            this.imageIv.setOnClickListener(this.clickListener);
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
        // Variables are set through setHandler and setItem only.
        return false;
    }
}
