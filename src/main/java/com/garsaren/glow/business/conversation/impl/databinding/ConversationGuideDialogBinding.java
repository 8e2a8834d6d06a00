/*
 * Wraps the inflated guide dialog layout and hands out its four text views as fields. Both inflate
 * overloads end in bind, which either returns a full binding or throws.
 */
package com.garsaren.glow.business.conversation.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * View binding for conversation_guide_dialog: the title and the rate, feedback and later buttons;
 * its root must be a LinearLayout.
 */
public final class ConversationGuideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView laterButton;

  private ConversationGuideDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView rateButton, @NonNull TextView feedbackButton, @NonNull TextView laterButton) {
    this.rootLayout = rootView;
    this.titleText = titleText;
    this.rateButton = rateButton;
    this.feedbackButton = feedbackButton;
    this.laterButton = laterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConversationGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own XML layout params have nothing to be built against and are
    // not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when asked to attach, so the call returns the layout's root
    // and not the parent; parent still supplies layout params, and the root is added by hand
    // below.
    View root = inflater.inflate(R.layout.conversation_guide_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationGuideDialogBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id holding the first missing id, named in the exception.
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rateButton;
      TextView rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.feedbackButton;
      TextView feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.laterButton;
      TextView laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new ConversationGuideDialogBinding((LinearLayout) rootView, titleText, rateButton,
          feedbackButton, laterButton);
    }
    // getResourceName gives the package:type/entry form of the id, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
