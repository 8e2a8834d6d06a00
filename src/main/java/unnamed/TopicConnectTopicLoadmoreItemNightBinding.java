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
 * Binding of topic_connect_topic_loadmore_item_night (topic module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class TopicConnectTopicLoadmoreItemNightBinding extends NoVariableBinding {
  public TopicConnectTopicLoadmoreItemNightBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from topic_connect_topic_loadmore_item_night, through the app's data-binding mapper. */
  @NonNull
  public static TopicConnectTopicLoadmoreItemNightBinding bind(@NonNull View view) {
    return (TopicConnectTopicLoadmoreItemNightBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.topic_connect_topic_loadmore_item_night);
  }

  @NonNull
  public static TopicConnectTopicLoadmoreItemNightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<TopicConnectTopicLoadmoreItemNightBinding>inflateInternal(inflater, R.layout.topic_connect_topic_loadmore_item_night, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
