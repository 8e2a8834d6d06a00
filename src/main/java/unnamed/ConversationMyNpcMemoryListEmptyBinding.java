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
 * Binding of conversation_my_npc_memory_list_empty (conversation module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ConversationMyNpcMemoryListEmptyBinding extends NoVariableBinding {
  public ConversationMyNpcMemoryListEmptyBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from conversation_my_npc_memory_list_empty, through the app's data-binding mapper. */
  @NonNull
  public static ConversationMyNpcMemoryListEmptyBinding bind(@NonNull View view) {
    return (ConversationMyNpcMemoryListEmptyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_my_npc_memory_list_empty);
  }

  @NonNull
  public static ConversationMyNpcMemoryListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationMyNpcMemoryListEmptyBinding>inflateInternal(inflater, R.layout.conversation_my_npc_memory_list_empty, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
