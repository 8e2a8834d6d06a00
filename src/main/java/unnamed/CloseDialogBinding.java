package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;

/**
 * Binding of close_dialog, the dialog shown when teenager mode's allowed time is over; its button leads to turning the mode off.
 */
public final class CloseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Leads to the page that turns teenager mode off. */
  @NonNull
  public final TextView closeButton;

  private CloseDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated close_dialog; throws when one of its views is missing. */
  @NonNull
  public static CloseDialogBinding bind(@NonNull View rootView) {
    TextView closeButton = rootView.findViewById(R.id.close_button);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: close_button");
    }
    return new CloseDialogBinding((LinearLayout) rootView, closeButton);
  }
}
