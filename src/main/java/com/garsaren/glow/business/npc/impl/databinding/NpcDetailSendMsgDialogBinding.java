package com.garsaren.glow.business.npc.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

import unnamed.NpcDetailSendMsgDialogFragment;

/**
 * Binding of npc_detail_send_msg_dialog: the auto-send switch ({@link #settingSwt}, driven by the
 * fragment) and the close button, which dismisses the bound fragment.
 */
public class NpcDetailSendMsgDialogBinding extends ViewDataBinding {
  @NonNull
  public final Switch settingSwt;

  @NonNull
  public final TextView sendMsgCloseTv;

  @NonNull
  private final LinearLayout rootLayout;

  @Nullable
  private NpcDetailSendMsgDialogFragment mFragment;

  // bit 0: fragment changed, bit 1: full rebind
  private long dirtyFlags = -1L;

  public NpcDetailSendMsgDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // Slot 0 is the root, slots 1..2 the views tagged binding_1..binding_2.
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
  }

  private NpcDetailSendMsgDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0);
    this.settingSwt = (Switch) bindings[1];
    this.settingSwt.setTag(null);
    this.sendMsgCloseTv = (TextView) bindings[2];
    this.sendMsgCloseTv.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  /** The dialog that owns these views; the close button dismisses it. */
  @Nullable
  public NpcDetailSendMsgDialogFragment getFragment() {
    return mFragment;
  }

  public void setFragment(@Nullable NpcDetailSendMsgDialogFragment fragment) {
    this.mFragment = fragment;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof NpcDetailSendMsgDialogFragment) {
      setFragment((NpcDetailSendMsgDialogFragment) variable);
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
    // The click listener is attached on a full rebind and reads the fragment at click time.
    if ((flags & 2L) != 0L) {
      this.sendMsgCloseTv.setOnClickListener(v -> {
        NpcDetailSendMsgDialogFragment fragment = mFragment;
        if (fragment != null) {
          fragment.dismissSafely();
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
  public static NpcDetailSendMsgDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.npc_detail_send_msg_dialog, parent, attachToParent);
    return bind(attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view);
  }

  @NonNull
  public static NpcDetailSendMsgDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** The view must have been inflated from npc_detail_send_msg_dialog. */
  @NonNull
  public static NpcDetailSendMsgDialogBinding bind(@NonNull View view) {
    return new NpcDetailSendMsgDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
