package com.garsaren.glow.business.ugc.impl.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garsaren.glow.business.ugc.impl.R;

import unnamed.ImgWallPreviewFragment;

/**
 * Binding of ugc_image_preview_item: loads the bound fragment's picture, reports the end of the
 * load (success or failure) to its onDrawableLoaded, and hides the progress bar once the
 * fragment's loadedLiveData is true.
 */
public class UgcImagePreviewItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView imageIv;
    @NonNull
    public final ProgressBar loadingPb;
    @NonNull
    private final FrameLayout rootLayout;
    /** The page's root that holds the shown picture; drawn as is when the picture is saved. */
    @NonNull
    public final FrameLayout previewContainer;

    @Nullable
    private ImgWallPreviewFragment mFragment;

    // bit 0: loaded changed, bit 1: fragment changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public UgcImagePreviewItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..2 the views tagged binding_1..binding_2.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, sViewsWithIds));
    }

    private UgcImagePreviewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed field: the fragment's loadedLiveData.
        super(component, root, 1);
        this.rootLayout = (FrameLayout) bindings[0];
        this.previewContainer = this.rootLayout;
        this.imageIv = (ImageView) bindings[1];
        this.loadingPb = (ProgressBar) bindings[2];
        this.rootLayout.setTag(null);
        this.imageIv.setTag(null);
        this.loadingPb.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static UgcImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_image_preview_item, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_image_preview_item. Builds the binding directly,
     * so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcImagePreviewItemBinding bind(@NonNull View view) {
        return new UgcImagePreviewItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page whose picture is shown. */
    public void setFragment(@Nullable ImgWallPreviewFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public ImgWallPreviewFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ImgWallPreviewFragment fragment = this.mFragment;
        if ((dirtyFlags & 6L) != 0L) {
            updateLiveDataRegistration(0, fragment != null ? fragment.getLoadedLiveData() : null);
            String url = fragment != null ? fragment.getImgWallTitle() : null;
            if (url == null || url.isEmpty()) {
                Glide.with(this.imageIv).clear(this.imageIv);
                this.imageIv.setImageDrawable(null);
            } else {
                Glide.with(this.imageIv).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                            @NonNull Target<Drawable> target, boolean isFirstResource) {
                        fragment.getOnDrawableLoaded().invoke(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                            Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        fragment.getOnDrawableLoaded().invoke(resource);
                        return false;
                    }
                }).into(this.imageIv);
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            Boolean loaded = fragment != null ? fragment.getLoadedLiveData().getValue() : null;
            this.loadingPb.setVisibility(Boolean.TRUE.equals(loaded) ? View.GONE : View.VISIBLE);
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
        // Field 0 is loadedLiveData; a change of it rebinds the progress bar.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setFragment only.
        return false;
    }
}
