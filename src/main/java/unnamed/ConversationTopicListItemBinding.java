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
 * Binding of conversation_topic_list_item (conversation module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConversationTopicListItemBinding extends NoVariableBinding {
  @NonNull
  public final TextView npcTopicItemTitleTv;

  @NonNull
  public final TextView npcTopicItemStatusTv;

  @NonNull
  public final TextView npcTopicItemBodyTv;

  @NonNull
  public final TextView npcTopicItemMoreIv;

  public ConversationTopicListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.npcTopicItemTitleTv = root.findViewById(R.id.npcTopicItemTitleTv);
    this.npcTopicItemStatusTv = root.findViewById(R.id.npcTopicItemStatusTv);
    this.npcTopicItemBodyTv = root.findViewById(R.id.npcTopicItemBodyTv);
    this.npcTopicItemMoreIv = root.findViewById(R.id.npcTopicItemMoreIv);
  }

  /** Binds a view inflated from conversation_topic_list_item, through the app's data-binding mapper. */
  @NonNull
  public static ConversationTopicListItemBinding bind(@NonNull View view) {
    return (ConversationTopicListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_topic_list_item);
  }

  @NonNull
  public static ConversationTopicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationTopicListItemBinding>inflateInternal(inflater, R.layout.conversation_topic_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
