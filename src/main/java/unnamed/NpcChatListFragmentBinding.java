/*
 * Abstract data binding for the npc_chat_list_fragment layout. It holds the layout's views,
 * received once through the constructor, and two bindable variables, viewModel and handler, whose
 * setters a subclass implements. Every bind and inflate overload ends in bind(view, component),
 * which asks ViewDataBinding.bind for that layout's binding and casts it to this type. Overloads
 * without a component use DataBindingUtil's default component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.ui.view.CommonLoadingButton;
import com.garsaren.glow.common.ui.view.GlowGradientBorderButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class NpcChatListFragmentBinding extends ViewDataBinding {

    @NonNull
    public final CommonLoadingButton loadingButton;
    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout easeLoginFailedView;

    /**
     * getViewModel returns this field as stored; it starts null, and the abstract setViewModel is
     * the declared way to change it.
     */
    @Bindable
    public NpcChatListViewModel viewModel;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout emptyLyt;

    @NonNull
    public final TextView statusText;

    /**
     * Typed as ThemedChatListFragment and returned as stored by getHandler; the abstract setter
     * names its parameter clickHandler.
     */
    @Bindable
    public ThemedChatListFragment handler;

    @NonNull
    public final GlowGradientBorderButton feedbackBtn;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLyt;

    @NonNull
    public final FrameLayout easeLoginLoading;

    /**
     * Each view is stored as given, with no null check here, and _localFieldCount goes unchanged
     * to ViewDataBinding.
     */
    public NpcChatListFragmentBinding(Object _bindingComponent,
                                      View _root,
                                      int _localFieldCount,
                                      CommonLoadingButton loadingButton,
                                      TextView titleText,
                                      LinearLayout easeLoginFailedView,
                                      ConstraintLayout rootLayout,
                                      FrameLayout emptyLyt,
                                      TextView statusText,
                                      GlowGradientBorderButton feedbackBtn,
                                      RecyclerView recyclerView,
                                      SmartRefreshLayout smartRefreshLyt,
                                      FrameLayout easeLoginLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingButton = loadingButton;
        this.titleText = titleText;
        this.easeLoginFailedView = easeLoginFailedView;
        this.rootLayout = rootLayout;
        this.emptyLyt = emptyLyt;
        this.statusText = statusText;
        this.feedbackBtn = feedbackBtn;
        this.recyclerView = recyclerView;
        this.smartRefreshLyt = smartRefreshLyt;
        this.easeLoginLoading = easeLoginLoading;
    }

    public static NpcChatListFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NpcChatListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding found for the view is of another type.
        return (NpcChatListFragmentBinding) ViewDataBinding.bind(component, view, R.layout.npc_chat_list_fragment);
    }

    @NonNull
    public static NpcChatListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NpcChatListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NpcChatListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflating with attachToRoot false still lets a non-null root supply layout params. The
        // view is added to root by hand only when attachToRoot is true and root is non-null, so a
        // null root leaves it detached.
        View view = inflater.inflate(R.layout.npc_chat_list_fragment, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view, component);
    }

    @Deprecated
    @NonNull
    public static NpcChatListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, the inflated view gets no layout params from a parent.
        return bind(inflater.inflate(R.layout.npc_chat_list_fragment, null, false), component);
    }

    public abstract void setViewModel(@Nullable NpcChatListViewModel viewModel);

    @Nullable
    public NpcChatListViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public ThemedChatListFragment getHandler() {
        return handler;
    }

    public abstract void setHandler(@Nullable ThemedChatListFragment clickHandler);
}
