/*
 * Wraps conversation_user_rewrite_dialog and exposes its five views as fields. inflate creates the
 * tree and hands it to bind. bind checks the ids in the order title, close, field, confirm,
 * spacer, so a caller gets either a complete binding or a NullPointerException naming the first
 * absent id.
 */
package com.garsaren.glow.business.conversation.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * View binding for conversation_user_rewrite_dialog: the title, the close button, the text field,
 * the confirm button and the keyboard spacer under them; its root must be a LinearLayout.
 */
public final class ConversationUserRewriteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final EditText longInputEdt;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final FrameLayout longInputSendLyt;

  private ConversationUserRewriteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTv, @NonNull TextView closeBtn, @NonNull EditText longInputEdt,
      @NonNull TextView confirmBtn, @NonNull FrameLayout longInputSendLyt) {
    this.rootLayout = rootView;
    this.titleTv = titleTv;
    this.closeBtn = closeBtn;
    this.longInputEdt = longInputEdt;
    this.confirmBtn = confirmBtn;
    this.longInputSendLyt = longInputSendLyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConversationUserRewriteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent the root gets no layout params from its XML and is added to
    // no view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationUserRewriteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the returned view is the layout root that bind needs
    // rather than the parent; the optional attach happens afterwards.
    View root = inflater.inflate(R.layout.conversation_user_rewrite_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up by id; throws naming the first id the view tree lacks. */
  @NonNull
  public static ConversationUserRewriteDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before it runs, so a break leaves id on the view that was missing, not
    // on the last one found.
    missingId: {
      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      TextView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.longInputEdt;
      EditText longInputEdt = rootView.findViewById(id);
      if (longInputEdt == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.longInputSendLyt;
      FrameLayout longInputSendLyt = rootView.findViewById(id);
      if (longInputSendLyt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ConversationUserRewriteDialogBinding((LinearLayout) rootView, titleTv, closeBtn,
          longInputEdt, confirmBtn, longInputSendLyt);
    }
    // getResourceName turns the numeric id into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
