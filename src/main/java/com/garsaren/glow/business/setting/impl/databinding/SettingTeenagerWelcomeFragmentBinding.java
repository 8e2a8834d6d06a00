/*
 * Holds the welcome step's back icon and go-on button under a LinearLayout root. Both are looked
 * up by id in bind, which throws naming the first one missing; inflate creates the layout and goes
 * through bind. No listeners or state live here, so the page using the binding wires both actions.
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
 * Binding of setting_teenager_welcome_fragment, the first step of turning teenager mode on: what the mode does and the button to go on.
 */
public final class SettingTeenagerWelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Goes back. */
  @NonNull
  public final ImageView settingTeenagerWelcomeBackIv;

  /** Goes on to setting a password. */
  @NonNull
  public final TextView settingTeenagerWelcomeOpenTv;

  /**
   * Private; only bind builds an instance, with both views already checked.
   */
  private SettingTeenagerWelcomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingTeenagerWelcomeBackIv, @NonNull TextView settingTeenagerWelcomeOpenTv) {
    this.rootView = rootView;
    this.settingTeenagerWelcomeBackIv = settingTeenagerWelcomeBackIv;
    this.settingTeenagerWelcomeOpenTv = settingTeenagerWelcomeOpenTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTeenagerWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTeenagerWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the explicit add below covers attachToParent and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.setting_teenager_welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_welcome_fragment; throws when one of its views is missing. */
  @NonNull
  public static SettingTeenagerWelcomeFragmentBinding bind(@NonNull View rootView) {
    // The back icon is checked first, so it is named when both views are missing.
    ImageView settingTeenagerWelcomeBackIv = rootView.findViewById(R.id.setting_teenager_welcome_back_iv);
    if (settingTeenagerWelcomeBackIv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_welcome_back_iv");
    }
    TextView settingTeenagerWelcomeOpenTv = rootView.findViewById(R.id.setting_teenager_welcome_open_tv);
    if (settingTeenagerWelcomeOpenTv == null) {
      throw new NullPointerException("Missing required view with ID: setting_teenager_welcome_open_tv");
    }
    // The root cast throws ClassCastException when the layout's root is not a LinearLayout.
    return new SettingTeenagerWelcomeFragmentBinding((LinearLayout) rootView, settingTeenagerWelcomeBackIv, settingTeenagerWelcomeOpenTv);
  }
}
