/*
 * Holds the update dialog's five views, under a LinearLayout root: the title, the description, the
 * progress bar and two buttons. inflate creates the layout and forwards it to bind, which finds
 * each view by id in a fixed order and throws naming the first one missing. No listeners or values
 * are set here; the dialog using the binding fills the texts, drives the progress bar and wires
 * both buttons.
 */
package com.garsaren.glow.business.setting.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;

/**
 * Binding of setting_update_app_dialog, the dialog that offers a newer app version and shows its download.
 */
public final class SettingUpdateAppDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** The title; shows the download progress while downloading. */
  @NonNull
  public final TextView settingUpdateTitleTv;

  /** What the new version brings. */
  @NonNull
  public final TextView settingUpdateDescTv;

  /** The download progress, 0..100. */
  @NonNull
  public final ProgressBar settingUpdatePb;

  /** Starts the download. */
  @NonNull
  public final TextView settingUpdateOkTv;

  /** Later, or exit when the update is required. */
  @NonNull
  public final TextView settingUpdateCancelTv;

  /**
   * Private; bind calls it only after all five lookups returned views.
   */
  private SettingUpdateAppDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView settingUpdateTitleTv, @NonNull TextView settingUpdateDescTv, @NonNull ProgressBar settingUpdatePb, @NonNull TextView settingUpdateOkTv, @NonNull TextView settingUpdateCancelTv) {
    this.rootView = rootView;
    this.settingUpdateTitleTv = settingUpdateTitleTv;
    this.settingUpdateDescTv = settingUpdateDescTv;
    this.settingUpdatePb = settingUpdatePb;
    this.settingUpdateOkTv = settingUpdateOkTv;
    this.settingUpdateCancelTv = settingUpdateCancelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingUpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingUpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so a given parent only supplies layout params. Attaching is done next
    // when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.setting_update_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_update_app_dialog; throws when one of its views is missing. */
  @NonNull
  public static SettingUpdateAppDialogBinding bind(@NonNull View rootView) {
    // Checks run title, description, bar, ok, cancel, so when several views are missing the error
    // names the earliest in that order.
    TextView settingUpdateTitleTv = rootView.findViewById(R.id.setting_update_title_tv);
    if (settingUpdateTitleTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_update_title_tv");
    }
    TextView settingUpdateDescTv = rootView.findViewById(R.id.setting_update_desc_tv);
    if (settingUpdateDescTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_update_desc_tv");
    }
    // Typed as ProgressBar; a view with this id of an unrelated type fails with ClassCastException
    // on this assignment.
    ProgressBar settingUpdatePb = rootView.findViewById(R.id.setting_update_pb);
    if (settingUpdatePb == null) {
      throw new NullPointerException("Missing required view with ID: setting_update_pb");
    }
    TextView settingUpdateOkTv = rootView.findViewById(R.id.setting_update_ok_tv);
    if (settingUpdateOkTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_update_ok_tv");
    }
    TextView settingUpdateCancelTv = rootView.findViewById(R.id.setting_update_cancel_tv);
    if (settingUpdateCancelTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_update_cancel_tv");
    }
    // The root cast throws ClassCastException if the layout root is not a LinearLayout.
    return new SettingUpdateAppDialogBinding((LinearLayout) rootView, settingUpdateTitleTv, settingUpdateDescTv, settingUpdatePb, settingUpdateOkTv, settingUpdateCancelTv);
  }
}
