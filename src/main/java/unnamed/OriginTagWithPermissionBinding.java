/*
 * Declares the binding type for the origin-tag-with-permission layout: seven boolean @Bindable
 * display flags with concrete getters and abstract setters, plus static factories. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the same layout resource, and bind goes
 * through ViewDataBinding.bind, so the concrete object returned is whatever binding the data
 * binding runtime creates for that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.util.R;

public abstract class OriginTagWithPermissionBinding extends ViewDataBinding {
  /**
   * The flags start as false until a setter or a direct field write changes them; the getters
   * return the field as is.
   */
  @Bindable
  public boolean showOriginTag;

  @Bindable
  public boolean showPermissionTag;

  @Bindable
  public boolean showVerified;

  @Bindable
  public boolean showFollow;

  @Bindable
  public boolean showBadge;

  @Bindable
  public boolean showLabel;

  @Bindable
  public boolean showTip;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding as the number of observable fields the
   * concrete binding tracks.
   */
  public OriginTagWithPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the caller must add the
   * returned root view to a parent itself.
   */
  @NonNull
  public static OriginTagWithPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OriginTagWithPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OriginTagWithPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OriginTagWithPermissionBinding>inflateInternal(inflater, R.layout.common_origin_tag_with_permission_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * parent.
   */
  @NonNull
  @Deprecated
  public static OriginTagWithPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OriginTagWithPermissionBinding>inflateInternal(inflater, R.layout.common_origin_tag_with_permission_layout, null, false, component);
  }

  public static OriginTagWithPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OriginTagWithPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (OriginTagWithPermissionBinding)bind(component, view, R.layout.common_origin_tag_with_permission_layout);
  }

  /**
   * The setters are abstract, so only the concrete subclass decides how a new value reaches the
   * views; the getters here just read the public fields.
   */
  public abstract void setShowOriginTag(boolean showOriginTag);

  public boolean getShowPermissionTag() {
    return showPermissionTag;
  }

  public boolean getShowLabel() {
    return showLabel;
  }

  public boolean getShowVerified() {
    return showVerified;
  }

  public abstract void setShowVerified(boolean showVerified);

  public boolean getShowOriginTag() {
    return showOriginTag;
  }

  public abstract void setShowPermissionTag(boolean showPermissionTag);

  public abstract void setShowFollow(boolean showFollow);

  public boolean getShowFollow() {
    return showFollow;
  }

  public boolean getShowBadge() {
    return showBadge;
  }

  public abstract void setShowBadge(boolean showBadge);

  public abstract void setShowLabel(boolean showLabel);

  public abstract void setShowTip(boolean showTip);

  public boolean getShowTip() {
    return showTip;
  }
}
