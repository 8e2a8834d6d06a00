package com.garsaren.glow.business.ugc.impl.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

import unnamed.AvatarDescSource;
import unnamed.UgcNpcFragment;

/**
 * Binding of ugc_npc_fragment, the NPC creation page: exposes the container the step fragments
 * are placed in and holds the page and the flow's view model for the layout.
 */
public class UgcNpcFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /** Where the fragment of the current step is placed. */
    @NonNull
    public final FrameLayout ugcNpcContainer;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private UgcNpcFragment mFragment;
    @Nullable
    private AvatarDescSource mViewModel;

    private long dirtyFlags = -1L;

    public UgcNpcFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slot 1 the container tagged binding_1.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDES, sViewsWithIds));
    }

    private UgcNpcFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.ugcNpcContainer = (FrameLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.ugcNpcContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static UgcNpcFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_npc_fragment, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_npc_fragment. Builds the binding directly, so it
     * works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcNpcFragmentBinding bind(@NonNull View view) {
        return new UgcNpcFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the creation page. */
    public void setFragment(@Nullable UgcNpcFragment fragment) {
        this.mFragment = fragment;
    }

    @Nullable
    public UgcNpcFragment getFragment() {
        return mFragment;
    }

    /** Sets the creation flow's view model. */
    public void setViewModel(@Nullable AvatarDescSource viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public AvatarDescSource getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Nothing in this layout shows the variables; the step fragments bind their own views.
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
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setFragment and setViewModel only.
        return false;
    }
}
