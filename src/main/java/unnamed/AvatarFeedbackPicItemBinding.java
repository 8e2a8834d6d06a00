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
 * Binding of ugc_avatar_feedback_pic_item (ugc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class AvatarFeedbackPicItemBinding extends NoVariableBinding {
  public AvatarFeedbackPicItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from ugc_avatar_feedback_pic_item, through the app's data-binding mapper. */
  @NonNull
  public static AvatarFeedbackPicItemBinding bind(@NonNull View view) {
    return (AvatarFeedbackPicItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_feedback_pic_item);
  }

  @NonNull
  public static AvatarFeedbackPicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AvatarFeedbackPicItemBinding>inflateInternal(inflater, R.layout.ugc_avatar_feedback_pic_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
