package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.topic.impl.R;

/**
 * Binding of topic_connect_topic_title_item (topic module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class TopicConnectTopicTitleItemBinding extends NoVariableBinding {
  public TopicConnectTopicTitleItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from topic_connect_topic_title_item, through the app's data-binding mapper. */
  @NonNull
  public static TopicConnectTopicTitleItemBinding bind(@NonNull View view) {
    return (TopicConnectTopicTitleItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.topic_connect_topic_title_item);
  }

  @NonNull
  public static TopicConnectTopicTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<TopicConnectTopicTitleItemBinding>inflateInternal(inflater, R.layout.topic_connect_topic_title_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
