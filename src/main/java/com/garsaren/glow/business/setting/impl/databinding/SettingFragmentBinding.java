/*
 * Inflates or binds setting_fragment and holds its twelve child views plus the root. bind finds
 * each view by ID and fails fast on the first one missing. The inflate overloads inflate without
 * attaching, then add the root to the parent themselves. setHandler installs click listeners that
 * forward to SettingFragment actions, and setViewModel copies two strings from SettingViewModel
 * into text views once per call. The lifecycle owner is only stored, so nothing here follows
 * LiveData, and a changed version or address shows only after setViewModel runs again.
 */
package com.garsaren.glow.business.setting.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;
import unnamed.SettingFragment;
import unnamed.SettingViewModel;

/**
 * Binding of setting_fragment, the settings screen. setHandler wires each row to its SettingFragment action; setViewModel fills the version and feedback address.
 */
public final class SettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Closes the screen. */
  @NonNull
  public final ImageView settingBackIv;

  /** Opens the account page. */
  @NonNull
  public final TextView settingAccountTv;

  /** Night mode on or off. */
  @NonNull
  public final SwitchCompat settingNightModeSwt;

  /** Opens the user agreement. */
  @NonNull
  public final TextView settingUserAgreementTv;

  /** Opens the privacy policy. */
  @NonNull
  public final TextView settingPrivacyPolicyTv;

  /** Opens the common questions. */
  @NonNull
  public final TextView settingQuestionTv;

  /** Copies the feedback address. */
  @NonNull
  public final LinearLayout settingFeedbackLyt;

  /** The feedback address. */
  @NonNull
  public final TextView settingFeedbackEmailTv;

  /** Checks for a newer version. */
  @NonNull
  public final LinearLayout settingVersionLyt;

  /** The installed version. */
  @NonNull
  public final TextView settingVersionTv;

  /** Starts deleting the account. */
  @NonNull
  public final TextView settingLogoffTv;

  /** Logs out after a confirmation. */
  @NonNull
  public final TextView settingLogoutTv;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null
   * from the start.
   */
  private SettingFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingBackIv, @NonNull TextView settingAccountTv, @NonNull SwitchCompat settingNightModeSwt, @NonNull TextView settingUserAgreementTv, @NonNull TextView settingPrivacyPolicyTv, @NonNull TextView settingQuestionTv, @NonNull LinearLayout settingFeedbackLyt, @NonNull TextView settingFeedbackEmailTv, @NonNull LinearLayout settingVersionLyt, @NonNull TextView settingVersionTv, @NonNull TextView settingLogoffTv, @NonNull TextView settingLogoutTv) {
    this.rootView = rootView;
    this.settingBackIv = settingBackIv;
    this.settingAccountTv = settingAccountTv;
    this.settingNightModeSwt = settingNightModeSwt;
    this.settingUserAgreementTv = settingUserAgreementTv;
    this.settingPrivacyPolicyTv = settingPrivacyPolicyTv;
    this.settingQuestionTv = settingQuestionTv;
    this.settingFeedbackLyt = settingFeedbackLyt;
    this.settingFeedbackEmailTv = settingFeedbackEmailTv;
    this.settingVersionLyt = settingVersionLyt;
    this.settingVersionTv = settingVersionTv;
    this.settingLogoffTv = settingLogoffTv;
    this.settingLogoutTv = settingLogoutTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params during inflation. Adding happens below, so bind gets
    // the inflated root even when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_fragment; throws when one of its views is missing. */
  @NonNull
  public static SettingFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first null, so the exception names only the first
    // missing ID. For example, with both setting_back_iv and setting_logout_tv absent, only
    // setting_back_iv is reported.
    ImageView settingBackIv = rootView.findViewById(R.id.setting_back_iv);
    if (settingBackIv == null) {
      throw new NullPointerException("Missing required view with ID: setting_back_iv");
    }
    TextView settingAccountTv = rootView.findViewById(R.id.setting_account_tv);
    if (settingAccountTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_account_tv");
    }
    SwitchCompat settingNightModeSwt = rootView.findViewById(R.id.setting_night_mode_swt);
    if (settingNightModeSwt == null) {
      throw new NullPointerException("Missing required view with ID: setting_night_mode_swt");
    }
    TextView settingUserAgreementTv = rootView.findViewById(R.id.setting_user_agreement_tv);
    if (settingUserAgreementTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_user_agreement_tv");
    }
    TextView settingPrivacyPolicyTv = rootView.findViewById(R.id.setting_privacy_policy_tv);
    if (settingPrivacyPolicyTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_privacy_policy_tv");
    }
    TextView settingQuestionTv = rootView.findViewById(R.id.setting_question_tv);
    if (settingQuestionTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_question_tv");
    }
    LinearLayout settingFeedbackLyt = rootView.findViewById(R.id.setting_feedback_lyt);
    if (settingFeedbackLyt == null) {
      throw new NullPointerException("Missing required view with ID: setting_feedback_lyt");
    }
    TextView settingFeedbackEmailTv = rootView.findViewById(R.id.setting_feedback_email_tv);
    if (settingFeedbackEmailTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_feedback_email_tv");
    }
    LinearLayout settingVersionLyt = rootView.findViewById(R.id.setting_version_lyt);
    if (settingVersionLyt == null) {
      throw new NullPointerException("Missing required view with ID: setting_version_lyt");
    }
    TextView settingVersionTv = rootView.findViewById(R.id.setting_version_tv);
    if (settingVersionTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_version_tv");
    }
    TextView settingLogoffTv = rootView.findViewById(R.id.setting_logoff_tv);
    if (settingLogoffTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_logoff_tv");
    }
    TextView settingLogoutTv = rootView.findViewById(R.id.setting_logout_tv);
    if (settingLogoutTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_logout_tv");
    }
    // The root view is cast to LinearLayout, so the layout's top element must be one.
    return new SettingFragmentBinding((LinearLayout) rootView, settingBackIv, settingAccountTv, settingNightModeSwt, settingUserAgreementTv, settingPrivacyPolicyTv, settingQuestionTv, settingFeedbackLyt, settingFeedbackEmailTv, settingVersionLyt, settingVersionTv, settingLogoffTv, settingLogoutTv);
  }

  /**
   * Kept only for getHandler; the listeners do not read it.
   */
  @Nullable
  private SettingFragment mHandler;

  /**
   * Kept only for getViewModel; the shown texts are copied when setViewModel runs.
   */
  @Nullable
  private SettingViewModel mViewModel;

  @Nullable
  private LifecycleOwner mLifecycleOwner;

  /** Wires every row to its action on [handler]; null unwires them. */
  public void setHandler(@Nullable SettingFragment handler) {
    // Each lambda captures the handler argument rather than mHandler, so a later call replaces
    // every listener instead of redirecting old ones through the field. The night-mode switch, the
    // version text and the feedback text get no listener here.
    mHandler = handler;
    settingBackIv.setOnClickListener(handler == null ? null : v -> handler.closeActivity());
    settingAccountTv.setOnClickListener(handler == null ? null : v -> handler.navigateToAccount());
    settingUserAgreementTv.setOnClickListener(handler == null ? null : v -> handler.openUserAgreement());
    settingPrivacyPolicyTv.setOnClickListener(handler == null ? null : v -> handler.openPrivacyPolicy());
    settingQuestionTv.setOnClickListener(handler == null ? null : v -> handler.openCommonQuestions());
    settingFeedbackLyt.setOnClickListener(handler == null ? null : v -> handler.copyFeedbackEmail());
    settingVersionLyt.setOnClickListener(handler == null ? null : v -> handler.checkVersion());
    // The logoff row opens the delete-account dialog, while the logout row calls confirmLogoff and
    // passes the clicked view as its argument.
    settingLogoffTv.setOnClickListener(handler == null ? null : v -> handler.showLogoffDialog());
    settingLogoutTv.setOnClickListener(handler == null ? null : v -> handler.confirmLogoff(v));
  }

  @Nullable
  public SettingFragment getHandler() {
    return mHandler;
  }

  /** Shows the installed version and the feedback address of [viewModel]. */
  public void setViewModel(@Nullable SettingViewModel viewModel) {
    mViewModel = viewModel;
    // Both values are read once per call, and null clears both rows to empty text. For example,
    // setViewModel(null) after a bound model leaves the version and address rows blank rather than
    // stale.
    settingVersionTv.setText(viewModel == null ? "" : viewModel.getVersionName());
    settingFeedbackEmailTv.setText(viewModel == null ? "" : viewModel.getFeedbackEmail());
  }

  @Nullable
  public SettingViewModel getViewModel() {
    return mViewModel;
  }

  /** The owner whose lifecycle bound observers follow. */
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Only stored; this binding registers no observer, so the owner has no effect on the views.
    mLifecycleOwner = lifecycleOwner;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }
}
