package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_npc_avatar_style_dialog (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class NpcAvatarStyleDialogBinding extends NoVariableBinding {
  @NonNull
  public final TextView avatarStyleNewTv;

  @NonNull
  public final TextView avatarStyleOldTv;

  @NonNull
  public final TextView avatarStyleGuideTv;

  @NonNull
  public final FrameLayout avatarTemplateContainer;

  public NpcAvatarStyleDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.avatarStyleNewTv = root.findViewById(R.id.avatarStyleNewTv);
    this.avatarStyleOldTv = root.findViewById(R.id.avatarStyleOldTv);
    this.avatarStyleGuideTv = root.findViewById(R.id.avatarStyleGuideTv);
    this.avatarTemplateContainer = root.findViewById(R.id.avatarTemplateContainer);
  }

  /** Binds a view inflated from ugc_npc_avatar_style_dialog, through the app's data-binding mapper. */
  @NonNull
  public static NpcAvatarStyleDialogBinding bind(@NonNull View view) {
    return (NpcAvatarStyleDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_npc_avatar_style_dialog);
  }

  @NonNull
  public static NpcAvatarStyleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NpcAvatarStyleDialogBinding>inflateInternal(inflater, R.layout.ugc_npc_avatar_style_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
