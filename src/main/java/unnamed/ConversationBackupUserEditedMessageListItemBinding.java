package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_backup_user_edited_message_list_item (conversation module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConversationBackupUserEditedMessageListItemBinding extends NoVariableBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView contentView;

  public ConversationBackupUserEditedMessageListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.textView = root.findViewById(R.id.textView);
    this.contentView = root.findViewById(R.id.contentView);
  }

  /** Binds a view inflated from conversation_backup_user_edited_message_list_item, through the app's data-binding mapper. */
  @NonNull
  public static ConversationBackupUserEditedMessageListItemBinding bind(@NonNull View view) {
    return (ConversationBackupUserEditedMessageListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_backup_user_edited_message_list_item);
  }

  @NonNull
  public static ConversationBackupUserEditedMessageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationBackupUserEditedMessageListItemBinding>inflateInternal(inflater, R.layout.conversation_backup_user_edited_message_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
