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
 * Binding of conversation_npc_invalid_aside_message_item (conversation module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ConversationNpcInvalidAsideMessageItemBinding extends NoVariableBinding {
  public ConversationNpcInvalidAsideMessageItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from conversation_npc_invalid_aside_message_item, through the app's data-binding mapper. */
  @NonNull
  public static ConversationNpcInvalidAsideMessageItemBinding bind(@NonNull View view) {
    return (ConversationNpcInvalidAsideMessageItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_npc_invalid_aside_message_item);
  }

  @NonNull
  public static ConversationNpcInvalidAsideMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationNpcInvalidAsideMessageItemBinding>inflateInternal(inflater, R.layout.conversation_npc_invalid_aside_message_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
