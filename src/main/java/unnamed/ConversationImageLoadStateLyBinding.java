package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_image_load_state_ly (conversation module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class ConversationImageLoadStateLyBinding extends NoVariableBinding {
  public ConversationImageLoadStateLyBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from conversation_image_load_state_ly, through the app's data-binding mapper. */
  @NonNull
  public static ConversationImageLoadStateLyBinding bind(@NonNull View view) {
    return (ConversationImageLoadStateLyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.conversation_image_load_state_ly);
  }

  @NonNull
  public static ConversationImageLoadStateLyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConversationImageLoadStateLyBinding>inflateInternal(inflater, R.layout.conversation_image_load_state_ly, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
