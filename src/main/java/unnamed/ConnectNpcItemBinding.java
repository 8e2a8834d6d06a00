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
 * Binding of ugc_connect_npc_item (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConnectNpcItemBinding extends NoVariableBinding {
  @NonNull
  public final ImageView ugcConnectNpcAvatarIv;

  @NonNull
  public final TextView ugcConnectNpcNameTv;

  @NonNull
  public final TextView ugcConnectNpcStatusTv;

  @NonNull
  public final ImageView ugcConnectNpcCheckIv;

  public ConnectNpcItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcConnectNpcAvatarIv = root.findViewById(R.id.ugcConnectNpcAvatarIv);
    this.ugcConnectNpcNameTv = root.findViewById(R.id.ugcConnectNpcNameTv);
    this.ugcConnectNpcStatusTv = root.findViewById(R.id.ugcConnectNpcStatusTv);
    this.ugcConnectNpcCheckIv = root.findViewById(R.id.ugcConnectNpcCheckIv);
  }

  /** Binds a view inflated from ugc_connect_npc_item, through the app's data-binding mapper. */
  @NonNull
  public static ConnectNpcItemBinding bind(@NonNull View view) {
    return (ConnectNpcItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_connect_npc_item);
  }

  @NonNull
  public static ConnectNpcItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConnectNpcItemBinding>inflateInternal(inflater, R.layout.ugc_connect_npc_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
