/*
 * Gives the preview cover's close, like, dislike and pick controls to code as typed fields. The
 * constructor finds each one under the root once. bind wraps a view that is already inflated, and
 * inflate builds the layout and its binding together. Both use the default binding component. With
 * no variables, nothing has to be set before the fields are used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_avatar_preview_cover (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class AvatarPreviewCoverBinding extends NoVariableBinding {
  @NonNull
  public final ImageView ugcAvatarPreviewCloseIv;

  @NonNull
  public final LinearLayout ugcAvatarPreviewLikeLyt;

  @NonNull
  public final ImageView ugcAvatarPreviewDislikeIv;

  @NonNull
  public final TextView ugcAvatarPreviewPickTv;

  @NonNull
  public final ImageView ugcAvatarPreviewLikeIv;

  /**
   * The fields are final and set only here, so for the binding's whole life they point at the
   * views under this root.
   */
  public AvatarPreviewCoverBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcAvatarPreviewCloseIv = root.findViewById(R.id.ugcAvatarPreviewCloseIv);
    this.ugcAvatarPreviewLikeLyt = root.findViewById(R.id.ugcAvatarPreviewLikeLyt);
    this.ugcAvatarPreviewDislikeIv = root.findViewById(R.id.ugcAvatarPreviewDislikeIv);
    this.ugcAvatarPreviewPickTv = root.findViewById(R.id.ugcAvatarPreviewPickTv);
    this.ugcAvatarPreviewLikeIv = root.findViewById(R.id.ugcAvatarPreviewLikeIv);
  }

  /** Binds a view inflated from ugc_avatar_preview_cover, through the app's data-binding mapper. */
  @NonNull
  public static AvatarPreviewCoverBinding bind(@NonNull View view) {
    // The cast relies on the mapper returning this class for the ugc_avatar_preview_cover layout
    // id.
    return (AvatarPreviewCoverBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_preview_cover);
  }

  @NonNull
  public static AvatarPreviewCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the root is added to parent; with false, parent only supplies
    // layout parameters.
    return ViewDataBinding.<AvatarPreviewCoverBinding>inflateInternal(inflater, R.layout.ugc_avatar_preview_cover, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
