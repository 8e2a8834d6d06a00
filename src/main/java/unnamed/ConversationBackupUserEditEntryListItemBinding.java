package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_backup_user_edit_entry_list_item (conversation module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ConversationBackupUserEditEntryListItemBinding extends NoVariableBinding {
  public ConversationBackupUserEditEntryListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from conversation_backup_user_edit_entry_list_item, through the app's data-binding mapper. */
  @NonNull
  public static ConversationBackupUserEditEntryListItemBinding bind(@NonNull View view) {
    return (ConversationBackupUserEditEntryListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_backup_user_edit_entry_list_item);
  }

  @NonNull
  public static ConversationBackupUserEditEntryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationBackupUserEditEntryListItemBinding>inflateInternal(inflater, R.layout.conversation_backup_user_edit_entry_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
