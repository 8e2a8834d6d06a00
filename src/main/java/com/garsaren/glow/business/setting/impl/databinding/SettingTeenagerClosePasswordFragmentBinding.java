/*
 * Holds the views of the page that turns teenager mode off and ties them to a page object. A
 * caller gets an instance through inflate or bind, which look up the back icon, the password field
 * and the find-password link, and fail early if one is missing. setFragment then installs click
 * listeners that call into the given fragment. The view model and the lifecycle owner are only
 * stored for callers to read back, and nothing in this class uses them itself.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;
import com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText;
import unnamed.TeenagerCloseFragment;

/**
 * Binding of setting_teenager_close_password_fragment, the page that turns teenager mode off with the password. setFragment wires the back button and the find-password link to the fragment.
 */
public final class SettingTeenagerClosePasswordFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so a layout with another
   * root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Closes the page. */
  @NonNull
  public final ImageView settingTeenagerBackIv;

  /** The password digits. */
  @NonNull
  public final TeenagerPasswordEditText teenagerPwdEdt;

  /** Opens the find-password page. */
  @NonNull
  public final TextView settingTeenagerFindPwdTv;

  /**
   * Private, so every instance comes through bind, which has already checked that each view is
   * non-null.
   */
  private SettingTeenagerClosePasswordFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingTeenagerBackIv, @NonNull TeenagerPasswordEditText teenagerPwdEdt, @NonNull TextView settingTeenagerFindPwdTv) {
    this.rootView = rootView;
    this.settingTeenagerBackIv = settingTeenagerBackIv;
    this.teenagerPwdEdt = teenagerPwdEdt;
    this.settingTeenagerFindPwdTv = settingTeenagerFindPwdTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTeenagerClosePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTeenagerClosePasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout params; the add
    // happens below, and bind sees the same root view either way. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.setting_teenager_close_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_close_password_fragment; throws when one of its views is missing. */
  @NonNull
  public static SettingTeenagerClosePasswordFragmentBinding bind(@NonNull View rootView) {
    ImageView settingTeenagerBackIv = rootView.findViewById(R.id.setting_teenager_back_iv);
    if (settingTeenagerBackIv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_back_iv");
    }
    TeenagerPasswordEditText teenagerPwdEdt = rootView.findViewById(R.id.teenager_pwd_edt);
    if (teenagerPwdEdt == null) {
      throw new NullPointerException("Missing required view with ID: teenager_pwd_edt");
    }
    TextView settingTeenagerFindPwdTv = rootView.findViewById(R.id.setting_teenager_find_pwd_tv);
    if (settingTeenagerFindPwdTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_find_pwd_tv");
    }
    // Reaching here means all three lookups succeeded; the cast throws ClassCastException if the
    // layout root is not a LinearLayout.
    return new SettingTeenagerClosePasswordFragmentBinding((LinearLayout) rootView, settingTeenagerBackIv, teenagerPwdEdt, settingTeenagerFindPwdTv);
  }

  /**
   * Like mFragment and mLifecycleOwner, this is only kept for its getter; nothing here reads it to
   * update views.
   */
  @Nullable
  private TeenagerCloseFragment.PasswordViewModel mViewModel;

  @Nullable
  private TeenagerCloseFragment mFragment;

  @Nullable
  private LifecycleOwner mLifecycleOwner;

  /** The view model holding the typed password. */
  public void setViewModel(@Nullable TeenagerCloseFragment.PasswordViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Nullable
  public TeenagerCloseFragment.PasswordViewModel getViewModel() {
    return mViewModel;
  }

  /** Wires the back button to finishActivity and the find-password link to openFindPassword; null unwires both. */
  public void setFragment(@Nullable TeenagerCloseFragment fragment) {
    mFragment = fragment;
    // Each call replaces the previous listeners. The lambdas capture the fragment passed in, not
    // mFragment, so the click target changes only through another setFragment call.
    settingTeenagerBackIv.setOnClickListener(fragment == null ? null : v -> fragment.finishActivity());
    settingTeenagerFindPwdTv.setOnClickListener(fragment == null ? null : v -> fragment.openFindPassword());
  }

  @Nullable
  public TeenagerCloseFragment getFragment() {
    return mFragment;
  }

  /** The owner whose lifecycle bound observers follow. */
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }
}
