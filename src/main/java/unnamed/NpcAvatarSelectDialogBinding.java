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
public class NpcAvatarSelectDialogBinding extends ViewDataBinding {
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

  public NpcAvatarSelectDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.ugcSelectAvatarTitleTv = root.findViewById(R.id.ugcSelectAvatarTitleTv);
    this.ugcSelectAvatarSubTitleTv = root.findViewById(R.id.ugcSelectAvatarSubTitleTv);
    this.ugcSelectAvatarPager = root.findViewById(R.id.ugcSelectAvatarPager);
    this.indicator = root.findViewById(R.id.indicator);
    this.ugcSelectAvatarFeedbackTv = root.findViewById(R.id.ugcSelectAvatarFeedbackTv);
    this.ugcSelectAvatarRefreshTv = root.findViewById(R.id.ugcSelectAvatarRefreshTv);
    this.ugcNpcStep2ConfirmTv = root.findViewById(R.id.ugcNpcStep2ConfirmTv);
    // The root's "layout/ugc_npc_avatar_select_dialog_0" tag was read by the mapper; the binding takes its place.
    root.setTag(null);
    setRootTag(root);
  }

  /** Binds a view inflated from ugc_npc_avatar_select_dialog, through the app's data-binding mapper. */
  @NonNull
  public static NpcAvatarSelectDialogBinding bind(@NonNull View view) {
    return (NpcAvatarSelectDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_npc_avatar_select_dialog);
  }

  @NonNull
  public static NpcAvatarSelectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<NpcAvatarSelectDialogBinding>inflateInternal(inflater, R.layout.ugc_npc_avatar_select_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public void invalidateAll() {
    // Nothing is bound by expression, so there is nothing to redo.
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
