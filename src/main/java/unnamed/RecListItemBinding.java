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

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_rec_list_item (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class RecListItemBinding extends NoVariableBinding {
  @NonNull
  public final LinearLayout npcRecCardLyt;

  @NonNull
  public final ImageView npcRecAvatarIv;

  @NonNull
  public final TextView npcRecNameTv;

  @NonNull
  public final TextView npcRecTagTv;

  @NonNull
  public final TextView npcRecDescTv;

  public RecListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.npcRecCardLyt = root.findViewById(R.id.npcRecCardLyt);
    this.npcRecAvatarIv = root.findViewById(R.id.npcRecAvatarIv);
    this.npcRecNameTv = root.findViewById(R.id.npcRecNameTv);
    this.npcRecTagTv = root.findViewById(R.id.npcRecTagTv);
    this.npcRecDescTv = root.findViewById(R.id.npcRecDescTv);
  }

  /** Binds a view inflated from npc_rec_list_item, through the app's data-binding mapper. */
  @NonNull
  public static RecListItemBinding bind(@NonNull View view) {
    return (RecListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_rec_list_item);
  }

  @NonNull
  public static RecListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<RecListItemBinding>inflateInternal(inflater, R.layout.npc_rec_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
