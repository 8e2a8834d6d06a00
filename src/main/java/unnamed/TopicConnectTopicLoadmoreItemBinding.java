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
 * Binding of topic_connect_topic_loadmore_item (topic module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class TopicConnectTopicLoadmoreItemBinding extends NoVariableBinding {
  public TopicConnectTopicLoadmoreItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from topic_connect_topic_loadmore_item, through the app's data-binding mapper. */
  @NonNull
  public static TopicConnectTopicLoadmoreItemBinding bind(@NonNull View view) {
    return (TopicConnectTopicLoadmoreItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.topic_connect_topic_loadmore_item);
  }

  @NonNull
  public static TopicConnectTopicLoadmoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<TopicConnectTopicLoadmoreItemBinding>inflateInternal(inflater, R.layout.topic_connect_topic_loadmore_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
