/*
 * A view binding that keeps only its root view and holds no references to child views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.common.util.R;

import java.util.Objects;

public final class CommonNoticeEntryViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonNoticeEntryViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNoticeEntryViewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new CommonNoticeEntryViewBinding(rootView);
  }

  @NonNull
  public static CommonNoticeEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null parent attaches the layout to parent, and bind(parent) then makes
    // parent itself the root, so getRoot returns the parent rather than the inflated view.
    inflater.inflate(R.layout.common_notice_entry_view, parent);
    return bind(parent);
  }
}
