/*
 * An abstract data binding for npc_update_look_layout that exposes the look ImageView and a
 * bindable NpcDetailViewModel. Subclasses implement setViewModel. Every static inflate and bind
 * overload ends in inflateInternal or ViewDataBinding.bind with this layout id, using the default
 * component when none is given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

public abstract class NpcUpdateLookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lookImage;

  @Bindable
  public NpcDetailViewModel viewModel;

  public NpcUpdateLookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView lookImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lookImage = lookImage;
  }

  @Nullable
  public NpcDetailViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable NpcDetailViewModel viewModel);

  @NonNull
  public static NpcUpdateLookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NpcUpdateLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes parent and attach flag unchanged, with the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NpcUpdateLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<NpcUpdateLookBinding>inflateInternal(inflater, R.layout.npc_update_look_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static NpcUpdateLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<NpcUpdateLookBinding>inflateInternal(inflater, R.layout.npc_update_look_layout, null, false, bindingComponent);
  }

  public static NpcUpdateLookBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NpcUpdateLookBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from npc_update_look_layout.
    return (NpcUpdateLookBinding)bind(bindingComponent, view, R.layout.npc_update_look_layout);
  }
}
