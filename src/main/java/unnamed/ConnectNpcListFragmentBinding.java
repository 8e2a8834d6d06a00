package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_connect_npc_list_fragment (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConnectNpcListFragmentBinding extends NoVariableBinding {
  @NonNull
  public final RecyclerView ugcConnectNpcRv;

  public ConnectNpcListFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcConnectNpcRv = root.findViewById(R.id.ugcConnectNpcRv);
  }

  /** Binds a view inflated from ugc_connect_npc_list_fragment, through the app's data-binding mapper. */
  @NonNull
  public static ConnectNpcListFragmentBinding bind(@NonNull View view) {
    return (ConnectNpcListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_connect_npc_list_fragment);
  }

  @NonNull
  public static ConnectNpcListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConnectNpcListFragmentBinding>inflateInternal(inflater, R.layout.ugc_connect_npc_list_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
