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
 * Binding of ugc_tag_layout (ugc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class TagLayoutBinding extends NoVariableBinding {
  public TagLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from ugc_tag_layout, through the app's data-binding mapper. */
  @NonNull
  public static TagLayoutBinding bind(@NonNull View view) {
    return (TagLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_tag_layout);
  }

  @NonNull
  public static TagLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<TagLayoutBinding>inflateInternal(inflater, R.layout.ugc_tag_layout, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
