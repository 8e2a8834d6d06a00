package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_achievement_list_item (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class AchievementListItemBinding extends NoVariableBinding {
  @NonNull
  public final ImageView achievementCardIv;

  @NonNull
  public final TextView achievementCardNameTv;

  @NonNull
  public final ProgressBar achievementCardPb;

  @NonNull
  public final TextView achievementCardCountTv;

  public AchievementListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.achievementCardIv = root.findViewById(R.id.achievementCardIv);
    this.achievementCardNameTv = root.findViewById(R.id.achievementCardNameTv);
    this.achievementCardPb = root.findViewById(R.id.achievementCardPb);
    this.achievementCardCountTv = root.findViewById(R.id.achievementCardCountTv);
  }

  /** Binds a view inflated from npc_achievement_list_item, through the app's data-binding mapper. */
  @NonNull
  public static AchievementListItemBinding bind(@NonNull View view) {
    return (AchievementListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_achievement_list_item);
  }

  @NonNull
  public static AchievementListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AchievementListItemBinding>inflateInternal(inflater, R.layout.npc_achievement_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
