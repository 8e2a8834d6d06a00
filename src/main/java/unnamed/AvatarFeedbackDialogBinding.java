package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_avatar_feedback_dialog (ugc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class AvatarFeedbackDialogBinding extends NoVariableBinding {
  @NonNull
  public final TextView avatarFeedbackTitleTv;

  @NonNull
  public final TextView avatarFeedbackCloseTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView reasonRecyclerView;

  @NonNull
  public final TextView avatarFeedbackSubmitTv;

  public AvatarFeedbackDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.avatarFeedbackTitleTv = root.findViewById(R.id.avatarFeedbackTitleTv);
    this.avatarFeedbackCloseTv = root.findViewById(R.id.avatarFeedbackCloseTv);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.reasonRecyclerView = root.findViewById(R.id.reasonRecyclerView);
    this.avatarFeedbackSubmitTv = root.findViewById(R.id.avatarFeedbackSubmitTv);
  }

  /** Binds a view inflated from ugc_avatar_feedback_dialog, through the app's data-binding mapper. */
  @NonNull
  public static AvatarFeedbackDialogBinding bind(@NonNull View view) {
    return (AvatarFeedbackDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ugc_avatar_feedback_dialog);
  }

  @NonNull
  public static AvatarFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<AvatarFeedbackDialogBinding>inflateInternal(inflater, R.layout.ugc_avatar_feedback_dialog, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
