/*
 * Holds the four text views of common_info_double_button_dialog and the bound fragment, which a
 * subclass turns into texts and click handling on each binding pass. The static inflate and bind
 * methods create the binding through the data-binding runtime with its default component.
 */
package unnamed;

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

/**
 * Data-binding base for common_info_double_button_dialog: title, optional subtitle and the left/right buttons of
 * {@link CommonInfoDoubleButtonDialogFragment}. The concrete subclass implements setFragment.
 */
public abstract class CommonInfoDoubleButtonDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonConfirmTitleTv;

  @NonNull
  public final TextView commonConfirmSubTitleTv;

  @NonNull
  public final TextView commonConfirmLeftTv;

  @NonNull
  public final TextView commonConfirmRightTv;

  /**
   * Set through setFragment; getFragment returns it as is.
   */
  @Bindable
  @Nullable
  protected CommonInfoDoubleButtonDialogFragment mFragment;

  /**
   * The views come already mapped from the inflated layout by the subclass; the subclass shown
   * passes 0 as the local field count, since it observes no fields.
   */
  protected CommonInfoDoubleButtonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView commonConfirmTitleTv, TextView commonConfirmSubTitleTv, TextView commonConfirmLeftTv, TextView commonConfirmRightTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonConfirmTitleTv = commonConfirmTitleTv;
    this.commonConfirmSubTitleTv = commonConfirmSubTitleTv;
    this.commonConfirmLeftTv = commonConfirmLeftTv;
    this.commonConfirmRightTv = commonConfirmRightTv;
  }

  /**
   * In CommonInfoDoubleButtonDialogBinding2 this stores the fragment, marks it dirty and requests
   * a rebind, so the views change on the next binding pass rather than at once.
   */
  public abstract void setFragment(@Nullable CommonInfoDoubleButtonDialogFragment fragment);

  @Nullable
  public CommonInfoDoubleButtonDialogFragment getFragment() {
    // Null until setFragment has run.
    return mFragment;
  }

  @NonNull
  public static CommonInfoDoubleButtonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<CommonInfoDoubleButtonDialogBinding>inflateInternal(inflater, R.layout.common_info_double_button_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonInfoDoubleButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not applied, as with LayoutInflater.
    return inflate(inflater, null, false);
  }

  /**
   * The view must have been inflated from common_info_double_button_dialog; the result is cast to this type.
   */
  public static CommonInfoDoubleButtonDialogBinding bind(@NonNull View view) {
    // The layout id passed here tells the runtime which binding to build for the view.
    return (CommonInfoDoubleButtonDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_info_double_button_dialog);
  }
}
