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
 * Binding of npc_rank_item (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class RankItemBinding extends NoVariableBinding {
  public RankItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_rank_item, through the app's data-binding mapper. */
  @NonNull
  public static RankItemBinding bind(@NonNull View view) {
    return (RankItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_rank_item);
  }

  @NonNull
  public static RankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<RankItemBinding>inflateInternal(inflater, R.layout.npc_rank_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
