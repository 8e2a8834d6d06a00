package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.guide.impl.R;

/**
 * Binding of guide_dialog_content_list_item (guide module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class GuideDialogContentListItemBinding extends NoVariableBinding {
  public GuideDialogContentListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from guide_dialog_content_list_item, through the app's data-binding mapper. */
  @NonNull
  public static GuideDialogContentListItemBinding bind(@NonNull View view) {
    return (GuideDialogContentListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.guide_dialog_content_list_item);
  }

  @NonNull
  public static GuideDialogContentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<GuideDialogContentListItemBinding>inflateInternal(inflater, R.layout.guide_dialog_content_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
