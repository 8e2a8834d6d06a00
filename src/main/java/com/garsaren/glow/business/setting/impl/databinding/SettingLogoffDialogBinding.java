/*
 * Inflates or binds setting_logoff_dialog and exposes its root LinearLayout, the explanation text,
 * and the confirm and cancel buttons. bind resolves the three views by ID and casts the root, and
 * both inflate overloads end there. The binding attaches no listener and sets no text, leaving
 * both to the code that owns the sheet.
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
 * Binding of setting_logoff_dialog, the bottom sheet that explains what deleting the account means and asks to confirm.
 */
public final class SettingLogoffDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** What deleting the account means, one bullet per line. */
  @NonNull
  public final TextView settingLogoffDialogSubTitleTv1;

  /** Deletes the account. */
  @NonNull
  public final TextView confirmButton;

  /** Closes the sheet. */
  @NonNull
  public final TextView cancelButton;

  private SettingLogoffDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView settingLogoffDialogSubTitleTv1, @NonNull TextView confirmButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.settingLogoffDialogSubTitleTv1 = settingLogoffDialogSubTitleTv1;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLogoffDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLogoffDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the sheet's own root. The parent is added
    // to by hand afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_logoff_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_logoff_dialog; throws when one of its views is missing. */
  @NonNull
  public static SettingLogoffDialogBinding bind(@NonNull View rootView) {
    // Missing views are reported one at a time in this order: subtitle first, then confirm, then
    // cancel.
    TextView settingLogoffDialogSubTitleTv1 = rootView.findViewById(R.id.setting_logoff_dialog_sub_title_tv1);
    if (settingLogoffDialogSubTitleTv1 == null) {
      throw new NullPointerException("Missing required view with ID: setting_logoff_dialog_sub_title_tv1");
    }
    TextView confirmButton = rootView.findViewById(R.id.confirm_button);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: confirm_button");
    }
    TextView cancelButton = rootView.findViewById(R.id.cancel_button);
    if (cancelButton == null) {
      throw new NullPointerException("Missing required view with ID: cancel_button");
    }
    // The cast requires the layout's top element to be a LinearLayout.
    return new SettingLogoffDialogBinding((LinearLayout) rootView, settingLogoffDialogSubTitleTv1, confirmButton, cancelButton);
  }
}
