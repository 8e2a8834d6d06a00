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
public class ConversationBackupUserEditedMessageListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView contentView;

  public ConversationBackupUserEditedMessageListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.textView = root.findViewById(R.id.textView);
    this.contentView = root.findViewById(R.id.contentView);
    // The root's "layout/conversation_backup_user_edited_message_list_item_0" tag was read by the mapper; the binding takes its place.
    root.setTag(null);
    setRootTag(root);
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public void invalidateAll() {
    // Nothing is bound by expression, so there is nothing to redo.
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
