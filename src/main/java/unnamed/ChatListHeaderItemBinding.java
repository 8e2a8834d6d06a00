/*
 * Data-binding class that fills one chat-list header row from an NPC chat item and its holder. The
 * setters store a variable, set its dirty bit under the object lock and request a rebind.
 * executeBindings later takes and clears all the bits, then updates only the views whose bits are
 * set. The item's unread LiveData is observed through field slot 0, so a change reaches
 * onFieldChange and triggers a rebind of the dot alone. A single ClickCallbackListener set on the
 * root sends every click back to onClick, which forwards it to the holder.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_chat_list_header_item: shows the avatar and shortened name of a
 * {@link NpcChatListAdapter.NpcChatItem}, the unread dot while its unreadLiveData is true, and
 * forwards clicks to {@link NpcChatListAdapter.NpcChatHeaderViewHolder#trackClick()}.
 */
public class ChatListHeaderItemBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView npcChatAvatarIv;
    @NonNull
    public final View npcChatUnreadDot;
    @NonNull
    public final TextView npcChatNameTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private NpcChatListAdapter.NpcChatItem mItem;
    @Nullable
    private NpcChatListAdapter.NpcChatHeaderViewHolder mHolder;

    // bit 0: item.unreadLiveData changed, bit 1: item changed, bit 2: holder changed, bit 3: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener clickListener1;

    public ChatListHeaderItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..3 the views tagged binding_1..binding_3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, sViewsWithIds));
    }

    private ChatListHeaderItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The last argument is the number of observable field slots; this binding uses one, slot
        // 0, for the unread LiveData.
        super(component, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.npcChatAvatarIv = (ImageView) bindings[1];
        this.npcChatUnreadDot = (View) bindings[2];
        this.npcChatNameTv = (TextView) bindings[3];
        // Clears the binding tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.npcChatAvatarIv.setTag(null);
        this.npcChatUnreadDot.setTag(null);
        this.npcChatNameTv.setTag(null);
        this.setRootTag(root);
        // Source id 1 is the only bound click here, so onClick does not check it.
        this.clickListener1 = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

    /** The item shown, or null before the first bind. */
    @Nullable
    public NpcChatListAdapter.NpcChatItem getItem() {
        return mItem;
    }

    /** Shows [item]; its unreadLiveData is observed while it is bound. */
    public void setItem(@Nullable NpcChatListAdapter.NpcChatItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public NpcChatListAdapter.NpcChatHeaderViewHolder getHolder() {
        return mHolder;
    }

    /** The holder that receives the clicks. */
    public void setHolder(@Nullable NpcChatListAdapter.NpcChatHeaderViewHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reading the field once means the null check and the call use the same holder.
        NpcChatListAdapter.NpcChatHeaderViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.trackClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a setter call during binding sets
        // fresh bits and causes another pass, not a lost update.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NpcChatListAdapter.NpcChatItem item = this.mItem;
        // Mask 11 is bits 0, 1 and 3. An unread change alone (flags 1) reaches only this block,
        // since 1 & 10 is 0. A new item (flags 2) gives 2 & 11 = 2 and 2 & 10 = 2, so it runs both
        // blocks. It skips the listener because 2 & 8 = 0.
        if ((dirtyFlags & 11L) != 0L) {
            MutableLiveData<Boolean> unreadLiveData = item != null ? item.getUnreadLiveData() : null;
            // Moves observation in slot 0 to the new item's LiveData; a null item leaves nothing
            // observed.
            updateLiveDataRegistration(0, unreadLiveData);
            Boolean unread = unreadLiveData != null ? unreadLiveData.getValue() : null;
            // Null and false both hide the dot, so an item whose value is not yet set shows no
            // dot.
            this.npcChatUnreadDot.setVisibility(Boolean.TRUE.equals(unread) ? View.VISIBLE : View.GONE);
        }
        // Mask 10 is bits 1 and 3: the name and avatar change only on a new item or a full rebind,
        // never on an unread change.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.npcChatNameTv, item != null ? item.getDisplayName() : null);
            String portrait = item != null ? item.getBean().getNpcInfo().getPortrait() : null;
            // Round avatar; the arguments follow ViewUtils.loadImage's parameter order.
            ViewUtils.loadImage(this.npcChatAvatarIv, portrait, null, null, true, false, false, false, false,
                    null, null, false, null, 0, null, 0, 0f, false, null, null, null);
        }
        // The click listener is attached once, on the full rebind.
        if ((dirtyFlags & 8L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener1);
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
            // Setting the flags to 8 alone is enough, because masks 11 and 10 both include bit 3,
            // so every block runs.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the bound item's unreadLiveData.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            // Returning true makes the framework schedule a rebind for the new bit.
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Generic callers set variables by BR id; an unknown id returns false and changes nothing.
        if (BR.item == variableId) {
            this.setItem((NpcChatListAdapter.NpcChatItem) variable);
            return true;
        }
        if (BR.holder == variableId) {
            this.setHolder((NpcChatListAdapter.NpcChatHeaderViewHolder) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static ChatListHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return ViewDataBinding.<ChatListHeaderItemBinding>inflateInternal(inflater,
                R.layout.npc_chat_list_header_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from npc_chat_list_header_item; a binding already attached
     * to it is returned as is.
     */
    @NonNull
    public static ChatListHeaderItemBinding bind(@NonNull View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        // Returns the binding the framework already attached to the view, so no second one is
        // created for it.
        if (existing instanceof ChatListHeaderItemBinding) {
            return (ChatListHeaderItemBinding) existing;
        }
        return new ChatListHeaderItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
