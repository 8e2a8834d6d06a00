package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_replace_message_fragment (conversation module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConversationReplaceMessageFragmentBinding2 extends NoVariableBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView confirmButton;

  public ConversationReplaceMessageFragmentBinding2(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.confirmButton = root.findViewById(R.id.confirmButton);
  }

  /** Binds a view inflated from conversation_replace_message_fragment, through the app's data-binding mapper. */
  @NonNull
  public static ConversationReplaceMessageFragmentBinding2 bind(@NonNull View view) {
    return (ConversationReplaceMessageFragmentBinding2) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_replace_message_fragment);
  }

  @NonNull
  public static ConversationReplaceMessageFragmentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationReplaceMessageFragmentBinding2>inflateInternal(inflater, R.layout.conversation_replace_message_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
