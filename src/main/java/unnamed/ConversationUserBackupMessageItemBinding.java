/*
 * Binds a selectable message row: the row's item is turned into the text of its TextView, and its
 * holder is kept alongside. The setters record which inputs changed in a dirty bitmask and request
 * a rebind. executeBindings later reads that mask, clears it, and writes the message's preview
 * text into the view. The two views come from the layout by id through a small id-to-slot table
 * filled once per class.
 */
package unnamed;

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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.bean.message.Message;

/**
 * Binding of conversation_user_backup_message_item: one plain selectable message bubble
 * (SelectableAdapter). [item] fills the text with the message's preview text; [handler] is the
 * holder that handles the bubble's clicks. Views are bound by id.
 */
public class ConversationUserBackupMessageItemBinding extends ViewDataBinding {

    /**
     * Maps each bound view id to its slot in the bindings array that the constructor reads;
     * mapBindings gets 3 slots, so slots 1 and 2 must match the casts below.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.userBackupMessageContainer, 1);
        sViewIds.put(R.id.userBackupMessageTv, 2);
    }

    /** The bubble; its colour shows whether the message is enabled. */
    @NonNull public final LinearLayout container;
    /** The message's text. */
    @NonNull public final TextView textView;

    @Nullable private SelectableAdapter.SelectableItem mItem;
    @Nullable private SelectableAdapter.SelectableViewHolder mHandler;

    /**
     * Bit 0x1 marks the item as changed and bit 0x2 asks for a full rebind; any non-zero value
     * means a bind is pending.
     */
    private long mDirtyFlags = -1L;

    public ConversationUserBackupMessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewIds));
    }

    private ConversationUserBackupMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[1];
        this.textView = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ConversationUserBackupMessageItemBinding bind(@NonNull View view) {
        return (ConversationUserBackupMessageItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_user_backup_message_item);
    }

    @NonNull
    public static ConversationUserBackupMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<ConversationUserBackupMessageItemBinding>inflateInternal(inflater, R.layout.conversation_user_backup_message_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public SelectableAdapter.SelectableItem getItem() {
        return mItem;
    }

    /** The bubble's message; shown from the next rebind on. */
    public void setItem(@Nullable SelectableAdapter.SelectableItem item) {
        this.mItem = item;
        // The flag is set under the lock, because executeBindings reads and clears the mask under
        // the same lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Nullable
    public SelectableAdapter.SelectableViewHolder getHandler() {
        return mHandler;
    }

    /**
     * executeBindings does not read the handler, so it sets no dirty bit and requests no rebind.
     */
    public void setHandler(@Nullable SelectableAdapter.SelectableViewHolder handler) {
        this.mHandler = handler;
        notifyPropertyChanged(BR2.handler);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((SelectableAdapter.SelectableItem) variable);
            return true;
        } else if (BR2.handler == variableId) {
            setHandler((SelectableAdapter.SelectableViewHolder) variable);
            return true;
        }
        // Returning false tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: a pending 0x1 is replaced, but 0x2 alone still passes the
            // 0x3 test in executeBindings, so the text is rebound anyway.
            mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bound values are plain fields, not observables, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking a copy of the mask and clearing it in one step means a setItem that arrives
            // while binding runs leaves a new pending flag.
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            SelectableAdapter.SelectableItem item = this.mItem;
            Message message = item != null ? item.getMessage() : null;
            // A null item or a null message both give null text, which leaves the TextView empty.
            String text = message != null ? message.getPreviewText() : null;
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
