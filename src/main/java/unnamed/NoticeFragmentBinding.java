package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Data binding of notice_fragment, the notice page: a close button that calls
 * {@link NoticeFragment#closePage()} and the {@code container} that holds the notice list.
 * {@link #bind(View)} builds the binding straight from the view, so it does not depend on a
 * registered mapper; the notice module's mapper can build it with the same constructor.
 */
public class NoticeFragmentBinding extends ViewDataBinding {
  private static final int FRAGMENT_DIRTY = 1;
  private static final int VIEW_MODEL_DIRTY = 2;

  /** Closes the page. */
  @NonNull
  public final ImageView closeIv;

  /** Holds the notice list fragment. */
  @NonNull
  public final FrameLayout container;

  @Nullable
  protected NoticeFragment mFragment;

  @Nullable
  protected NoticeViewModel mViewModel;

  private int dirtyFlags = FRAGMENT_DIRTY | VIEW_MODEL_DIRTY;

  public NoticeFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.closeIv = root.findViewById(R.id.notice_close_iv);
    this.container = root.findViewById(R.id.container);
    if (closeIv == null || container == null) {
      throw new IllegalArgumentException("view is not a notice_fragment layout");
    }
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /** The fragment whose closePage() the close button calls. */
  public void setFragment(@Nullable NoticeFragment fragment) {
    synchronized (this) {
      mFragment = fragment;
      dirtyFlags |= FRAGMENT_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public NoticeFragment getFragment() {
    return mFragment;
  }

  /** The page's view model; kept for the layout's bound state. */
  public void setViewModel(@Nullable NoticeViewModel viewModel) {
    synchronized (this) {
      mViewModel = viewModel;
      dirtyFlags |= VIEW_MODEL_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public NoticeViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof NoticeFragment) {
      setFragment((NoticeFragment) variable);
      return true;
    }
    if (variable instanceof NoticeViewModel) {
      setViewModel((NoticeViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = FRAGMENT_DIRTY | VIEW_MODEL_DIRTY;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    final NoticeFragment fragment;
    final int flags;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
      fragment = mFragment;
    }
    if ((flags & FRAGMENT_DIRTY) != 0) {
      // The listener reads the fragment of this binding, so a later setFragment(null) disarms it.
      closeIv.setOnClickListener(fragment == null ? null : v -> fragment.closePage());
    }
  }

  @NonNull
  public static NoticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_fragment, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a view inflated from notice_fragment; throws when its views are missing. */
  @NonNull
  public static NoticeFragmentBinding bind(@NonNull View view) {
    return new NoticeFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
