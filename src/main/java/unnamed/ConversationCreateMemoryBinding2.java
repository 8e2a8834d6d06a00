/*
 * Keeps the create-memory page's views in step with a CoverSelectViewModel2 and routes their
 * clicks to a MemoryCreateFragment presenter. Setting either variable, or a change in one of the
 * four observed LiveData, sets a dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under the lock and redraws only the views that depend on them. The list adapter
 * comes from the presenter, and the four click callbacks are attached once, on the full rebind;
 * they read the presenter only when a click arrives.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverResult;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.ui.view.text.GlowEditText;

/**
 * Binding of conversation_create_memory (the create-memory page, MemoryCreateFragment). Views
 * binding_1 .. binding_9 are the nine of {@link ConversationCreateMemoryBinding}; the back button
 * (binding_10), the private switch (binding_11) and the create button (binding_12) are held here.
 * Observed LiveData slots: 0 the private option, 1 whether the title is long enough, 2 the cover
 * result, 3 the title. Dirty bits: 0x1..0x8 the slots, 0x10 viewModel, 0x20 presenter, 0x40 full
 * rebind.
 */
public class ConversationCreateMemoryBinding2 extends ConversationCreateMemoryBinding
        implements ClickHandlerSetter.ActionListener {

    /** Longest title the page accepts; the counter shows the title's length against it. */
    private static final int TITLE_MAX_LENGTH = 14;

    @Nullable
    private static final SparseIntArray sViewIds = null;

    /**
     * Starts as all ones, so every group counts as dirty until the constructor's invalidateAll
     * replaces it with the full-rebind bit 0x40.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final View backView;
    @NonNull
    private final TextView privateView;
    @NonNull
    private final TextView createView;

    /**
     * The four callbacks are made once in the constructor and reused on each full rebind; their
     * ids 1..4 pick the branch in onItemClick.
     */
    @NonNull
    private final BindingCallback mBackCallback;
    @NonNull
    private final BindingCallback mPrivateCallback;
    @NonNull
    private final BindingCallback mCreateCallback;
    @NonNull
    private final BindingCallback mCoverCallback;

    public ConversationCreateMemoryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 and the views tagged binding_1..binding_12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewIds));
    }

    private ConversationCreateMemoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observed LiveData slots, matching the bits 0x1..0x8 that onFieldChange
        // can set.
        super(bindingComponent, root, 4,
                (TextView) bindings[1],
                (GlowEditText) bindings[2],
                (RoundCornerFrameLayout) bindings[3],
                (RecyclerView) bindings[4],
                (TextView) bindings[5],
                (View) bindings[6],
                (TextView) bindings[7],
                (GlowEditText) bindings[8],
                (Guideline) bindings[9]);
        this.backView = (View) bindings[10];
        this.privateView = (TextView) bindings[11];
        this.createView = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        // Clears the layout tags that mapBindings used to find the views.
        for (int i = 1; i <= 12; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        mBackCallback = new ClickHandlerSetter(this, 1);
        mPrivateCallback = new ClickHandlerSetter(this, 2);
        mCreateCallback = new ClickHandlerSetter(this, 3);
        mCoverCallback = new ClickHandlerSetter(this, 4);
        // Marks a full rebind, so the first executeBindings draws every view and attaches the
        // callbacks made just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x40 alone makes every group in executeBindings run,
            // because each test includes it, either through viewModelChanged (0x50) or through the
            // 0x60 and 0x40 masks.
            mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CoverSelectViewModel2) variable);
            return true;
        } else if (BR.presenter == variableId) {
            setPresenter((MemoryCreateFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CoverSelectViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding's own viewModel property before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable MemoryCreateFragment presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes of slots 0..3 count, and slot i maps to bit 1 << i; for example
        // slot 3, the title, maps to 0x8.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= (1L << localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a change that arrives during the
        // redraw sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CoverSelectViewModel2 viewModel = this.mViewModel;
        MemoryCreateFragment presenter = this.mPresenter;
        // 0x50 is viewModel (0x10) or full rebind (0x40); either one means every LiveData slot
        // must be re-registered against the current view model.
        boolean viewModelChanged = (dirtyFlags & 0x50L) != 0;

        if (viewModelChanged || (dirtyFlags & 0x1L) != 0) {
            LiveData<Boolean> privateOption = viewModel != null ? viewModel.getSelectionEnabledLiveData() : null;
            // Registering null when there is no view model stops observing the LiveData of the
            // previous one.
            updateLiveDataRegistration(0, privateOption);
            // safeUnbox turns a null value into false, so the switch draws unselected until the
            // LiveData holds a value.
            boolean isPrivate = ViewDataBinding.safeUnbox(privateOption != null ? privateOption.getValue() : null);
            BindingAdapters.setSelectedState(this.privateView, isPrivate);
        }
        if (viewModelChanged || (dirtyFlags & 0x2L) != 0) {
            LiveData<Boolean> hasQuery = viewModel != null ? viewModel.getHasQuery() : null;
            updateLiveDataRegistration(1, hasQuery);
            boolean titleLongEnough = ViewDataBinding.safeUnbox(hasQuery != null ? hasQuery.getValue() : null);
            BindingAdapters.setSelectedState(this.createView, titleLongEnough);
        }
        if (viewModelChanged || (dirtyFlags & 0x4L) != 0) {
            LiveData<MessagesToCoverResult> coverResult = viewModel != null ? viewModel.getCoverResult() : null;
            updateLiveDataRegistration(2, coverResult);
            MessagesToCoverResult result = coverResult != null ? coverResult.getValue() : null;
            // A null result and an empty message list both count as no cover; for example, zero
            // messages shows the empty text and hides the list.
            boolean hasCover = result != null && !result.getMessages().isEmpty();
            this.emptyText.setVisibility(ViewUtils.visibleOrGone(!hasCover));
            this.memoryList.setVisibility(ViewUtils.visibleOrGone(hasCover));
        }
        if (viewModelChanged || (dirtyFlags & 0x8L) != 0) {
            LiveData<String> title = viewModel != null ? viewModel.getQueryLiveData() : null;
            updateLiveDataRegistration(3, title);
            String titleText = title != null ? title.getValue() : null;
            // A null or unset title counts as length 0; a five-character title gives "5/14".
            int length = titleText != null ? titleText.length() : 0;
            TextViewBindingAdapter.setText(this.counterText, length + "/" + TITLE_MAX_LENGTH);
        }
        // 0x60 is presenter (0x20) or full rebind; the adapter depends only on the presenter, not
        // on the view model.
        if ((dirtyFlags & 0x60L) != 0) {
            RecyclerView.Adapter<?> adapter = presenter != null ? presenter.getAdapter() : null;
            // An adapter that is already in place is not handed to the list again.
            if (this.memoryList.getAdapter() != adapter) {
                this.memoryList.setAdapter(adapter);
            }
        }
        // Attached only on the full rebind. The callbacks look up the presenter at click time, so
        // later setPresenter calls need no new listeners.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setOnSingleClick(this.backView, mBackCallback);
            BindingAdapters.setOnSingleClick(this.privateView, mPrivateCallback);
            BindingAdapters.setOnSingleClick(this.createView, mCreateCallback);
            BindingAdapters.setOnSingleClick(this.contentContainer, mCoverCallback);
        }
    }

    /** 1 back (exit dialog), 2 private switch, 3 create, 4 cover editor; nothing without a presenter. */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // Read once into a local, so the null check and the call use the same presenter.
        MemoryCreateFragment presenter = this.mPresenter;
        if (presenter == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                presenter.showExitDialogOrFinish();
                break;
            case 2:
                presenter.togglePrivateOption();
                break;
            case 3:
                presenter.submit();
                break;
            case 4:
                presenter.openCoverEditor();
                break;
            default:
                break;
        }
    }
}
