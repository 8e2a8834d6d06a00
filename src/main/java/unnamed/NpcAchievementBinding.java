/*
 * Wires the achievement list to a fragment and a view model. Setting the fragment puts its adapter
 * and a vertical LinearLayoutManager on achievementRv. Once both a view model and a lifecycle
 * owner are set, the view model's achievementLiveData is observed, and each value replaces the
 * adapter's items. Setters and setLifecycleOwner only mark dirty bits and request a rebind.
 * executeBindings then reads and clears those bits under the binding's lock and applies them, so
 * nothing reaches the views until that rebind runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.npc.impl.R;

import java.util.List;

/**
 * Binding of npc_achievement_fragment: puts the fragment's adapter on the list and, once the
 * view model and a lifecycle owner are known, shows every value of the view model's
 * achievementLiveData in it.
 */
public class NpcAchievementBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView achievementRv;

  @NonNull
  private final FrameLayout rootLayout;

  @Nullable
  private NpcAchievementViewModel mViewModel;

  @Nullable
  private NpcAchievementFragment mFragment;

  /** The view model whose list is already observed, so a rebind does not observe twice. */
  @Nullable
  private NpcAchievementViewModel observedViewModel;

  // bit 0: viewModel changed, bit 1: fragment changed, bit 2: full rebind
  private long dirtyFlags = -1L;

  public NpcAchievementBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // Slot 0 is the root, slot 1 the view tagged binding_1.
    this(component, view, ViewDataBinding.mapBindings(component, view, 2, null, null));
  }

  private NpcAchievementBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0);
    this.achievementRv = (RecyclerView) bindings[1];
    // The tags used to find these views are cleared once the views are mapped.
    this.achievementRv.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    // invalidateAll leaves only the full-rebind bit set, so the first executeBindings puts the
    // adapter on the list as soon as a fragment is known.
    this.invalidateAll();
  }

  @Nullable
  public NpcAchievementViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable NpcAchievementViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    // Bit 0 gates nothing in executeBindings. The view model is compared with observedViewModel on
    // every pass, so setting the same view model again adds no second observer.
    super.requestRebind();
  }

  @Nullable
  public NpcAchievementFragment getFragment() {
    return mFragment;
  }

  public void setFragment(@Nullable NpcAchievementFragment fragment) {
    this.mFragment = fragment;
    synchronized (this) {
      this.dirtyFlags |= 2L;
    }
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    synchronized (this) {
      // Marks the view-model bit because the owner matters only for observing. Once a view model
      // is observed, a new owner does not add another observer for it.
      this.dirtyFlags |= 1L;
    }
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Dispatches on the runtime type and ignores variableId. A null variable matches neither type,
    // so it returns false and clears nothing.
    if (variable instanceof NpcAchievementViewModel) {
      setViewModel((NpcAchievementViewModel) variable);
      return true;
    }
    if (variable instanceof NpcAchievementFragment) {
      setFragment((NpcAchievementFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    NpcAchievementFragment fragment = this.mFragment;
    // Mask 6 is the fragment bit or the full-rebind bit. The adapter comparison skips building a
    // new layout manager when the same adapter is already on the list.
    if ((flags & 6L) != 0L && fragment != null && this.achievementRv.getAdapter() != fragment.getAdapter()) {
      this.achievementRv.setLayoutManager(new LinearLayoutManager(this.achievementRv.getContext()));
      this.achievementRv.setAdapter(fragment.getAdapter());
    }
    NpcAchievementViewModel viewModel = this.mViewModel;
    LifecycleOwner owner = getLifecycleOwner();
    // Observing needs both values. The observer is tied to the owner known at this moment, and
    // LiveData drops it when that owner is destroyed.
    if (viewModel != null && owner != null && viewModel != observedViewModel) {
      observedViewModel = viewModel;
      viewModel.getAchievementLiveData().observe(owner, this::showItems);
    }
  }

  /** Replaces the list's rows with [items] (header first, then one row per card). */
  private void showItems(@Nullable List<Object> items) {
    // A null value, or one that arrives before a fragment has supplied its MultiTypeAdapter, is
    // dropped rather than kept for later.
    if (!(this.achievementRv.getAdapter() instanceof MultiTypeAdapter) || items == null) {
      return;
    }
    MultiTypeAdapter adapter = (MultiTypeAdapter) this.achievementRv.getAdapter();
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the bits instead of OR-ing them. Afterwards only bit 4 is set, and
      // executeBindings treats it like a fragment change.
      this.dirtyFlags = 4L;
    }
    this.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked.
    return false;
  }

  @NonNull
  public static NpcAchievementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.npc_achievement_fragment, parent, attachToParent);
    // With attachToParent and a parent, inflate returns the parent itself, so the new layout's
    // root is taken as the parent's last child.
    return bind(attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view);
  }

  /** The view must have been inflated from npc_achievement_fragment. */
  @NonNull
  public static NpcAchievementBinding bind(@NonNull View view) {
    return new NpcAchievementBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
