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

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_banner_list_header_item (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class BannerListHeaderItemBinding extends NoVariableBinding {
  @NonNull
  public final ImageView npcBannerIv;

  @NonNull
  public final TextView npcBannerTitleTv;

  public BannerListHeaderItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.npcBannerIv = root.findViewById(R.id.npcBannerIv);
    this.npcBannerTitleTv = root.findViewById(R.id.npcBannerTitleTv);
  }

  /** Binds a view inflated from npc_banner_list_header_item, through the app's data-binding mapper. */
  @NonNull
  public static BannerListHeaderItemBinding bind(@NonNull View view) {
    return (BannerListHeaderItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_banner_list_header_item);
  }

  @NonNull
  public static BannerListHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<BannerListHeaderItemBinding>inflateInternal(inflater, R.layout.npc_banner_list_header_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
