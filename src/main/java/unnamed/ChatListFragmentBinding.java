package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.ui.view.CommonLoadingButton;
import com.garsaren.glow.common.ui.view.GlowGradientBorderButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of npc_chat_list_fragment: looks the views up by id and keeps the page's view model and
 * handler. The layout has no binding expressions; the page switches the list, empty, login-failed
 * and loading views itself. The loading spinner turns while its overlay is shown.
 */
public class ChatListFragmentBinding extends NpcChatListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /** Slot of each looked-up view; slot 0 is the root (tagged layout/npc_chat_list_fragment_0). */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.npcChatListLoadingIv, 1);
        sViewsWithIds.put(R.id.npcChatListFailedTv, 2);
        sViewsWithIds.put(R.id.easeLoginFailedView, 3);
        sViewsWithIds.put(R.id.emptyLyt, 4);
        sViewsWithIds.put(R.id.npcChatListEmptyTv, 5);
        sViewsWithIds.put(R.id.feedbackBtn, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.smartRefreshLyt, 8);
        sViewsWithIds.put(R.id.easeLoginLoading, 9);
    }

    // bit 0: view model changed, bit 1: handler changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public ChatListFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, INCLUDES, sViewsWithIds));
    }

    private ChatListFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (CommonLoadingButton) bindings[1],
                (TextView) bindings[2],
                (LinearLayout) bindings[3],
                (ConstraintLayout) bindings[0],
                (FrameLayout) bindings[4],
                (TextView) bindings[5],
                (GlowGradientBorderButton) bindings[6],
                (RecyclerView) bindings[7],
                (SmartRefreshLayout) bindings[8],
                (FrameLayout) bindings[9]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // The spinner only draws while the loading overlay is visible, so it can run from the start.
        this.loadingButton.setLoading(true);
        invalidateAll();
    }

    /** Sets the page's view model; the layout reads nothing from it. */
    @Override
    public void setViewModel(@Nullable NpcChatListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    /** Sets the page that handles clicks. */
    @Override
    public void setHandler(@Nullable ThemedChatListFragment clickHandler) {
        this.handler = clickHandler;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The handler has no BR id; it is set through setHandler only.
        if (BR.viewModel == variableId) {
            setViewModel((NpcChatListViewModel) variable);
            return true;
        }
        return false;
    }
}
