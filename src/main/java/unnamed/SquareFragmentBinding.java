package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_square_fragment (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class SquareFragmentBinding extends NoVariableBinding {
  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView searchClearTv;

  @NonNull
  public final TextView searchCancelTv;

  @NonNull
  public final FrameLayout fragmentContainer;

  public SquareFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.searchEt = root.findViewById(R.id.searchEt);
    this.searchClearTv = root.findViewById(R.id.searchClearTv);
    this.searchCancelTv = root.findViewById(R.id.searchCancelTv);
    this.fragmentContainer = root.findViewById(R.id.fragmentContainer);
  }

  /** Binds a view inflated from npc_square_fragment, through the app's data-binding mapper. */
  @NonNull
  public static SquareFragmentBinding bind(@NonNull View view) {
    return (SquareFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_square_fragment);
  }

  @NonNull
  public static SquareFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<SquareFragmentBinding>inflateInternal(inflater, R.layout.npc_square_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
