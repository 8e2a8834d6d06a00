package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the bindings that the modules' data-binding mappers make for layouts with no binding
 * expressions and no variables: the root's "layout/..._0" tag, read by the mapper, gives way to the
 * binding, and there is nothing to bind or observe.
 */
public abstract class NoVariableBinding extends ViewDataBinding {
  protected NoVariableBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public void invalidateAll() {
    // Nothing is bound by expression, so there is nothing to redo.
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
