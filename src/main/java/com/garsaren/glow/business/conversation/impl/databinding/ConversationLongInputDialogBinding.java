/*
 * Wraps conversation_long_input_dialog so callers reach the field, the spacer and the two buttons
 * without lookups. Both inflate overloads end in bind, which checks every id in order and either
 * builds the binding or throws.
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
 * View binding for conversation_long_input_dialog: the text field, the "done" and "send"
 * buttons and the keyboard spacer under them; its root must be a LinearLayout.
 */
public final class ConversationLongInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText longInputEdt;

  @NonNull
  public final FrameLayout longInputSendLyt;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView sendBtn;

  private ConversationLongInputDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText longInputEdt, @NonNull FrameLayout longInputSendLyt,
      @NonNull TextView confirmBtn, @NonNull TextView sendBtn) {
    this.rootLayout = rootView;
    this.longInputEdt = longInputEdt;
    this.longInputSendLyt = longInputSendLyt;
    this.confirmBtn = confirmBtn;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConversationLongInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the root is left detached and its XML layout params are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationLongInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because inflate would otherwise return the parent, which bind would
    // then search and cast instead of the layout's LinearLayout root.
    View root = inflater.inflate(R.layout.conversation_long_input_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationLongInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id holding the first missing id, named in the exception.
    missingId: {
      // The lookup order decides which id is reported when several are absent: the field first,
      // then the spacer, confirm and send.
      id = R.id.longInputEdt;
      EditText longInputEdt = rootView.findViewById(id);
      if (longInputEdt == null) {
        break missingId;
      }

      id = R.id.longInputSendLyt;
      FrameLayout longInputSendLyt = rootView.findViewById(id);
      if (longInputSendLyt == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      TextView sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after every id was
      // found.
      return new ConversationLongInputDialogBinding((LinearLayout) rootView, longInputEdt,
          longInputSendLyt, confirmBtn, sendBtn);
    }
    // Only reached by a break; the value left in id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
