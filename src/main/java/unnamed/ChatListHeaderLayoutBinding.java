package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_chat_list_header_layout (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ChatListHeaderLayoutBinding extends NoVariableBinding {
  public ChatListHeaderLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_chat_list_header_layout, through the app's data-binding mapper. */
  @NonNull
  public static ChatListHeaderLayoutBinding bind(@NonNull View view) {
    return (ChatListHeaderLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_chat_list_header_layout);
  }

  @NonNull
  public static ChatListHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ChatListHeaderLayoutBinding>inflateInternal(inflater, R.layout.npc_chat_list_header_layout, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
