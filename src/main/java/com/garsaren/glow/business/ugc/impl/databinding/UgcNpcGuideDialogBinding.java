/*
 * Wires the portrait-description guide dialog's two buttons to its fragment. Each button gets a
 * listener once, on a full rebind. The listener carries a fixed id (1 for close, 2 for "got it")
 * and calls back into onClick. onClick reads the fragment at tap time, so setting or replacing the
 * fragment later needs no re-wiring.
 */
package com.garsaren.glow.business.ugc.impl.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

import unnamed.ClickCallbackListener;
import unnamed.UgcNpcStep2GuideDialogFragment;

/**
 * Binding of ugc_npc_guide_dialog: forwards the close icon and the "got it" button of the
 * portrait-description guide to the bound {@link UgcNpcStep2GuideDialogFragment}.
 */
public class UgcNpcGuideDialogBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView closeTv;
    @NonNull
    public final TextView okTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private UgcNpcStep2GuideDialogFragment mFragment;

    // bit 0: fragment changed, bit 1: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener closeListener;
    @NonNull
    private final View.OnClickListener okListener;

    public UgcNpcGuideDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..2 the views tagged binding_1..binding_2.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, sViewsWithIds));
    }

    private UgcNpcGuideDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 0 passed here means no observable fields or LiveData slots are tracked by this
        // binding.
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.closeTv = (TextView) bindings[1];
        this.okTv = (TextView) bindings[2];
        // Clearing the binding_N tags the layout put on the views keeps them from being taken for
        // other bindings' tags later.
        this.rootLayout.setTag(null);
        this.closeTv.setTag(null);
        this.okTv.setTag(null);
        this.setRootTag(root);
        // The second argument comes back as sourceId in onClick, so 1 and 2 must match the
        // branches there.
        this.closeListener = new ClickCallbackListener(this, 1);
        this.okListener = new ClickCallbackListener(this, 2);
        // Replaces the -1 initial flags with the full-rebind bit, so the first executeBindings
        // attaches both listeners.
        this.invalidateAll();
    }

    @NonNull
    public static UgcNpcGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_npc_guide_dialog, parent, attachToParent));
    }

    @NonNull
    public static UgcNpcGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, as a dialog content view is usually
        // created.
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from ugc_npc_guide_dialog. Builds the binding directly, so
     * it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcNpcGuideDialogBinding bind(@NonNull View view) {
        return new UgcNpcGuideDialogBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the dialog that receives the clicks. */
    public void setFragment(@Nullable UgcNpcStep2GuideDialogFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // Bit 0 only marks the binding pending until the next pass; executeBindings acts on
            // bit 1 alone, because the listeners already look up mFragment on each tap.
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public UgcNpcStep2GuideDialogFragment getFragment() {
        return mFragment;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        UgcNpcStep2GuideDialogFragment fragment = this.mFragment;
        // Taps that arrive before a fragment is set, or after it is cleared to null, are dropped.
        if (fragment == null) {
            return;
        }
        if (sourceId == 1) {
            fragment.dismissGuide();
        } else if (sourceId == 2) {
            fragment.dismissFromButton();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are read and reset under the lock, so a change marked during this pass is kept
            // for the next one.
            this.dirtyFlags = 0L;
        }
        // The click listeners are attached on a full rebind; they read the fragment at click time.
        if ((dirtyFlags & 2L) != 0L) {
            this.closeTv.setOnClickListener(this.closeListener);
            this.okTv.setOnClickListener(this.okListener);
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
            // Assigns rather than ORs: a full rebind covers everything bit 0 would, so dropping it
            // loses nothing.
            this.dirtyFlags = 2L;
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
        // Variables are set through setFragment only.
        return false;
    }
}
