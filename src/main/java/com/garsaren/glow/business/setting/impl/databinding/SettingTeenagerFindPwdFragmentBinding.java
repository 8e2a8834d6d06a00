/*
 * Holds the three views of the find-password page: a back icon, the address text and a copy
 * button. inflate creates the layout and forwards it to bind, which looks each view up by id,
 * throws naming the first missing one, and only then builds the instance. No listeners are set
 * here; whoever uses the binding wires the back and copy actions.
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
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;

/**
 * Binding of setting_teenager_find_pwd_fragment, the page that tells how to get a forgotten teenager-mode password reset.
 */
public final class SettingTeenagerFindPwdFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Closes the page. */
  @NonNull
  public final ImageView settingTeenagerFindPwdBackIv;

  /** The address to write to. */
  @NonNull
  public final TextView settingTeenagerFindPwdEmailTv;

  /** Copies the address. */
  @NonNull
  public final TextView settingTeenagerFindPwdCopyTv;

  /**
   * Private: instances come only from bind.
   */
  private SettingTeenagerFindPwdFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingTeenagerFindPwdBackIv, @NonNull TextView settingTeenagerFindPwdEmailTv, @NonNull TextView settingTeenagerFindPwdCopyTv) {
    this.rootView = rootView;
    this.settingTeenagerFindPwdBackIv = settingTeenagerFindPwdBackIv;
    this.settingTeenagerFindPwdEmailTv = settingTeenagerFindPwdEmailTv;
    this.settingTeenagerFindPwdCopyTv = settingTeenagerFindPwdCopyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTeenagerFindPwdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTeenagerFindPwdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a parent, if given, only supplies layout params. Attaching is
    // done by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_teenager_find_pwd_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_find_pwd_fragment; throws when one of its views is missing. */
  @NonNull
  public static SettingTeenagerFindPwdFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so when several views are missing the exception names the back
    // icon first.
    ImageView settingTeenagerFindPwdBackIv = rootView.findViewById(R.id.setting_teenager_find_pwd_back_iv);
    if (settingTeenagerFindPwdBackIv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_find_pwd_back_iv");
    }
    TextView settingTeenagerFindPwdEmailTv = rootView.findViewById(R.id.setting_teenager_find_pwd_email_tv);
    if (settingTeenagerFindPwdEmailTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_find_pwd_email_tv");
    }
    TextView settingTeenagerFindPwdCopyTv = rootView.findViewById(R.id.setting_teenager_find_pwd_copy_tv);
    if (settingTeenagerFindPwdCopyTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_find_pwd_copy_tv");
    }
    // All three views are non-null here; the constructor only stores them.
    return new SettingTeenagerFindPwdFragmentBinding((LinearLayout) rootView, settingTeenagerFindPwdBackIv, settingTeenagerFindPwdEmailTv, settingTeenagerFindPwdCopyTv);
  }
}
