package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Binding of notice_unsupport_list_item (notice module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class NoticeUnsupportListItemBinding extends NoVariableBinding {
  @NonNull
  public final TextView noticeUnsupportHintTv;

  @NonNull
  public final TextView noticeUnsupportTimeTv;

  public NoticeUnsupportListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.noticeUnsupportHintTv = root.findViewById(R.id.notice_unsupport_hint_tv);
    this.noticeUnsupportTimeTv = root.findViewById(R.id.notice_unsupport_time_tv);
  }

  /** Binds a view inflated from notice_unsupport_list_item, through the app's data-binding mapper. */
  @NonNull
  public static NoticeUnsupportListItemBinding bind(@NonNull View view) {
    return (NoticeUnsupportListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.notice_unsupport_list_item);
  }

  @NonNull
  public static NoticeUnsupportListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NoticeUnsupportListItemBinding>inflateInternal(inflater, R.layout.notice_unsupport_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
