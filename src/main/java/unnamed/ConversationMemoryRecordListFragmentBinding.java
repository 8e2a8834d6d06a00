package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of conversation_memory_record_list_fragment (conversation module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConversationMemoryRecordListFragmentBinding extends NoVariableBinding {
  @NonNull
  public final SmartRefreshLayout smartRefreshLyt;

  @NonNull
  public final RecyclerView recyclerView;

  public ConversationMemoryRecordListFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.smartRefreshLyt = root.findViewById(R.id.smartRefreshLyt);
    this.recyclerView = root.findViewById(R.id.recyclerView);
  }

  /** Binds a view inflated from conversation_memory_record_list_fragment, through the app's data-binding mapper. */
  @NonNull
  public static ConversationMemoryRecordListFragmentBinding bind(@NonNull View view) {
    return (ConversationMemoryRecordListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_memory_record_list_fragment);
  }

  @NonNull
  public static ConversationMemoryRecordListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationMemoryRecordListFragmentBinding>inflateInternal(inflater, R.layout.conversation_memory_record_list_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
