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
 * Binding of npc_remark_fragment (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class RemarkFragmentBinding extends NoVariableBinding {
  public RemarkFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_remark_fragment, through the app's data-binding mapper. */
  @NonNull
  public static RemarkFragmentBinding bind(@NonNull View view) {
    return (RemarkFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_remark_fragment);
  }

  @NonNull
  public static RemarkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<RemarkFragmentBinding>inflateInternal(inflater, R.layout.npc_remark_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
