/*
 * Exposes the views of user_edit_fragment as fields: the back text, the nickname, gender and
 * birthday rows with their value texts, the tag title row, the tag entry text and the tag list.
 * The constructor looks up each view under the root, and bind and inflate reach the constructor
 * through the data-binding mapper, which must map user_edit_fragment to this class. Nothing is
 * bound here, so the owner sets texts, adapters and listeners on the fields itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.user.impl.R;

/**
 * Binding of user_edit_fragment (user module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class UserEditFragmentBinding2 extends NoVariableBinding {
  @NonNull
  public final TextView userEditBackTv;

  @NonNull
  public final LinearLayout userEditNicknameLyt;

  @NonNull
  public final TextView userEditNicknameTv;

  @NonNull
  public final LinearLayout userEditGenderLyt;

  @NonNull
  public final TextView userEditGenderTv;

  @NonNull
  public final LinearLayout userEditBirthLyt;

  @NonNull
  public final TextView userEditBirthTv;

  @NonNull
  public final LinearLayout userEditTagTitleLyt;

  @NonNull
  public final TextView userEditTagEntryTv;

  @NonNull
  public final RecyclerView userEditTagLyt;

  /**
   * The root must be a user_edit_fragment view; each field is found by id among its descendants,
   * at any depth.
   */
  public UserEditFragmentBinding2(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.userEditBackTv = root.findViewById(R.id.userEditBackTv);
    this.userEditNicknameLyt = root.findViewById(R.id.userEditNicknameLyt);
    this.userEditNicknameTv = root.findViewById(R.id.userEditNicknameTv);
    this.userEditGenderLyt = root.findViewById(R.id.userEditGenderLyt);
    this.userEditGenderTv = root.findViewById(R.id.userEditGenderTv);
    this.userEditBirthLyt = root.findViewById(R.id.userEditBirthLyt);
    this.userEditBirthTv = root.findViewById(R.id.userEditBirthTv);
    this.userEditTagTitleLyt = root.findViewById(R.id.userEditTagTitleLyt);
    this.userEditTagEntryTv = root.findViewById(R.id.userEditTagEntryTv);
    this.userEditTagLyt = root.findViewById(R.id.userEditTagLyt);
  }

  /** Binds a view inflated from user_edit_fragment, through the app's data-binding mapper. */
  @NonNull
  public static UserEditFragmentBinding2 bind(@NonNull View view) {
    // Passes the layout id so the mapper picks the binding class for it; the cast expects this
    // class back, so the view must come from user_edit_fragment.
    return (UserEditFragmentBinding2) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.user_edit_fragment);
  }

  @NonNull
  public static UserEditFragmentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates user_edit_fragment under parent, attached only when attachToParent is true, and
    // binds it through the same mapper as bind, with the default component.
    return ViewDataBinding.<UserEditFragmentBinding2>inflateInternal(inflater, R.layout.user_edit_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
