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
 * Binding of notice_service_entry_list_item (notice module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class NoticeServiceEntryListItemBinding extends NoVariableBinding {
  @NonNull
  public final View noticeServiceEntryBadge;

  @NonNull
  public final TextView noticeServiceEntryTextTv;

  @NonNull
  public final TextView noticeServiceEntryTimeTv;

  public NoticeServiceEntryListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.noticeServiceEntryBadge = root.findViewById(R.id.notice_service_entry_badge);
    this.noticeServiceEntryTextTv = root.findViewById(R.id.notice_service_entry_text_tv);
    this.noticeServiceEntryTimeTv = root.findViewById(R.id.notice_service_entry_time_tv);
  }

  /** Binds a view inflated from notice_service_entry_list_item, through the app's data-binding mapper. */
  @NonNull
  public static NoticeServiceEntryListItemBinding bind(@NonNull View view) {
    return (NoticeServiceEntryListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.notice_service_entry_list_item);
  }

  @NonNull
  public static NoticeServiceEntryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NoticeServiceEntryListItemBinding>inflateInternal(inflater, R.layout.notice_service_entry_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
