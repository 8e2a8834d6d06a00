package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.user.impl.R;

/**
 * Binding of user_tag_edit_item: shows the model's name, keeps the item selected while the
 * model's {@code selected} LiveData is true (followed through the lifecycle owner), shows the
 * delete mark when the model allows deleting, and sends clicks to the handler.
 */
public class UserTagEditItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView userTagNameTv;

  @NonNull
  public final TextView userTagDeleteTv;

  @Nullable
  private PreferTagAdapter.TagViewHolder mHandler;

  @Nullable
  private PreferTagAdapter.TagItem mModel;

  private boolean mDirty = true;

  public UserTagEditItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    this.userTagNameTv = root.findViewById(R.id.userTagNameTv);
    this.userTagDeleteTv = root.findViewById(R.id.userTagDeleteTv);
    root.setTag(null);
    root.setOnClickListener(v -> {
      PreferTagAdapter.TagViewHolder handler = mHandler;
      if (handler != null) {
        handler.handleClick();
      }
    });
    invalidateAll();
  }

  /** Binds a view inflated from user_tag_edit_item. */
  @NonNull
  public static UserTagEditItemBinding bind(@NonNull View view) {
    return new UserTagEditItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Nullable
  public PreferTagAdapter.TagViewHolder getHandler() {
    return mHandler;
  }

  /** The holder whose handleClick runs on a click; null ignores clicks. */
  public void setHandler(@Nullable PreferTagAdapter.TagViewHolder handler) {
    mHandler = handler;
  }

  @Nullable
  public PreferTagAdapter.TagItem getModel() {
    return mModel;
  }

  /** The tag shown; the views update on the next binding pass. */
  public void setModel(@Nullable PreferTagAdapter.TagItem model) {
    mModel = model;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the model's selected LiveData: any change redraws the selection.
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    PreferTagAdapter.TagItem model = mModel;
    updateLiveDataRegistration(0, model == null ? null : model.getSelected());
    userTagNameTv.setText(model == null ? "" : model.getName());
    userTagDeleteTv.setVisibility(model != null && model.getEnableDelete() ? View.VISIBLE : View.GONE);
    Boolean selected = model == null ? null : model.getSelected().getValue();
    getRoot().setSelected(Boolean.TRUE.equals(selected));
  }
}
