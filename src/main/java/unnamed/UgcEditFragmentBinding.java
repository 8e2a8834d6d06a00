package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_edit_fragment, the crop page: holds the crop container, forwards cancel and done
 * to the bound {@link UgcEditFragment} (closePage, cropAndSave) and shows the busy indicator while
 * the fragment's view model reports a {@link LoadingState}.
 */
public class UgcEditFragmentBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /** Where the crop fragment is placed. */
    @NonNull
    public final FrameLayout ugcEditContainer;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView doneTv;
    @NonNull
    public final ProgressBar loadingPb;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private UgcEditFragment mFragment;

    // bit 0: loading state changed, bit 1: fragment changed, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener cancelListener;
    @NonNull
    private final View.OnClickListener doneListener;

    public UgcEditFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private UgcEditFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed field: the view model's loading state.
        super(component, root, 1);
        this.rootLayout = (FrameLayout) bindings[0];
        this.ugcEditContainer = (FrameLayout) bindings[1];
        this.cancelTv = (TextView) bindings[2];
        this.doneTv = (TextView) bindings[3];
        this.loadingPb = (ProgressBar) bindings[4];
        this.rootLayout.setTag(null);
        this.ugcEditContainer.setTag(null);
        this.cancelTv.setTag(null);
        this.doneTv.setTag(null);
        this.loadingPb.setTag(null);
        this.setRootTag(root);
        this.cancelListener = new ClickCallbackListener(this, 1);
        this.doneListener = new ClickCallbackListener(this, 2);
        this.invalidateAll();
    }

    @NonNull
    public static UgcEditFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_edit_fragment, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_edit_fragment. Builds the binding directly, so it
     * works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcEditFragmentBinding bind(@NonNull View view) {
        return new UgcEditFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that receives the clicks and whose loading state is shown. */
    public void setFragment(@Nullable UgcEditFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public UgcEditFragment getFragment() {
        return mFragment;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        UgcEditFragment fragment = this.mFragment;
        if (fragment == null) {
            return;
        }
        if (sourceId == 1) {
            fragment.closePage();
        } else if (sourceId == 2) {
            fragment.cropAndSave();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UgcEditFragment fragment = this.mFragment;
        MutableLiveData<ContentBase> loadingState = fragment != null ? fragment.getViewModel().getLoadingState() : null;
        if ((dirtyFlags & 6L) != 0L) {
            updateLiveDataRegistration(0, loadingState);
        }
        if ((dirtyFlags & 7L) != 0L) {
            boolean busy = loadingState != null && loadingState.getValue() instanceof LoadingState;
            this.loadingPb.setVisibility(ViewUtils.visibleOrGone(busy));
            // No second crop request while one runs.
            this.doneTv.setEnabled(!busy);
        }
        if ((dirtyFlags & 4L) != 0L) {
            this.cancelTv.setOnClickListener(this.cancelListener);
            this.doneTv.setOnClickListener(this.doneListener);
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
        // Field 0 is the loading state; a change of it rebinds the busy indicator.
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
