package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Data binding of notice_service_list_fragment, the page of service notices
 * ({@link NoticeServiceListFragment}): a back arrow and the list. It has no variables; the
 * fragment wires the views itself. {@link #bind(View)} builds it straight from the view.
 */
public class NoticeServiceListFragmentBinding extends NoVariableBinding {

  /** Closes the page. */
  @NonNull
  public final ImageView backButton;

  /** Shows the service notices. */
  @NonNull
  public final RecyclerView recyclerView;

  public NoticeServiceListFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.backButton = root.findViewById(R.id.notice_service_back_iv);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    if (backButton == null || recyclerView == null) {
      throw new IllegalArgumentException("view is not a notice_service_list_fragment layout");
    }
  }

  @NonNull
  public static NoticeServiceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_service_list_fragment, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a view inflated from notice_service_list_fragment; throws when its views are missing. */
  @NonNull
  public static NoticeServiceListFragmentBinding bind(@NonNull View view) {
    return new NoticeServiceListFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
