package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.common.ui.view.SexyIndicatorView;

/**
 * Binding of ugc_avatar_template_contaier_fragment (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class AvatarTemplateContainerFragmentBinding extends NoVariableBinding {
  @NonNull
  public final TextView avatarTemplateStateTv;

  @NonNull
  public final ViewPager2 avatarTemplateVp;

  @NonNull
  public final View avatarScaffold;

  @NonNull
  public final SexyIndicatorView avatarIndicator;

  public AvatarTemplateContainerFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.avatarTemplateStateTv = root.findViewById(R.id.avatarTemplateStateTv);
    this.avatarTemplateVp = root.findViewById(R.id.avatarTemplateVp);
    this.avatarScaffold = root.findViewById(R.id.avatarScaffold);
    this.avatarIndicator = root.findViewById(R.id.avatarIndicator);
  }

  /** Binds a view inflated from ugc_avatar_template_contaier_fragment, through the app's data-binding mapper. */
  @NonNull
  public static AvatarTemplateContainerFragmentBinding bind(@NonNull View view) {
    return (AvatarTemplateContainerFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_template_contaier_fragment);
  }

  @NonNull
  public static AvatarTemplateContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AvatarTemplateContainerFragmentBinding>inflateInternal(inflater, R.layout.ugc_avatar_template_contaier_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
