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
 * Binding of notice_bottom_bar (notice module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class NoticeBottomBarBinding extends NoVariableBinding {
  public NoticeBottomBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from notice_bottom_bar, through the app's data-binding mapper. */
  @NonNull
  public static NoticeBottomBarBinding bind(@NonNull View view) {
    return (NoticeBottomBarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.notice_bottom_bar);
  }

  @NonNull
  public static NoticeBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NoticeBottomBarBinding>inflateInternal(inflater, R.layout.notice_bottom_bar, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
