package com.garsaren.glow.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.util.R;
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment;

/**
 * Data-binding base for common_info_triple_button_dialog: title and the top/middle/bottom buttons of
 * {@link CommonInfoTripleButtonDialogFragment}. The concrete subclass implements setFragment.
 */
public abstract class CommonInfoTripleButtonDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonConfirmTitleTv;

  @NonNull
  public final TextView commonConfirmTopTv;

  @NonNull
  public final TextView commonConfirmMidTv;

  @NonNull
  public final TextView commonConfirmBottomTv;

  /**
   * Set through setFragment; getFragment returns it as is.
   */
  @Bindable
  @Nullable
  protected CommonInfoTripleButtonDialogFragment mFragment;

  protected CommonInfoTripleButtonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView commonConfirmTitleTv, TextView commonConfirmTopTv, TextView commonConfirmMidTv, TextView commonConfirmBottomTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonConfirmTitleTv = commonConfirmTitleTv;
    this.commonConfirmTopTv = commonConfirmTopTv;
    this.commonConfirmMidTv = commonConfirmMidTv;
    this.commonConfirmBottomTv = commonConfirmBottomTv;
  }

  public abstract void setFragment(@Nullable CommonInfoTripleButtonDialogFragment fragment);

  @Nullable
  public CommonInfoTripleButtonDialogFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static CommonInfoTripleButtonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<CommonInfoTripleButtonDialogBinding>inflateInternal(inflater, R.layout.common_info_triple_button_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonInfoTripleButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must have been inflated from common_info_triple_button_dialog; the result is cast to this type.
   */
  public static CommonInfoTripleButtonDialogBinding bind(@NonNull View view) {
    return (CommonInfoTripleButtonDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_info_triple_button_dialog);
  }
}
