/*
 * Abstract data-binding base for the common error dialog layout. It holds the icon, container,
 * title, message and action views, plus a bindable LoadingDialog item that subclasses store
 * through setItem. Every inflate and bind overload ends in the library's inflateInternal or bind
 * with the common_error_dialog layout, using the default binding component unless one is passed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.util.R;

public abstract class CommonErrorDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView actionTv;

  @Bindable
  public LoadingDialog mItem;

  public CommonErrorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconIv, FrameLayout container, TextView titleTv, TextView messageTv,
      TextView actionTv) {
    // _localFieldCount is the number of observable fields the concrete subclass watches, handed on
    // to the library.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconIv = iconIv;
    this.container = container;
    this.titleTv = titleTv;
    this.messageTv = messageTv;
    this.actionTv = actionTv;
  }

  public abstract void setItem(@Nullable LoadingDialog item);

  @Nullable
  public LoadingDialog getItem() {
    return mItem;
  }

  @NonNull
  public static CommonErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment is used here, so the caller must add the returned root to a
    // view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the library adds the inflated root to parent.
    return ViewDataBinding.<CommonErrorDialogBinding>inflateInternal(inflater, R.layout.common_error_dialog, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static CommonErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonErrorDialogBinding>inflateInternal(inflater, R.layout.common_error_dialog, null, false, component);
  }

  public static CommonErrorDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonErrorDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for the view. The result is cast to
    // this base type.
    return (CommonErrorDialogBinding)bind(component, view, R.layout.common_error_dialog);
  }
}
