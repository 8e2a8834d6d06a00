/*
 * Holds typed references to the views of the conversation_topic_empty_list_item layout: the root,
 * plus an empty-state text, an image and two buttons. inflate builds the view tree and hands it to
 * bind, which looks up each child by id. bind fails fast, giving the resource name of the first
 * child that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.view.GlowGradientBorderButton;
import com.garsaren.glow.common.ui.view.daynight.DayNightConstraintLayout;
import com.garsaren.glow.common.ui.view.daynight.DayNightImageView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

/**
 * ViewBinding for {@code conversation_topic_empty_list_item.xml}
 */
public final class TopicEmptyItemBinding implements ViewBinding {
  @NonNull
  private final DayNightConstraintLayout root;

  @NonNull
  public final DayNightTextView emptyText;

  @NonNull
  public final DayNightImageView image;

  @NonNull
  public final View infoBtn;

  @NonNull
  public final GlowGradientBorderButton relateTopicBtn;

  /**
   * Only bind calls this, and only after every view has been found, so each field is non-null.
   */
  private TopicEmptyItemBinding(@NonNull DayNightConstraintLayout root,
      @NonNull DayNightTextView emptyText, @NonNull DayNightImageView image,
      @NonNull View infoBtn, @NonNull GlowGradientBorderButton relateTopicBtn) {
    this.root = root;
    this.emptyText = emptyText;
    this.image = image;
    this.infoBtn = infoBtn;
    this.relateTopicBtn = relateTopicBtn;
  }

  @Override
  @NonNull
  public DayNightConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TopicEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does that, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.conversation_topic_empty_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labelled block leaves it holding the id
    // that was not found. Lookups stop at the first miss, in the order emptyTv, image, infoBtn,
    // relateTopicBtn.
    missingId: {
      id = R.id.emptyTv;
      DayNightTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.image;
      DayNightImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      View infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.relateTopicBtn;
      GlowGradientBorderButton relateTopicBtn = rootView.findViewById(id);
      if (relateTopicBtn == null) {
        break missingId;
      }

      // rootView must itself be a DayNightConstraintLayout, or this cast throws
      // ClassCastException.
      return new TopicEmptyItemBinding((DayNightConstraintLayout) rootView, emptyText, image,
          infoBtn, relateTopicBtn);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
