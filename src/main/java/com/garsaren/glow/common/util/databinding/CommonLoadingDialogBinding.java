/*
 * Wraps a view inflated from common_loading_dialog. Both inflate methods end in bind, which looks
 * up the icon and the message by id and keeps them with the root. A missing view stops the binding
 * with an exception that names the view's resource.
 */
package com.garsaren.glow.common.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.common.util.R;

/**
 * View binding for common_loading_dialog: the spinning icon and the message; its root must be a
 * LinearLayout.
 */
public final class CommonLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final TextView commonLoadingTv;

  private CommonLoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView loadingIv,
      @NonNull TextView commonLoadingTv) {
    this.rootLayout = rootView;
    this.loadingIv = loadingIv;
    this.commonLoadingTv = commonLoadingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommonLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout without a parent, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true, parent must be non-null,
    // since the root is added to it here.
    View root = inflater.inflate(R.layout.common_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id holding the first missing id, named in the exception.
    missingId: {
      id = R.id.loadingIv;
      ImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.commonLoadingTv;
      TextView commonLoadingTv = rootView.findViewById(id);
      if (commonLoadingTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, even when both
      // views were found.
      return new CommonLoadingDialogBinding((LinearLayout) rootView, loadingIv, commonLoadingTv);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
