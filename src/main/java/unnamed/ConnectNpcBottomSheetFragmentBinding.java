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
 * Binding of ugc_connect_npc_bottom_sheet_fragment (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class ConnectNpcBottomSheetFragmentBinding extends NoVariableBinding {
  @NonNull
  public final TextView ugcConnectNpcCloseTv;

  @NonNull
  public final FrameLayout listContainer;

  public ConnectNpcBottomSheetFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcConnectNpcCloseTv = root.findViewById(R.id.ugcConnectNpcCloseTv);
    this.listContainer = root.findViewById(R.id.listContainer);
  }

  /** Binds a view inflated from ugc_connect_npc_bottom_sheet_fragment, through the app's data-binding mapper. */
  @NonNull
  public static ConnectNpcBottomSheetFragmentBinding bind(@NonNull View view) {
    return (ConnectNpcBottomSheetFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_connect_npc_bottom_sheet_fragment);
  }

  @NonNull
  public static ConnectNpcBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<ConnectNpcBottomSheetFragmentBinding>inflateInternal(inflater, R.layout.ugc_connect_npc_bottom_sheet_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
