package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_avatar_item (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class AvatarItemBinding extends NoVariableBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarProgressTv;

  @NonNull
  public final View avatarSelectedFrame;

  @NonNull
  public final ImageView avatarPreviewIv;

  public AvatarItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.avatarImage = root.findViewById(R.id.avatarImage);
    this.avatarProgressTv = root.findViewById(R.id.avatarProgressTv);
    this.avatarSelectedFrame = root.findViewById(R.id.avatarSelectedFrame);
    this.avatarPreviewIv = root.findViewById(R.id.avatarPreviewIv);
  }

  /** Binds a view inflated from ugc_avatar_item, through the app's data-binding mapper. */
  @NonNull
  public static AvatarItemBinding bind(@NonNull View view) {
    return (AvatarItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_item);
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AvatarItemBinding>inflateInternal(inflater, R.layout.ugc_avatar_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
