package unnamed;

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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.view.DrawerLayout;

/**
 * Binding of conversation_container_fragment: the drawer layout of the conversation page, its
 * background image, the container of the conversation feed and the container of the side panel.
 * The fragment and view model are kept for the fragment's code; no view reads them.
 */
public class ConversationContainerFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageView conversationBgIv;
    @NonNull
    public final FrameLayout subFragmentContainer;
    @NonNull
    public final FrameLayout drawerFragmentContainer;

    @Nullable
    private Fragment mFragment;
    @Nullable
    private ViewModel mViewModel;

    private long dirtyFlags = -1L;

    public ConversationContainerFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root drawer layout, slots 1..3 the views tagged binding_1..binding_3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, sViewsWithIds));
    }

    private ConversationContainerFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.conversationBgIv = (ImageView) bindings[1];
        this.subFragmentContainer = (FrameLayout) bindings[2];
        this.drawerFragmentContainer = (FrameLayout) bindings[3];
        this.drawerLayout.setTag(null);
        this.conversationBgIv.setTag(null);
        this.subFragmentContainer.setTag(null);
        this.drawerFragmentContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Nullable
    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(@Nullable Fragment fragment) {
        this.mFragment = fragment;
    }

    @Nullable
    public ViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // No view expression reads the variables; the views are set up by the fragment.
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
        // No observable fields are tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fragment == variableId) {
            this.setFragment((Fragment) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            this.setViewModel((ViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static ConversationContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return ViewDataBinding.<ConversationContainerFragmentBinding>inflateInternal(inflater,
                R.layout.conversation_container_fragment, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from conversation_container_fragment; a binding already
     * attached to it is returned as is.
     */
    @NonNull
    public static ConversationContainerFragmentBinding bind(@NonNull View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ConversationContainerFragmentBinding) {
            return (ConversationContainerFragmentBinding) existing;
        }
        return new ConversationContainerFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
