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
 * Binding of conversation_guide_aside_message_item (conversation module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConversationGuideAsideMessageItemBinding extends NoVariableBinding {
  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView guideText;

  public ConversationGuideAsideMessageItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.subText = root.findViewById(R.id.subText);
    this.guideText = root.findViewById(R.id.guideText);
  }

  /** Binds a view inflated from conversation_guide_aside_message_item, through the app's data-binding mapper. */
  @NonNull
  public static ConversationGuideAsideMessageItemBinding bind(@NonNull View view) {
    return (ConversationGuideAsideMessageItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_guide_aside_message_item);
  }

  @NonNull
  public static ConversationGuideAsideMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationGuideAsideMessageItemBinding>inflateInternal(inflater, R.layout.conversation_guide_aside_message_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
