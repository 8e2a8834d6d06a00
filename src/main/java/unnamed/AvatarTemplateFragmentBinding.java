package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_avatar_template_fragment (ugc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class AvatarTemplateFragmentBinding extends NoVariableBinding {
  public AvatarTemplateFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from ugc_avatar_template_fragment, through the app's data-binding mapper. */
  @NonNull
  public static AvatarTemplateFragmentBinding bind(@NonNull View view) {
    return (AvatarTemplateFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_template_fragment);
  }

  @NonNull
  public static AvatarTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AvatarTemplateFragmentBinding>inflateInternal(inflater, R.layout.ugc_avatar_template_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
