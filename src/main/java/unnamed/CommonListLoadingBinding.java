/*
 * A view binding for the night list-loading layout. inflate creates the layout, optionally adds it
 * to a parent, and passes it to bind. bind finds the loading animation and text by id and keeps
 * them with the root, and it throws NullPointerException naming the first view it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garsaren.glow.common.util.R;

public final class CommonListLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LottieAnimationView loadingIv;

  @NonNull
  public final TextView loadingTv;

  private CommonListLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView loadingIv, @NonNull TextView loadingTv) {
    this.rootLayout = rootView;
    this.loadingIv = loadingIv;
    this.loadingTv = loadingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommonListLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards; attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.common_list_loading_layout_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so on break the id names the first missing view.
    missingId: {
      id = R.id.commonLoadingIv;
      LottieAnimationView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.commonLoadingTv;
      TextView loadingTv = rootView.findViewById(id);
      if (loadingTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new CommonListLoadingBinding((LinearLayout) rootView, loadingIv, loadingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
