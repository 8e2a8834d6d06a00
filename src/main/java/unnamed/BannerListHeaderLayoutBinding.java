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
 * Binding of npc_banner_list_header_layout (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class BannerListHeaderLayoutBinding extends NoVariableBinding {
  public BannerListHeaderLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_banner_list_header_layout, through the app's data-binding mapper. */
  @NonNull
  public static BannerListHeaderLayoutBinding bind(@NonNull View view) {
    return (BannerListHeaderLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_banner_list_header_layout);
  }

  @NonNull
  public static BannerListHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<BannerListHeaderLayoutBinding>inflateInternal(inflater, R.layout.npc_banner_list_header_layout, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
