/*
 * Declares the binding for the conversation_side_function_fragment layout, holding a background
 * ImageView, a ViewPager2, a Guideline and a TabLayout. It also holds two bindable variables, a
 * TopicSharedViewModel and a ConversationSideFunctionFragment. The static bind and inflate methods
 * all resolve to ViewDataBinding.bind or inflateInternal with this layout id, using the default
 * component when none is given. Concrete subclasses implement the two setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.tabs.TabLayout;

public abstract class ConversationSideFunctionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TabLayout tabs;

    @Bindable
    public TopicSharedViewModel sideViewModel;

    @Bindable
    public ConversationSideFunctionFragment functionsViewModel;

    /**
     * The four views are stored as passed, and localFieldCount goes to ViewDataBinding as the
     * number of observable slots.
     */
    public ConversationSideFunctionBinding(Object bindingComponent, View view, int localFieldCount, ImageView backgroundImage, ViewPager2 pager, Guideline guideline, TabLayout tabs) {
        super(bindingComponent, view, localFieldCount);

        this.backgroundImage = backgroundImage;
        this.pager = pager;
        this.guideline = guideline;
        this.tabs = tabs;
    }

    /**
     * Binds an existing view from this layout rather than inflating one.
     */
    public static ConversationSideFunctionBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConversationSideFunctionBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (ConversationSideFunctionBinding) ViewDataBinding.bind(component, view, R.layout.conversation_side_function_fragment);
    }

    @NonNull
    public static ConversationSideFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConversationSideFunctionBinding inflateWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConversationSideFunctionBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ConversationSideFunctionBinding) inflateInternal(inflater, R.layout.conversation_side_function_fragment, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ConversationSideFunctionBinding inflateDetached(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root gets no parent layout params and stays detached.
        return (ConversationSideFunctionBinding) inflateInternal(inflater, R.layout.conversation_side_function_fragment, null, false, component);
    }

    public abstract void setSideViewModel(@Nullable TopicSharedViewModel topicSharedViewModel);

    @Nullable
    public TopicSharedViewModel getSideViewModel() {
        return this.sideViewModel;
    }

    public abstract void setFunctionsViewModel(@Nullable ConversationSideFunctionFragment fragment);

    @Nullable
    public ConversationSideFunctionFragment getFunctionsViewModel() {
        return this.functionsViewModel;
    }
}
