/*
 * Plain view binding of the notice list layout. inflate builds the view tree without attaching it
 * and adds the root to the parent itself; bind then looks up the required RecyclerView and wraps
 * it with the root. The binding keeps only these two view references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Binding of notice_list_fragment, the list of notices inside the notice page.
 */
public final class NoticeListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Shows the notices. */
  @NonNull
  public final RecyclerView recyclerView;

  private NoticeListFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind casts to
    // FrameLayout; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.notice_list_fragment, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated notice_list_fragment; throws when its list is missing. */
  @NonNull
  public static NoticeListFragmentBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // A layout without this view fails here with the id in the message.
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    return new NoticeListFragmentBinding((FrameLayout) rootView, recyclerView);
  }
}
