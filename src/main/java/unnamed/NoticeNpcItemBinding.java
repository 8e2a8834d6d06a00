package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Binding of notice_npc_item (notice module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class NoticeNpcItemBinding extends NoVariableBinding {
  public NoticeNpcItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from notice_npc_item, through the app's data-binding mapper. */
  @NonNull
  public static NoticeNpcItemBinding bind(@NonNull View view) {
    return (NoticeNpcItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.notice_npc_item);
  }

  @NonNull
  public static NoticeNpcItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NoticeNpcItemBinding>inflateInternal(inflater, R.layout.notice_npc_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
