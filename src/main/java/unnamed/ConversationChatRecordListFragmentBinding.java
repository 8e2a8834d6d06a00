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
 * Binding of conversation_chat_record_list_fragment (conversation module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ConversationChatRecordListFragmentBinding extends NoVariableBinding {
  public ConversationChatRecordListFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from conversation_chat_record_list_fragment, through the app's data-binding mapper. */
  @NonNull
  public static ConversationChatRecordListFragmentBinding bind(@NonNull View view) {
    return (ConversationChatRecordListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_chat_record_list_fragment);
  }

  @NonNull
  public static ConversationChatRecordListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationChatRecordListFragmentBinding>inflateInternal(inflater, R.layout.conversation_chat_record_list_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
