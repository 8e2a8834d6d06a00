package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.npc.impl.R;

/**
 * Binding of npc_search_fragment (npc module), made by the module's data-binding mapper. The layout is the
 * tagged root alone and has no variables, so the binding holds no views.
 */
public class SearchFragmentBinding extends NoVariableBinding {
  public SearchFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  /** Binds a view inflated from npc_search_fragment, through the app's data-binding mapper. */
  @NonNull
  public static SearchFragmentBinding bind(@NonNull View view) {
    return (SearchFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_search_fragment);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.npc_search_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
