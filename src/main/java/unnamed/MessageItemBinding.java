package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.message.MessageBubbleLayout;
import com.garsaren.glow.common.ui.view.message.MessageTextView;

/**
 * Base of the row binding of a received message in a newer format than the app reads (layout
 * conversation_ai_message_backup_item, shown by {@link AiBackupMessageAdapter}): the views the
 * holder and the concrete {@link ConversationMessageBinding3} use, plus the bound item and holder.
 */
public abstract class MessageItemBinding extends ViewDataBinding {
    /** The bubble around the text. */
    @NonNull public final MessageBubbleLayout messageBubble;
    /** The NPC's avatar, shown for messages without a sender of their own. */
    @NonNull public final AvatarView avatarView;
    /** The fixed "needs a newer version of the app" text. */
    @NonNull public final MessageTextView messageText;
    /** The check icon of multi-select mode. */
    @NonNull public final ImageView selectIcon;
    /** The avatar of the message's own sender. */
    @NonNull public final AvatarView senderAvatar;
    /** Holds {@link #senderAvatar} and the sender's name. */
    @NonNull public final LinearLayout senderContainer;

    @Nullable protected AiBackupMessageAdapter.BackupMessageItem mItem;
    @Nullable protected AiBackupMessageAdapter.BackupMessageViewHolder mViewHolder;

    protected MessageItemBinding(Object bindingComponent, View root, int localFieldCount,
            MessageBubbleLayout messageBubble, AvatarView avatarView, MessageTextView messageText,
            ImageView selectIcon, AvatarView senderAvatar, LinearLayout senderContainer) {
        super(bindingComponent, root, localFieldCount);
        this.messageBubble = messageBubble;
        this.avatarView = avatarView;
        this.messageText = messageText;
        this.selectIcon = selectIcon;
        this.senderAvatar = senderAvatar;
        this.senderContainer = senderContainer;
    }

    public abstract void setItem(@Nullable AiBackupMessageAdapter.BackupMessageItem item);

    public abstract void setViewHolder(@Nullable AiBackupMessageAdapter.BackupMessageViewHolder viewHolder);

    /** The bound item, null before the first bind. */
    @Nullable
    public AiBackupMessageAdapter.BackupMessageItem getItem() {
        return mItem;
    }

    @Nullable
    public AiBackupMessageAdapter.BackupMessageViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** Binds an inflated conversation_ai_message_backup_item view (built directly, no mapper needed). */
    @NonNull
    public static MessageItemBinding bind(@NonNull View view) {
        return new ConversationMessageBinding3(null, view);
    }
}
