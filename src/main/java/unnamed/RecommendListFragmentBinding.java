/*
 * Holds the views of the recommend-list fragment layout that carry ids, looked up once when the
 * binding is built. Both bind and inflate pass the data-binding default component, and the layout
 * adds no variables or expressions, so the binding does nothing more after construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.npc.impl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of npc_recommend_list_fragment (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class RecommendListFragmentBinding extends NoVariableBinding {
  @NonNull
  public final SmartRefreshLayout smartRefreshLyt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout filterTitle;

  @NonNull
  public final FrameLayout filterArea;

  @NonNull
  public final TextView filterTv;

  /**
   * Each field is filled once from this root and never changes, so a binding stays tied to the one
   * view tree it was made for.
   */
  public RecommendListFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.smartRefreshLyt = root.findViewById(R.id.smartRefreshLyt);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.filterTitle = root.findViewById(R.id.filterTitle);
    this.filterArea = root.findViewById(R.id.filterArea);
    this.filterTv = root.findViewById(R.id.filterTv);
  }

  /** Binds a view inflated from npc_recommend_list_fragment, through the app's data-binding mapper. */
  @NonNull
  public static RecommendListFragmentBinding bind(@NonNull View view) {
    // The cast holds only when the module's mapper maps this layout id to this class; a view from
    // another layout fails at the cast.
    return (RecommendListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_recommend_list_fragment);
  }

  @NonNull
  public static RecommendListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent; the binding is returned
    // either way.
    return ViewDataBinding.<RecommendListFragmentBinding>inflateInternal(inflater, R.layout.npc_recommend_list_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
