/*
 * Gives the ugc wall screen's scroll view, its content column, the bust image, the edit label, the
 * text input, the button frame and the submit label to code as final fields. The constructor fills
 * them once from the root, and bind and inflate build the binding through the data-binding mapper
 * and the inflater. There is nothing to rebind later.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_wall_frament (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class WallFragmentBinding extends NoVariableBinding {
  @NonNull
  public final ScrollView ugcWallSV;

  @NonNull
  public final LinearLayout ugcWallLyt;

  @NonNull
  public final ImageView baseImageBustIv;

  @NonNull
  public final TextView ugcWallEditTv;

  @NonNull
  public final EditText ugcWallEdt;

  @NonNull
  public final FrameLayout ugcWallBtnLyt;

  @NonNull
  public final TextView ugcWallSubmitTv;

  /**
   * Each field is looked up under root by its id once, here, so the fields keep pointing at the
   * views of this one inflated tree.
   */
  public WallFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.ugcWallSV = root.findViewById(R.id.ugcWallSV);
    this.ugcWallLyt = root.findViewById(R.id.ugcWallLyt);
    this.baseImageBustIv = root.findViewById(R.id.baseImageBustIv);
    this.ugcWallEditTv = root.findViewById(R.id.ugcWallEditTv);
    this.ugcWallEdt = root.findViewById(R.id.ugcWallEdt);
    this.ugcWallBtnLyt = root.findViewById(R.id.ugcWallBtnLyt);
    this.ugcWallSubmitTv = root.findViewById(R.id.ugcWallSubmitTv);
  }

  /** Binds a view inflated from ugc_wall_frament, through the app's data-binding mapper. */
  @NonNull
  public static WallFragmentBinding bind(@NonNull View view) {
    // The generic bind lets the registered mapper pick the binding class for this layout id, and
    // the cast relies on it returning this class for ugc_wall_frament.
    return (WallFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_wall_frament);
  }

  @NonNull
  public static WallFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates ugc_wall_frament into parent (attaching it only when attachToParent is true) and
    // returns the binding made for the inflated root.
    return ViewDataBinding.<WallFragmentBinding>inflateInternal(inflater, R.layout.ugc_wall_frament, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
