/*
 * View binding for a dialog layout whose LinearLayout root holds three text views: cancel, latest
 * time and oldest time. inflate builds the layout without attaching it, optionally adds it to the
 * parent afterwards, and hands the root to bind. bind looks up each required view by id and throws
 * if any is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;

public final class MemoryLocationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView latestTimeTv;

  @NonNull
  public final TextView oldestTimeTv;

  private MemoryLocationDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView latestTimeTv, @NonNull TextView oldestTimeTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.latestTimeTv = latestTimeTv;
    this.oldestTimeTv = oldestTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the layout's own root is returned for bind to cast; the parent is
    // still passed so layout parameters can be generated from it.
    View root = inflater.inflate(R.layout.conversation_memory_location_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryLocationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed.
    // Example: if latestTimeTv is missing, the error message names R.id.latestTimeTv.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.latestTimeTv;
      TextView latestTimeTv = rootView.findViewById(id);
      if (latestTimeTv == null) {
        break missingId;
      }

      id = R.id.oldestTimeTv;
      TextView oldestTimeTv = rootView.findViewById(id);
      if (oldestTimeTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new MemoryLocationDialogBinding((LinearLayout) rootView, cancelTv, latestTimeTv,
          oldestTimeTv);
    }
    // getResourceName gives the full resource name, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
