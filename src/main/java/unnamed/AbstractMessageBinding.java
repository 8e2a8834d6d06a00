package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.ClickMenuLayout;
import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.EmojiLayout;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;
import com.garsaren.glow.common.ui.view.daynight.DayNightView;
import com.garsaren.glow.common.ui.view.message.MessageBubbleLayout;
import com.garsaren.glow.common.ui.view.message.MessageTextView;

/**
 * Base of the user-message bubble binding (layout conversation_user_message_item): the views
 * the user-message holder reads, plus the bound model and holder. The concrete
 * {@link ConversationUserMessageItemBinding} fills the views and runs the bindings.
 */
public abstract class AbstractMessageBinding extends ViewDataBinding {
    /** The long-press reaction/action menu over the bubble. */
    @NonNull public final ClickMenuLayout clickMenu;
    /** Shown while the message is being sent. */
    @NonNull public final ConstraintLayout loadingLayout;
    /** The message text, folded to a few lines when long. */
    @NonNull public final MessageTextView messageTextView;
    /** The "show all" button under a folded message. */
    @NonNull public final DayNightTextView expandButton;
    @NonNull public final TextView timeTextView;
    /** The bubble around the text. */
    @NonNull public final MessageBubbleLayout bubbleLayout;
    /** Dimming overlays over the bubble (select and share states). */
    @NonNull public final DayNightView selectView;
    @NonNull public final DayNightView shareView;
    /** The full text, shown when the message is expanded. */
    @NonNull public final MessageTextView expandedText;
    /** The emoji reactions under the bubble. */
    @NonNull public final EmojiLayout emojiLayout;
    @NonNull public final ImageView selectIcon;
    @NonNull public final ImageView senderAvatar;
    @NonNull public final ConstraintLayout messageContainer;

    @Nullable protected UserMessageDelegate.ConversationMessageModel mModel;
    @Nullable protected UserMessageDelegate.UserMessageViewHolder mViewHolder;

    protected AbstractMessageBinding(Object bindingComponent, View root, int localFieldCount,
            ClickMenuLayout clickMenu, ConstraintLayout loadingLayout, MessageTextView messageTextView,
            DayNightTextView expandButton, TextView timeTextView, MessageBubbleLayout bubbleLayout,
            DayNightView selectView, DayNightView shareView, MessageTextView expandedText,
            EmojiLayout emojiLayout, ImageView selectIcon, ImageView senderAvatar,
            ConstraintLayout messageContainer) {
        super(bindingComponent, root, localFieldCount);
        this.clickMenu = clickMenu;
        this.loadingLayout = loadingLayout;
        this.messageTextView = messageTextView;
        this.expandButton = expandButton;
        this.timeTextView = timeTextView;
        this.bubbleLayout = bubbleLayout;
        this.selectView = selectView;
        this.shareView = shareView;
        this.expandedText = expandedText;
        this.emojiLayout = emojiLayout;
        this.selectIcon = selectIcon;
        this.senderAvatar = senderAvatar;
        this.messageContainer = messageContainer;
    }

    public abstract void setModel(@Nullable UserMessageDelegate.ConversationMessageModel model);

    public abstract void setViewHolder(@Nullable UserMessageDelegate.UserMessageViewHolder viewHolder);

    /** The bound model, null before the first bind. */
    @Nullable
    public UserMessageDelegate.ConversationMessageModel getModel() {
        return mModel;
    }

    @Nullable
    public UserMessageDelegate.UserMessageViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** Binds an inflated conversation_user_message_item view (built directly, no mapper entry). */
    @NonNull
    public static AbstractMessageBinding bind(@NonNull View view) {
        return new ConversationUserMessageItemBinding(null, view);
    }
}
