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
 * Binding of ugc_npc_avatar_batch_fragment (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class NpcAvatarBatchFragmentBinding extends NoVariableBinding {
  @NonNull
  public final RecyclerView ugcSelectAvatarRv;

  public NpcAvatarBatchFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcSelectAvatarRv = root.findViewById(R.id.ugcSelectAvatarRv);
  }

  /** Binds a view inflated from ugc_npc_avatar_batch_fragment, through the app's data-binding mapper. */
  @NonNull
  public static NpcAvatarBatchFragmentBinding bind(@NonNull View view) {
    return (NpcAvatarBatchFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_npc_avatar_batch_fragment);
  }

  @NonNull
  public static NpcAvatarBatchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NpcAvatarBatchFragmentBinding>inflateInternal(inflater, R.layout.ugc_npc_avatar_batch_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
