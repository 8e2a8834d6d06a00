/*
 * Inflates or binds setting_teenager_open_password_check_fragment and exposes its root
 * LinearLayout and the password field. Both inflate overloads end in bind, which looks up the one
 * child view and casts the root. The fragment, view model and lifecycle owner setters only store
 * their argument for the matching getter. None of them touches a view or registers an observer, so
 * calling them in any order leaves the layout unchanged.
 */
package com.garsaren.glow.business.setting.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.setting.impl.R;
import com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText;
import unnamed.TeenagerOpenPasswordViewModel;
import unnamed.TeenagerPasswordCheckFragment;

/**
 * Binding of setting_teenager_open_password_check_fragment, the step that enters the new teenager-mode password again.
 */
public final class PasswordCheckFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** The password digits. */
  @NonNull
  public final TeenagerPasswordEditText teenagerPwdEdt;

  private PasswordCheckFragmentBinding(@NonNull LinearLayout rootView, @NonNull TeenagerPasswordEditText teenagerPwdEdt) {
    this.rootView = rootView;
    this.teenagerPwdEdt = teenagerPwdEdt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordCheckFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordCheckFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by addView
    // below, so bind always receives the inflated root itself. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_teenager_open_password_check_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated setting_teenager_open_password_check_fragment; throws when one of its views is missing. */
  @NonNull
  public static PasswordCheckFragmentBinding bind(@NonNull View rootView) {
    TeenagerPasswordEditText teenagerPwdEdt = rootView.findViewById(R.id.teenager_pwd_edt);
    if (teenagerPwdEdt == null) {
      throw new NullPointerException("Missing required view with ID: teenager_pwd_edt");
    }
    // The root must be a LinearLayout, since it is the layout's top element; any other view type
    // fails this cast.
    return new PasswordCheckFragmentBinding((LinearLayout) rootView, teenagerPwdEdt);
  }

  /**
   * Stored only; no listener or view in this binding reads it.
   */
  @Nullable
  private TeenagerPasswordCheckFragment mFragment;

  @Nullable
  private TeenagerOpenPasswordViewModel mViewModel;

  /**
   * Kept for callers only; the binding observes nothing with it.
   */
  @Nullable
  private LifecycleOwner mLifecycleOwner;

  /** The page this view belongs to. */
  public void setFragment(@Nullable TeenagerPasswordCheckFragment fragment) {
    mFragment = fragment;
  }

  @Nullable
  public TeenagerPasswordCheckFragment getFragment() {
    return mFragment;
  }

  /** The view model holding the entered password. */
  public void setViewModel(@Nullable TeenagerOpenPasswordViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Nullable
  public TeenagerOpenPasswordViewModel getViewModel() {
    return mViewModel;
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
