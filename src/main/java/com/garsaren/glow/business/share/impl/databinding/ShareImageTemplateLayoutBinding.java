/*
 * Holds the share card's four views under a LinearLayout root: the content frame, the content
 * image, the caption and the QR image. bind looks up all four before checking any, then throws one
 * error that does not say which view is missing. inflate creates the layout and forwards it to
 * bind.
 */
package com.garsaren.glow.business.share.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.share.impl.R;

/**
 * View binding of share_image_template_layout: the card a shared image is framed in.
 */
public final class ShareImageTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Holds the rendered content; its height is set to keep the content's aspect ratio. */
  @NonNull
  public final FrameLayout shareImageTemplateIvLyt;

  /** The rendered content. */
  @NonNull
  public final ImageView shareImageTemplateIv;

  /** "Chat with <NPC>". */
  @NonNull
  public final TextView shareImageTemplateDescTv1;

  /** QR code of the NPC's link. */
  @NonNull
  public final ImageView shareImageTemplateQrCodeIv;

  /**
   * Private; bind passes the views in the same order as the fields.
   */
  private ShareImageTemplateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout shareImageTemplateIvLyt, @NonNull ImageView shareImageTemplateIv,
      @NonNull TextView shareImageTemplateDescTv1, @NonNull ImageView shareImageTemplateQrCodeIv) {
    this.rootView = rootView;
    this.shareImageTemplateIvLyt = shareImageTemplateIvLyt;
    this.shareImageTemplateIv = shareImageTemplateIv;
    this.shareImageTemplateDescTv1 = shareImageTemplateDescTv1;
    this.shareImageTemplateQrCodeIv = shareImageTemplateQrCodeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareImageTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareImageTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a given parent only supplies layout params. Attaching happens next
    // when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.share_image_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an inflated share_image_template_layout; throws when one of its views is missing. */
  @NonNull
  public static ShareImageTemplateLayoutBinding bind(@NonNull View rootView) {
    // All four lookups run first; a missing view is only reported at the combined check below.
    FrameLayout lyt = rootView.findViewById(R.id.share_image_template_iv_lyt);
    ImageView iv = rootView.findViewById(R.id.share_image_template_iv);
    TextView desc = rootView.findViewById(R.id.share_image_template_desc_tv1);
    ImageView qr = rootView.findViewById(R.id.share_image_template_qr_code_iv);
    // One check covers all four views. The message gives the layout name, not the id, so finding
    // the absent view means checking the layout.
    if (lyt == null || iv == null || desc == null || qr == null) {
      throw new NullPointerException("Missing required view in share_image_template_layout");
    }
    // The root cast throws ClassCastException if the layout root is not a LinearLayout.
    return new ShareImageTemplateLayoutBinding((LinearLayout) rootView, lyt, iv, desc, qr);
  }
}
