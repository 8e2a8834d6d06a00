package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.discovery.impl.R;

/**
 * Binding of discovery_tab_fragment (discovery module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class DiscoveryTabFragmentBinding extends NoVariableBinding {
  public DiscoveryTabFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from discovery_tab_fragment, through the app's data-binding mapper. */
  @NonNull
  public static DiscoveryTabFragmentBinding bind(@NonNull View view) {
    return (DiscoveryTabFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.discovery_tab_fragment);
  }

  @NonNull
  public static DiscoveryTabFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<DiscoveryTabFragmentBinding>inflateInternal(inflater, R.layout.discovery_tab_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
