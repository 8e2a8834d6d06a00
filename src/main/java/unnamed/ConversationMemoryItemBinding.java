/*
 * Declares the binding for the conversation_memory_item layout, holding public references to its
 * ten views and two bindable variables, a MemoryItemModel and a MemoryItemViewHolder. Every static
 * bind and inflate method ends in ViewDataBinding.bind or inflateInternal with this layout id. The
 * forms without a component argument pass DataBindingUtil.getDefaultComponent() instead. A
 * concrete subclass implements the two abstract setters, while the getters here only read the
 * stored fields back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.memory.list.MemoryItemRecyclerView;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightImageView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

public abstract class ConversationMemoryItemBinding extends ViewDataBinding {

    @NonNull
    public final MemoryItemRecyclerView memoryList;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final DayNightTextView title;

    @NonNull
    public final CardView card;

    @NonNull
    public final DayNightTextView subtitle;

    @NonNull
    public final DayNightImageView icon;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final DayNightTextView firstText;

    @NonNull
    public final DayNightTextView secondText;

    @NonNull
    public final AvatarView avatar;

    @Bindable
    public MemoryItemAdapter.MemoryItemModel memoryListener;

    @Bindable
    public MemoryItemAdapter.MemoryItemViewHolder memoryCallback;

    /**
     * localFieldCount is passed straight to ViewDataBinding as the number of observable slots the
     * subclass tracks; the view arguments are stored unchanged.
     */
    public ConversationMemoryItemBinding(Object bindingComponent, View root, int localFieldCount, MemoryItemRecyclerView memoryList, LinearLayout container, DayNightTextView title, CardView card, DayNightTextView subtitle, DayNightImageView icon, LinearLayout footer, DayNightTextView firstText, DayNightTextView secondText, AvatarView avatar) {
        super(bindingComponent, root, localFieldCount);

        this.memoryList = memoryList;
        this.container = container;
        this.title = title;
        this.card = card;
        this.subtitle = subtitle;
        this.icon = icon;
        this.footer = footer;
        this.firstText = firstText;
        this.secondText = secondText;
        this.avatar = avatar;
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static ConversationMemoryItemBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConversationMemoryItemBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (ConversationMemoryItemBinding) ViewDataBinding.bind(component, view, R.layout.conversation_memory_item);
    }

    @NonNull
    public static ConversationMemoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConversationMemoryItemBinding inflateWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConversationMemoryItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ConversationMemoryItemBinding) inflateInternal(inflater, R.layout.conversation_memory_item, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ConversationMemoryItemBinding inflateDetached(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attach false means the root view gets no parent layout params.
        return (ConversationMemoryItemBinding) inflateInternal(inflater, R.layout.conversation_memory_item, null, false, component);
    }

    public abstract void setMemoryListener(@Nullable MemoryItemAdapter.MemoryItemModel memoryItemModel);

    /**
     * Returns the value stored by the last setMemoryListener call, or null if none was made.
     */
    @Nullable
    public MemoryItemAdapter.MemoryItemModel getMemoryListener() {
        return this.memoryListener;
    }

    public abstract void setMemoryCallback(@Nullable MemoryItemAdapter.MemoryItemViewHolder memoryItemViewHolder);

    /**
     * Returns the value stored by the last setMemoryCallback call, or null if none was made.
     */
    @Nullable
    public MemoryItemAdapter.MemoryItemViewHolder getMemoryCallback() {
        return this.memoryCallback;
    }
}
