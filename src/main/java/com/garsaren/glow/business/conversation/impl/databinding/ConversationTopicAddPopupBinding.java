/*
 * Wraps an inflated add-popup view tree in typed fields. inflate builds the tree unattached,
 * optionally adds it to the parent, then hands the root to bind, which finds both text views by id
 * and casts the root.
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
 * View binding for conversation_topic_add_popup: the "link a topic" and "create a memory" entries
 * of the side panel's add popup; its root must be a LinearLayout.
 */
public final class ConversationTopicAddPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView linkTopic;

  @NonNull
  public final TextView createMemory;

  private ConversationTopicAddPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView linkTopic, @NonNull TextView createMemory) {
    this.rootLayout = rootView;
    this.linkTopic = linkTopic;
    this.createMemory = createMemory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConversationTopicAddPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTopicAddPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value; attaching is done by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.conversation_topic_add_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up by id; throws naming the first id the view tree lacks. */
  @NonNull
  public static ConversationTopicAddPopupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the missing view; for
    // example, a tree with linkTopic but no createMemory reports createMemory.
    missingId: {
      id = R.id.linkTopic;
      TextView linkTopic = rootView.findViewById(id);
      if (linkTopic == null) {
        break missingId;
      }

      id = R.id.createMemory;
      TextView createMemory = rootView.findViewById(id);
      if (createMemory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ConversationTopicAddPopupBinding((LinearLayout) rootView, linkTopic, createMemory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
