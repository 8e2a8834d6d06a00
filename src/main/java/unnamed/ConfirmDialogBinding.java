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
 * Data-binding base for common_confirm_dialog: title, description and the cancel/confirm buttons of {@link ConfirmDialogFragment}. The concrete subclass implements setOwner.
 */
public abstract class ConfirmDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView okView;

  /**
   * Set through setOwner; getOwner returns it as is.
   */
  @Bindable
  @Nullable
  protected ConfirmDialogFragment mOwner;

  protected ConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView descView, TextView cancelView, TextView okView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.descView = descView;
    this.cancelView = cancelView;
    this.okView = okView;
  }

  public abstract void setOwner(@Nullable ConfirmDialogFragment owner);

  @Nullable
  public ConfirmDialogFragment getOwner() {
    return mOwner;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConfirmDialogBinding>inflateInternal(inflater, R.layout.common_confirm_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must have been inflated from common_confirm_dialog; the result is cast to this type.
   */
  public static ConfirmDialogBinding bind(@NonNull View view) {
    return (ConfirmDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_confirm_dialog);
  }
}
