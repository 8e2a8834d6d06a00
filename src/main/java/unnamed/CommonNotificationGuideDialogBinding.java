/*
 * Wraps the inflated notification-guide dialog layout. inflate loads the layout and passes its
 * root to bind, which finds the confirm and close text views by id and keeps them, with the root,
 * in final fields.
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
import com.garsaren.glow.common.util.R;

/**
 * Binding of common_notification_guide_dialog, the dialog asking to allow notifications.
 */
public final class CommonNotificationGuideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Asks for the notification permission. */
  @NonNull
  public final TextView confirmButton;

  /** Dismisses the dialog. */
  @NonNull
  public final TextView closeButton;

  private CommonNotificationGuideDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmButton, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNotificationGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNotificationGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the view returned is the layout's own root and not
    // the parent. It is then added to parent by hand, only when asked.
    View root = inflater.inflate(R.layout.common_notification_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated common_notification_guide_dialog; throws when one of its views is missing. */
  @NonNull
  public static CommonNotificationGuideDialogBinding bind(@NonNull View rootView) {
    // Looks up confirmButton first, so when both views are missing the exception names
    // confirmButton.
    TextView confirmButton = rootView.findViewById(R.id.confirmButton);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: confirmButton");
    }
    TextView closeButton = rootView.findViewById(R.id.closeButton);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: closeButton");
    }
    // The root is cast to LinearLayout, so bind expects a view whose root is a LinearLayout.
    return new CommonNotificationGuideDialogBinding((LinearLayout) rootView, confirmButton, closeButton);
  }
}
