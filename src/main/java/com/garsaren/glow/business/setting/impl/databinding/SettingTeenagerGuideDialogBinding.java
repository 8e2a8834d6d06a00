/*
 * Holds the guide dialog's two buttons under a LinearLayout root. inflate creates the layout and
 * hands it to bind, which requires both buttons by id and throws naming the first one absent; the
 * caller attaches the click actions.
 */
package com.garsaren.glow.business.setting.impl.databinding;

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
 * Binding of setting_teenager_guide_dialog, the reminder that offers turning teenager mode on.
 */
public final class SettingTeenagerGuideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Opens the teenager-mode page. */
  @NonNull
  public final TextView openButton;

  /** Dismisses the reminder. */
  @NonNull
  public final TextView closeButton;

  /**
   * Reached only from bind, after both lookups succeeded.
   */
  private SettingTeenagerGuideDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView openButton, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.openButton = openButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTeenagerGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTeenagerGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; attaching happens afterwards, only when asked, and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.setting_teenager_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_guide_dialog; throws when one of its views is missing. */
  @NonNull
  public static SettingTeenagerGuideDialogBinding bind(@NonNull View rootView) {
    // Open is checked before close, so if both are missing the message names open_button.
    TextView openButton = rootView.findViewById(R.id.open_button);
    if (openButton == null) {
      throw new NullPointerException("Missing required view with ID: open_button");
    }
    TextView closeButton = rootView.findViewById(R.id.close_button);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: close_button");
    }
    // The cast fails with ClassCastException if the layout root is not a LinearLayout.
    return new SettingTeenagerGuideDialogBinding((LinearLayout) rootView, openButton, closeButton);
  }
}
