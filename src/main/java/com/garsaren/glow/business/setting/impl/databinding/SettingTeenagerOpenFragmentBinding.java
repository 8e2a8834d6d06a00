/*
 * Wraps the open-flow page, whose FrameLayout root contains one required FrameLayout,
 * teenagerContainer. bind finds that container by id and throws if it is absent; inflate goes
 * through bind.
 */
package com.garsaren.glow.business.setting.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;

/**
 * Binding of setting_teenager_open_fragment, the page that hosts the steps of turning teenager mode on.
 */
public final class SettingTeenagerOpenFragmentBinding implements ViewBinding {
  /**
   * Distinct from teenagerContainer: bind casts the layout root and looks the container up inside
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Holds the current step's page. */
  @NonNull
  public final FrameLayout teenagerContainer;

  private SettingTeenagerOpenFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout teenagerContainer) {
    this.rootView = rootView;
    this.teenagerContainer = teenagerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTeenagerOpenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTeenagerOpenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the add below is the only one. A true attachToParent requires a
    // parent.
    View root = inflater.inflate(R.layout.setting_teenager_open_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_open_fragment; throws when one of its views is missing. */
  @NonNull
  public static SettingTeenagerOpenFragmentBinding bind(@NonNull View rootView) {
    FrameLayout teenagerContainer = rootView.findViewById(R.id.teenagerContainer);
    if (teenagerContainer == null) {
      throw new NullPointerException("Missing required view with ID: teenagerContainer");
    }
    // Both casts are to FrameLayout; a layout whose root is another type throws ClassCastException
    // here.
    return new SettingTeenagerOpenFragmentBinding((FrameLayout) rootView, teenagerContainer);
  }
}
