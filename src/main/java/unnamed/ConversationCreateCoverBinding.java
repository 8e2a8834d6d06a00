package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_create_cover, the page that picks the messages shown on a memory's
 * cover: the close button, the title (a tap clears the selection; dimmed while nothing is
 * selected), the message list and the submit button (enabled only with a selection). The list
 * shows the view model's coverResult through {@link MessageUtils#bindMessages}.
 */
public class ConversationCreateCoverBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView closeTv;
    @NonNull
    public final TextView titleTv;
    /** The messages that may go on the cover. */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView submitTv;

    @Nullable
    private ConversationCreateCoverFragment mFragment;
    @Nullable
    private CoverSelectViewModel mViewModel;

    // bit 0: coverResult, bit 1: hasSelection, bit 2: view model, bit 3: fragment, bit 4: full rebind
    private long dirtyFlags = -1L;

    public ConversationCreateCoverBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private ConversationCreateCoverBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Two observed LiveData: coverResult (0) and hasSelection (1).
        super(component, root, 2);
        this.closeTv = (TextView) bindings[1];
        this.titleTv = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.submitTv = (TextView) bindings[4];
        for (int i = 0; i < 5; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ConversationCreateCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.conversation_create_cover, parent, attachToParent));
    }

    @NonNull
    public static ConversationCreateCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from conversation_create_cover. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static ConversationCreateCoverBinding bind(@NonNull View view) {
        return new ConversationCreateCoverBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that gives the list adapter and receives the clicks. */
    public void setFragment(@Nullable ConversationCreateCoverFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Nullable
    public ConversationCreateCoverFragment getFragment() {
        return mFragment;
    }

    /** Sets the view model whose messages and selection the page shows. */
    public void setViewModel(@Nullable CoverSelectViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Nullable
    public CoverSelectViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fragment == variableId) {
            this.setFragment((ConversationCreateCoverFragment) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            this.setViewModel((CoverSelectViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field i (0..1) maps to dirty bit 1 << i.
        if (localFieldId < 0 || localFieldId > 1 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CoverSelectViewModel viewModel = this.mViewModel;
        ConversationCreateCoverFragment fragment = this.mFragment;

        // The adapter must be in place before the first messages are bound.
        if ((dirty & (8L | 16L)) != 0L) {
            this.recyclerView.setAdapter(fragment != null ? fragment.getAdapter() : null);
        }
        if ((dirty & (2L | 4L | 16L)) != 0L) {
            LiveData<Boolean> hasSelection = viewModel != null ? viewModel.getHasSelection() : null;
            this.updateLiveDataRegistration(1, hasSelection);
            boolean selected = hasSelection != null && Boolean.TRUE.equals(hasSelection.getValue());
            this.submitTv.setEnabled(selected);
            this.submitTv.setAlpha(selected ? 1.0F : 0.34F);
            this.titleTv.setAlpha(selected ? 1.0F : 0.34F);
        }
        if ((dirty & (1L | 4L | 8L | 16L)) != 0L) {
            LiveData<ConversationListState> coverResult = viewModel != null ? viewModel.getCoverResult() : null;
            this.updateLiveDataRegistration(0, coverResult);
            ConversationListState state = coverResult != null ? coverResult.getValue() : null;
            MessageUtils.bindMessages(this.recyclerView, state,
                    fragment != null ? fragment.getListLoadedCallback() : null);
        }
        // Listeners are attached on a full rebind; they read the fragment and view model at click time.
        if ((dirty & 16L) != 0L) {
            this.closeTv.setOnClickListener(new ClickCallbackListener(this, 1));
            this.titleTv.setOnClickListener(new ClickCallbackListener(this, 2));
            this.submitTv.setOnClickListener(new ClickCallbackListener(this, 3));
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1:
                if (this.mFragment != null) {
                    this.mFragment.finishActivity();
                }
                break;
            case 2:
                if (this.mViewModel != null) {
                    this.mViewModel.clearSelection();
                }
                break;
            case 3:
                if (this.mFragment != null) {
                    this.mFragment.submitCoverResult();
                }
                break;
            default:
                break;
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
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }
}
