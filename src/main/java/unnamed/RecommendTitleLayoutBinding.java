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
 * Binding of npc_recommend_title_layout (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class RecommendTitleLayoutBinding extends NoVariableBinding {
  public RecommendTitleLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_recommend_title_layout, through the app's data-binding mapper. */
  @NonNull
  public static RecommendTitleLayoutBinding bind(@NonNull View view) {
    return (RecommendTitleLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_recommend_title_layout);
  }

  @NonNull
  public static RecommendTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<RecommendTitleLayoutBinding>inflateInternal(inflater, R.layout.npc_recommend_title_layout, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
