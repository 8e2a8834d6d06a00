/*
 * Inflates skip_layout and keeps typed references to its root FrameLayout and its skipTv text
 * view. inflate builds the view and passes it to bind, which looks up the child and throws when it
 * is missing. A binding therefore only exists with both views present, and callers use getRoot to
 * place the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.ad.impl.R;

/**
 * View binding for skip_layout: the splash ad's countdown skip button; its root must be a
 * FrameLayout.
 */
public final class SkipLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView skipTv;

  private SkipLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView skipTv) {
    this.rootLayout = rootView;
    this.skipTv = skipTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SkipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so that the returned view is the layout's own root rather
    // than parent. It is then added by hand when asked.
    View root = inflater.inflate(R.layout.skip_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipLayoutBinding bind(@NonNull View rootView) {
    TextView skipTv = rootView.findViewById(R.id.skipTv);
    if (skipTv == null) {
      // getResourceName gives the id's full name for the error message.
      String missingId = rootView.getResources().getResourceName(R.id.skipTv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new SkipLayoutBinding((FrameLayout) rootView, skipTv);
  }
}
