package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding class for the npc_detail_upgrade_look_dialog layout. Subclasses implement setViewModel
 * and the rebinding; this class only holds the five views and the bound item.
 */
public abstract class NpcDetailUpgradeLookDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lookImage;

  @NonNull
  public final TextView lookTitle;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView descText;

  /**
   * Null until setViewModel runs; getViewModel returns it as stored.
   */
  @Bindable
  public UpgradeLookItem viewModel;

  public NpcDetailUpgradeLookDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView lookImage, TextView lookTitle, ImageView arrowImage,
      TextView priceText, TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lookImage = lookImage;
    this.lookTitle = lookTitle;
    this.arrowImage = arrowImage;
    this.priceText = priceText;
    this.descText = descText;
  }

  @Nullable
  public UpgradeLookItem getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable UpgradeLookItem viewModel);

  @NonNull
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull
      LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the process-wide default binding
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull
      LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, root must be non-null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull
      LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The layout id here must match the one in bind(), so that inflate and bind produce the same
    // binding type.
    return ViewDataBinding.<NpcDetailUpgradeLookDialogBinding>inflateInternal(inflater, R.layout.npc_detail_upgrade_look_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull
      LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<NpcDetailUpgradeLookDialogBinding>inflateInternal(inflater, R.layout.npc_detail_upgrade_look_dialog, null, false, bindingComponent);
  }

  public static NpcDetailUpgradeLookDialogBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NpcDetailUpgradeLookDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of a view inflated from npc_detail_upgrade_look_dialog; the result
    // is cast to this type.
    return (NpcDetailUpgradeLookDialogBinding)bind(bindingComponent, view, R.layout.npc_detail_upgrade_look_dialog);
  }
}
