/*
 * Binds a backup-message item and its view holder to a message row, turning bits in mDirtyFlags
 * into targeted view updates. Setters and LiveData change callbacks OR bits in under a lock and
 * request a rebind. executeBindings then snapshots and clears the flags and refreshes only the
 * views whose inputs changed. Bit 0x1 is the avatar-text LiveData, 0x2 the flag LiveData, 0x4 the
 * item, 0x8 the view holder and 0x10 the full refresh; 0x20 and 0x40 are set during a pass to
 * record whether the sender is present or null. Clicks on the bubble and avatar reach the view
 * holder through two callback objects.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.bean.message.Message;
import com.garsaren.glow.common.bean.message.Sender;

public class ConversationMessageBinding3 extends MessageItemBinding  implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // messageText has an id but no binding expression. It sits in slot 7 of the bindings array.
        sViewsWithIds.put(R.id.messageText, 7);
    }
    // views
    @NonNull
    private final com.garsaren.glow.common.impr.view.ImpressionConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final BindingCallback mCallback2;
    /**
     * Built with source id 2; it becomes messageBubble's click listener during a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ConversationMessageBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 to 7, which mapBindings fills from view
        // tags and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ConversationMessageBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching the two LiveData slots handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.garsaren.glow.common.ui.view.message.MessageBubbleLayout) bindings[6]
            , (com.garsaren.glow.common.ui.view.avatar.AvatarView) bindings[2]
            , (com.garsaren.glow.common.ui.view.message.MessageTextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.garsaren.glow.common.ui.view.avatar.AvatarView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.messageBubble.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (com.garsaren.glow.common.impr.view.ImpressionConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.selectIcon.setTag(null);
        this.senderAvatar.setTag(null);
        this.senderContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandlerSetter(this, 1);
        mCallback3 = new ClickCallbackListener(this, 2);
        // Sets the full-refresh bit, so the first executeBindings attaches the listeners and binds
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags with 0x10; every mask tested in
                // executeBindings (0x17, 0x15, 0x14, 0x16 and 0x10) includes that bit, so each
                // section runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the variable is ignored.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((AiBackupMessageAdapter.BackupMessageItem) variable);
        }
        else if (BR.viewHolder == variableId) {
            setViewHolder((AiBackupMessageAdapter.BackupMessageViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AiBackupMessageAdapter.BackupMessageItem Item) {
        this.mItem = Item;
        // Bit 0x4 marks the item as changed; each item-derived mask in executeBindings includes
        // it.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setViewHolder(@Nullable AiBackupMessageAdapter.BackupMessageViewHolder ViewHolder) {
        this.mViewHolder = ViewHolder;
        // Bit 0x8 appears in no mask tested in executeBindings, because the view holder is read
        // only by the click callbacks when a click happens.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewHolder);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the avatar-text
        // LiveData and 1 is the flag LiveData; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemAvatarText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeItemFlagLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemAvatarText(androidx.lifecycle.MutableLiveData<java.lang.String> ItemAvatarText, int fieldId) {
        // Only a whole-value change (BR.all) dirties bit 0x1; any other field id is reported as
        // unhandled.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFlagLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemFlagLiveData, int fieldId) {
        // Same rule as above, but a whole-value change sets bit 0x2.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means changes that arrive during this pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AiBackupMessageAdapter.BackupMessageItem item = mItem;
        String itemAvatarText = null;
        boolean senderIsNull = false;
        Integer itemAvatarIndex = null;
        boolean itemFlag = false;
        String messageId = null;
        boolean itemIsMultiSelect = false;
        boolean senderNotNull = false;
        String senderAvatar = null;
        String senderName = null;

        // 0x17 covers the item, full refresh and both LiveData bits, so a pass triggered only by a
        // view-holder change reads nothing.
        if ((dirtyFlags & 0x17L) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                LiveData<String> itemAvatarTextLiveData = null;
                if (item != null) {
                    // read item.avatarPlaceholder
                    itemAvatarIndex = item.getAvatarPlaceholder();
                    // read item.avatarUrl
                    itemAvatarTextLiveData = item.getAvatarUrl();
                }
                // Moves observation of slot 0 to the current item's LiveData, or drops it when
                // there is none, so a later value change re-enters through onFieldChange.
                updateLiveDataRegistration(0, itemAvatarTextLiveData);
                if (itemAvatarTextLiveData != null) {
                    itemAvatarText = itemAvatarTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                Message message = null;
                Sender sender = null;
                if (item != null) {
                    message = item.getMessage();
                    itemIsMultiSelect = item.isMultiSelect();
                    sender = item.getSender();
                }
                if (message != null) {
                    messageId = message.getId();
                }
                if (sender != null) {
                    senderAvatar = sender.getAvatar();
                    senderName = sender.getName();
                }
                senderIsNull = sender == null;
                senderNotNull = sender != null;
                // choose which branch resolves the avatar visibility
                if (senderIsNull) {
                    // These bits are local to this pass and select the branch taken in the
                    // avatarVisible expression below.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                LiveData<Boolean> itemFlagLiveData = null;
                if (item != null) {
                    itemFlagLiveData = item.getFlagLiveData();
                }
                // Same re-registration as slot 0; a null LiveData or null value unboxes to false.
                updateLiveDataRegistration(1, itemFlagLiveData);
                itemFlag = ViewDataBinding.safeUnbox(itemFlagLiveData != null ? itemFlagLiveData.getValue() : null);
            }
        }
        // avatar is shown only when there is no sender and the item is selectable
        boolean avatarVisible = (dirtyFlags & 0x40L) != 0 && item != null ? item.isSelectable() : false;
        // Because && binds tighter than ?:, the expression above yields item.isSelectable() when
        // 0x40 is set and item is non-null. This guard then forces false unless the sender was
        // recomputed this pass and is null. Example: dirty 0x14, sender null, selectable true
        // gives true; with a sender present, 0x20 is set and the result is false.
        if ((dirtyFlags & 0x14L) == 0 || !senderIsNull) {
            avatarVisible = false;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached only on a full refresh, since both callback objects are final
            // and set in the constructor.
            this.messageBubble.setOnClickListener(mCallback3);
            BindingAdapters.setOnSingleClick(this.avatarView, mCallback2);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs on item or full-refresh changes; senderContainer is shown only when a sender
            // exists, and its name and avatar stay null otherwise.
            MessageBubbleUtils.bindUniqueKey(this.messageBubble, messageId);
            this.avatarView.setVisibility(ViewUtils.visibleOrGone(avatarVisible));
            TextViewBindingAdapter.setText(this.mboundView5, senderName);
            this.selectIcon.setVisibility(ViewUtils.visibleOrGone(itemIsMultiSelect));
            AvatarBindingAdapters.bindAvatar(this.senderAvatar, senderAvatar, null, null, null, null);
            this.senderContainer.setVisibility(ViewUtils.visibleOrGone(senderNotNull));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Rebinds when the item or avatar-text LiveData changed, passing the item's
            // placeholder index alongside the URL text.
            AvatarBindingAdapters.bindAvatar(this.avatarView, itemAvatarText, null, itemAvatarIndex, null, null);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Runs on item or flag-LiveData changes; a missing LiveData leaves selectIcon
            // unselected.
            BindingAdapters.setSelectedState(this.selectIcon, itemFlag);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewHolder != null
        boolean viewHolderJavaLangObjectNull = false;
        // viewHolder
        AiBackupMessageAdapter.BackupMessageViewHolder viewHolder = mViewHolder;



        // viewHolder was read once into a local, so a concurrent setViewHolder cannot null it
        // between the check and the call; a null holder makes the click do nothing.
        viewHolderJavaLangObjectNull = (viewHolder) != (null);
        if (viewHolderJavaLangObjectNull) {




            viewHolder.openNpcInfo();
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewHolder != null
        boolean viewHolderJavaLangObjectNull = false;
        // viewHolder
        AiBackupMessageAdapter.BackupMessageViewHolder viewHolder = mViewHolder;



        // Same single read and null check as onItemClick; bubble clicks only reach
        // handleSelectClick while a holder is set.
        viewHolderJavaLangObjectNull = (viewHolder) != (null);
        if (viewHolderJavaLangObjectNull) {




            viewHolder.handleSelectClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags  = 0xffffffffffffffffL;
}
