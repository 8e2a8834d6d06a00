/*
 * Gives typed access to the views of the guide function panel, such as the skip, done, gender and
 * title buttons, a date-time picker, a text editor and a flex row of tags. The constructor looks
 * each id up once under the root. The two static factories either bind a view that is already
 * inflated or inflate the layout, and both use the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.guide.impl.R;
import com.google.android.flexbox.FlexboxLayout;
import com.loper7.date_time_picker.DateTimePicker;

/**
 * Binding of guide_newbie_function_panel (guide module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class GuideNewbieFunctionPanelBinding extends NoVariableBinding {
  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final FrameLayout panelLyt;

  @NonNull
  public final DateTimePicker dateTimePicker;

  @NonNull
  public final EditText editor;

  @NonNull
  public final LinearLayout genderLyt;

  @NonNull
  public final TextView maleBtn;

  @NonNull
  public final TextView femaleBtn;

  @NonNull
  public final FlexboxLayout tagLyt;

  /**
   * Every field is looked up once here, so callers read them without searching again. Each listed
   * id must exist in root's subtree for its field to hold a view.
   */
  public GuideNewbieFunctionPanelBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.skipBtn = root.findViewById(R.id.skipBtn);
    this.title = root.findViewById(R.id.title);
    this.doneBtn = root.findViewById(R.id.doneBtn);
    this.panelLyt = root.findViewById(R.id.panelLyt);
    this.dateTimePicker = root.findViewById(R.id.dateTimePicker);
    this.editor = root.findViewById(R.id.editor);
    this.genderLyt = root.findViewById(R.id.genderLyt);
    this.maleBtn = root.findViewById(R.id.maleBtn);
    this.femaleBtn = root.findViewById(R.id.femaleBtn);
    this.tagLyt = root.findViewById(R.id.tagLyt);
  }

  /** Binds a view inflated from guide_newbie_function_panel, through the app's data-binding mapper. */
  @NonNull
  public static GuideNewbieFunctionPanelBinding bind(@NonNull View view) {
    // The data-binding mapper chooses the binding class from the layout id. The cast holds only
    // while the mapper maps guide_newbie_function_panel to this class.
    return (GuideNewbieFunctionPanelBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.guide_newbie_function_panel);
  }

  @NonNull
  public static GuideNewbieFunctionPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates under parent, attaching only when attachToParent is true, and binds the result with
    // the default component.
    return ViewDataBinding.<GuideNewbieFunctionPanelBinding>inflateInternal(inflater, R.layout.guide_newbie_function_panel, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
