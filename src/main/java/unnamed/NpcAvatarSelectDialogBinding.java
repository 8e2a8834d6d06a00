/*
 * Holds references to the seven views with ids in ugc_npc_avatar_select_dialog: a title and a
 * subtitle, a ViewPager2 with an indicator, and feedback, refresh and confirm labels. The layout
 * has no variables, so the binding never updates these views itself; callers fill them and set
 * their listeners through the public fields.
 */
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
 * Binding of ugc_npc_avatar_select_dialog (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class NpcAvatarSelectDialogBinding extends NoVariableBinding {
  @NonNull
  public final TextView ugcSelectAvatarTitleTv;

  @NonNull
  public final TextView ugcSelectAvatarSubTitleTv;

  @NonNull
  public final ViewPager2 ugcSelectAvatarPager;

  @NonNull
  public final SexyIndicatorView indicator;

  @NonNull
  public final TextView ugcSelectAvatarFeedbackTv;

  @NonNull
  public final TextView ugcSelectAvatarRefreshTv;

  @NonNull
  public final TextView ugcNpcStep2ConfirmTv;

  /**
   * Each view is looked up by id under root once, here, and the fields keep those references for
   * as long as the binding lives.
   */
  public NpcAvatarSelectDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcSelectAvatarTitleTv = root.findViewById(R.id.ugcSelectAvatarTitleTv);
    this.ugcSelectAvatarSubTitleTv = root.findViewById(R.id.ugcSelectAvatarSubTitleTv);
    this.ugcSelectAvatarPager = root.findViewById(R.id.ugcSelectAvatarPager);
    this.indicator = root.findViewById(R.id.indicator);
    this.ugcSelectAvatarFeedbackTv = root.findViewById(R.id.ugcSelectAvatarFeedbackTv);
    this.ugcSelectAvatarRefreshTv = root.findViewById(R.id.ugcSelectAvatarRefreshTv);
    this.ugcNpcStep2ConfirmTv = root.findViewById(R.id.ugcNpcStep2ConfirmTv);
  }

  /** Binds a view inflated from ugc_npc_avatar_select_dialog, through the app's data-binding mapper. */
  @NonNull
  public static NpcAvatarSelectDialogBinding bind(@NonNull View view) {
    // The cast assumes that the mapper returns this class for this layout id. The view passed in
    // must be the root inflated from that layout.
    return (NpcAvatarSelectDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_npc_avatar_select_dialog);
  }

  @NonNull
  public static NpcAvatarSelectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflateInternal inflates the layout into the parent as requested and binds the result
    // through the default component, the same one bind uses.
    return ViewDataBinding.<NpcAvatarSelectDialogBinding>inflateInternal(inflater, R.layout.ugc_npc_avatar_select_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
