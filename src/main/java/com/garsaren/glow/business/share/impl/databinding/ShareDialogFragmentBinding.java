package com.garsaren.glow.business.share.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.garsaren.glow.business.share.impl.R;
import unnamed.ShareDialogFragment;

/**
 * Binding of share_dialog_fragment, the share panel: the image being shared, a screenshot hint, and the panel with the platform buttons and cancel. setFragment attaches the fragment's platform adapter and wires cancel to it.
 */
public final class ShareDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** The image being shared; hidden for link shares. */
  @NonNull
  public final ImageView shareImageIv;

  /** Hint shown for a few seconds over a screenshot share. */
  @NonNull
  public final TextView shareAlertView;

  /** The bottom panel; it slides in and out. */
  @NonNull
  public final LinearLayout sharePanelLyt;

  /** The platform buttons. */
  @NonNull
  public final RecyclerView shareRv;

  /** Closes the panel. */
  @NonNull
  public final TextView shareCancelTv;

  private ShareDialogFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView shareImageIv, @NonNull TextView shareAlertView, @NonNull LinearLayout sharePanelLyt, @NonNull RecyclerView shareRv, @NonNull TextView shareCancelTv) {
    this.rootView = rootView;
    this.shareImageIv = shareImageIv;
    this.shareAlertView = shareAlertView;
    this.sharePanelLyt = sharePanelLyt;
    this.shareRv = shareRv;
    this.shareCancelTv = shareCancelTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated share_dialog_fragment; throws when one of its views is missing. */
  @NonNull
  public static ShareDialogFragmentBinding bind(@NonNull View rootView) {
    ImageView shareImageIv = rootView.findViewById(R.id.share_image_iv);
    if (shareImageIv == null) {
      throw new NullPointerException("Missing required view with ID: share_image_iv");
    }
    TextView shareAlertView = rootView.findViewById(R.id.share_alert_view);
    if (shareAlertView == null) {
      throw new NullPointerException("Missing required view with ID: share_alert_view");
    }
    LinearLayout sharePanelLyt = rootView.findViewById(R.id.share_panel_lyt);
    if (sharePanelLyt == null) {
      throw new NullPointerException("Missing required view with ID: share_panel_lyt");
    }
    RecyclerView shareRv = rootView.findViewById(R.id.share_rv);
    if (shareRv == null) {
      throw new NullPointerException("Missing required view with ID: share_rv");
    }
    TextView shareCancelTv = rootView.findViewById(R.id.share_cancel_tv);
    if (shareCancelTv == null) {
      throw new NullPointerException("Missing required view with ID: share_cancel_tv");
    }
    return new ShareDialogFragmentBinding((ConstraintLayout) rootView, shareImageIv, shareAlertView, sharePanelLyt, shareRv, shareCancelTv);
  }

  @Nullable
  private ShareDialogFragment mFragment;

  @Nullable
  private LifecycleOwner mLifecycleOwner;

  /** Shows the fragment's platform buttons in a row of up to five and wires cancel to close the panel; null detaches both. */
  public void setFragment(@Nullable ShareDialogFragment fragment) {
    mFragment = fragment;
    if (fragment == null) {
      shareRv.setAdapter(null);
      shareCancelTv.setOnClickListener(null);
      return;
    }
    shareRv.setLayoutManager(new GridLayoutManager(shareRv.getContext(), 5));
    shareRv.setAdapter(fragment.getAdapter());
    shareCancelTv.setOnClickListener(v -> fragment.onBackPressedDismiss());
  }

  @Nullable
  public ShareDialogFragment getFragment() {
    return mFragment;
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
