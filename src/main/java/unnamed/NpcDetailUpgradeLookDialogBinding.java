package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_detail_upgrade_look_dialog, bound to its {@link NpcUpgradeLookDialogFragment}
 * (the {@code viewModel} variable): binding it loads the old and new look into the two images,
 * the confirm button calls {@code confirm()} and the cancel button dismisses the dialog.
 */
public class NpcDetailUpgradeLookDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView upgradeLookOldIv;

  @NonNull
  public final ImageView upgradeLookNewIv;

  @NonNull
  public final TextView upgradeLookConfirmTv;

  @NonNull
  public final TextView upgradeLookCancelTv;

  @NonNull
  private final LinearLayout rootLayout;

  @Nullable
  private NpcUpgradeLookDialogFragment mViewModel;

  // bit 0: viewModel changed, bit 1: full rebind
  private long dirtyFlags = -1L;

  public NpcDetailUpgradeLookDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
    this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
  }

  private NpcDetailUpgradeLookDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0);
    this.upgradeLookOldIv = (ImageView) bindings[1];
    this.upgradeLookOldIv.setTag(null);
    this.upgradeLookNewIv = (ImageView) bindings[2];
    this.upgradeLookNewIv.setTag(null);
    this.upgradeLookConfirmTv = (TextView) bindings[3];
    this.upgradeLookConfirmTv.setTag(null);
    this.upgradeLookCancelTv = (TextView) bindings[4];
    this.upgradeLookCancelTv.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Nullable
  public NpcUpgradeLookDialogFragment getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable NpcUpgradeLookDialogFragment viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof NpcUpgradeLookDialogFragment) {
      setViewModel((NpcUpgradeLookDialogFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    NpcUpgradeLookDialogFragment viewModel = this.mViewModel;
    // A new fragment (or a full rebind with one) loads both looks; each load checks the UI itself.
    // Posted: the first bind runs inside the fragment's bindView, before the fragment holds this
    // binding, which the loads read.
    if ((flags & 3L) != 0L && viewModel != null) {
      final NpcUpgradeLookDialogFragment fragment = viewModel;
      this.upgradeLookOldIv.post(() -> {
        fragment.showOldAvatar();
        fragment.showNewAvatar();
      });
    }
    // The click listeners are attached on a full rebind and read the fragment at click time.
    if ((flags & 2L) != 0L) {
      this.upgradeLookConfirmTv.setOnClickListener(v -> {
        NpcUpgradeLookDialogFragment fragment = mViewModel;
        if (fragment != null) {
          fragment.confirm();
        }
      });
      this.upgradeLookCancelTv.setOnClickListener(v -> {
        NpcUpgradeLookDialogFragment fragment = mViewModel;
        if (fragment != null && fragment.isAdded()) {
          fragment.dismissAllowingStateLoss();
        }
      });
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked.
    return false;
  }

  @NonNull
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.npc_detail_upgrade_look_dialog, parent, attachToParent);
    return bind(attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view);
  }

  @NonNull
  public static NpcDetailUpgradeLookDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** The view must have been inflated from npc_detail_upgrade_look_dialog. */
  @NonNull
  public static NpcDetailUpgradeLookDialogBinding bind(@NonNull View view) {
    return new NpcDetailUpgradeLookDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
