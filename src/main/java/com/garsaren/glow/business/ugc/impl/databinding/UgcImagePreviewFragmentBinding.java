/*
 * Keeps the preview page's controls in step with the fragment given to setFragment through a
 * four-bit dirty mask. setFragment, invalidateAll and onFieldChange set bits and ask for a rebind.
 * executeBindings takes and clears the mask, then redoes only the blocks whose mask test hits. The
 * fragment's two LiveData are registered as observed fields 0 and 1, so a change of either comes
 * back through onFieldChange as one bit. The three buttons share ClickCallbackListener objects
 * built with this binding as callback, and onClick reads the fragment at tap time to pick the
 * action by id.
 */
package com.garsaren.glow.business.ugc.impl.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.ugc.impl.R;

import unnamed.ClickCallbackListener;
import unnamed.ImagePreviewFragment;

/**
 * Binding of ugc_image_preview_fragment: the pager of a private gallery's pictures with a back
 * button, a "page / count" indicator that follows the fragment's currentPositionLiveData, and
 * delete and save buttons; the delete button is dimmed while the fragment's canDeleteLiveData is
 * false (it stays tappable, so the fragment can tell why nothing is deleted).
 */
public class UgcImagePreviewFragmentBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Ids the three click listeners carry; onClick switches on them.
     */
    private static final int CLICK_BACK = 1;
    private static final int CLICK_DELETE = 2;
    private static final int CLICK_SAVE = 3;

    @NonNull
    public final ViewPager2 previewPager;
    @NonNull
    public final ImageView ugcImagePreviewBackIv;
    @NonNull
    public final TextView ugcImagePreviewIndexTv;
    @NonNull
    public final TextView ugcImagePreviewDeleteTv;
    @NonNull
    public final TextView ugcImagePreviewSaveTv;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private ImagePreviewFragment mFragment;

    // bit 0: position changed, bit 1: canDelete changed, bit 2: fragment changed, bit 3: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener backClick;
    @NonNull
    private final View.OnClickListener deleteClick;
    @NonNull
    private final View.OnClickListener saveClick;

    public UgcImagePreviewFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..5 the views tagged binding_1..binding_5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, INCLUDES, sViewsWithIds));
    }

    private UgcImagePreviewFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Two observed fields: the fragment's currentPositionLiveData (0) and canDeleteLiveData (1).
        super(component, root, 2);
        this.rootLayout = (FrameLayout) bindings[0];
        this.previewPager = (ViewPager2) bindings[1];
        this.ugcImagePreviewBackIv = (ImageView) bindings[2];
        this.ugcImagePreviewIndexTv = (TextView) bindings[3];
        this.ugcImagePreviewDeleteTv = (TextView) bindings[4];
        this.ugcImagePreviewSaveTv = (TextView) bindings[5];
        // The tags only served mapBindings to find the views; clearing them leaves each view's tag
        // free.
        this.rootLayout.setTag(null);
        this.previewPager.setTag(null);
        this.ugcImagePreviewBackIv.setTag(null);
        this.ugcImagePreviewIndexTv.setTag(null);
        this.ugcImagePreviewDeleteTv.setTag(null);
        this.ugcImagePreviewSaveTv.setTag(null);
        this.setRootTag(root);
        // Built once and reused on every full rebind, so the buttons never get fresh listener
        // objects.
        this.backClick = new ClickCallbackListener(this, CLICK_BACK);
        this.deleteClick = new ClickCallbackListener(this, CLICK_DELETE);
        this.saveClick = new ClickCallbackListener(this, CLICK_SAVE);
        // Replaces the initial all-ones mask with the full-rebind bit, which still selects every
        // block in executeBindings because each mask there includes 8.
        this.invalidateAll();
    }

    @NonNull
    public static UgcImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_image_preview_fragment, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_image_preview_fragment. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcImagePreviewFragmentBinding bind(@NonNull View view) {
        return new UgcImagePreviewFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that owns the pictures and handles the buttons. */
    public void setFragment(@Nullable ImagePreviewFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // Bit 4 makes the next pass re-register both LiveData and redo the index text and the
            // delete alpha, but not the click listeners.
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ImagePreviewFragment getFragment() {
        return mFragment;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ImagePreviewFragment fragment = this.mFragment;
        // Taps before setFragment, or after it was set to null, do nothing.
        if (fragment == null) {
            return;
        }
        switch (sourceId) {
            case CLICK_BACK:
                fragment.closeSelf();
                break;
            case CLICK_DELETE:
                fragment.onClickDelete();
                break;
            case CLICK_SAVE:
                fragment.checkPermissionAndSave();
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that lands during the pass sets fresh
            // bits and is picked up by a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ImagePreviewFragment fragment = this.mFragment;
        // Mask 12 (fragment or full): re-points fields 0 and 1 at the current fragment's LiveData,
        // or drops both observations when the fragment is null.
        if ((dirtyFlags & 12L) != 0L) {
            updateLiveDataRegistration(0, fragment != null ? fragment.getCurrentPositionLiveData() : null);
            updateLiveDataRegistration(1, fragment != null ? fragment.getCanDeleteLiveData() : null);
        }
        // Mask 13: a position change, a new fragment or a full rebind.
        if ((dirtyFlags & 13L) != 0L) {
            // "3/7" for the third of seven pictures; nothing while there are no pictures.
            String index = "";
            if (fragment != null) {
                int count = fragment.getImageList().size();
                Integer position = fragment.getCurrentPositionLiveData().getValue();
                if (count > 0) {
                    // The position is clamped into 0..count-1 before adding one: with 7 pictures,
                    // a null or negative position gives 1/7 and a position of 10 gives 7/7.
                    int shown = Math.min(Math.max(position != null ? position : 0, 0), count - 1) + 1;
                    index = shown + "/" + count;
                }
            }
            this.ugcImagePreviewIndexTv.setText(index);
        }
        // Mask 14: only an explicit false dims the button, so a null value or a missing fragment
        // leaves it at full opacity.
        if ((dirtyFlags & 14L) != 0L) {
            Boolean canDelete = fragment != null ? fragment.getCanDeleteLiveData().getValue() : null;
            this.ugcImagePreviewDeleteTv.setAlpha(Boolean.FALSE.equals(canDelete) ? 0.4f : 1f);
        }
        // Listeners are set only on a full rebind; they need no fragment because onClick looks it
        // up when tapped.
        if ((dirtyFlags & 8L) != 0L) {
            this.ugcImagePreviewBackIv.setOnClickListener(this.backClick);
            this.ugcImagePreviewDeleteTv.setOnClickListener(this.deleteClick);
            this.ugcImagePreviewSaveTv.setOnClickListener(this.saveClick);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones mask before the constructor's
            // invalidateAll.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The next pass redoes every block, since each mask in executeBindings includes 8.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is currentPositionLiveData, field 1 canDeleteLiveData.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (localFieldId == 1) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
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
