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
 * Binding of npc_indicator_item (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class IndicatorItemBinding extends NoVariableBinding {
  public IndicatorItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_indicator_item, through the app's data-binding mapper. */
  @NonNull
  public static IndicatorItemBinding bind(@NonNull View view) {
    return (IndicatorItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_indicator_item);
  }

  @NonNull
  public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<IndicatorItemBinding>inflateInternal(inflater, R.layout.npc_indicator_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
