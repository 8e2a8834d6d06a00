/*
 * Keeps the bad-feedback sheet's views in step with two variables, the view model and the
 * fragment, through a four-bit dirty mask. Setters and LiveData changes set bits and request a
 * rebind. executeBindings then takes and clears the mask under the lock and redoes only the groups
 * whose bits are set. The fragment supplies the click targets and the list adapter, the view model
 * supplies the two LiveData values, and the rows and the submit state are read from those values
 * on each pass.
 */
package com.garsaren.glow.business.conversation.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.conversation.impl.R;

import java.util.Collections;
import java.util.List;

import unnamed.BR;
import unnamed.BadFeedbackDialogFragment;
import unnamed.BadFeedbackViewModel;

/**
 * Data binding for conversation_bad_feedback_fragment (the negative-feedback sheet): shows the
 * view model's reason rows in the list through the fragment's adapter, enables submit while a
 * reason is ticked, and sends the close and submit taps to the fragment. The rows and the submit
 * state are LiveData, observed once a lifecycle owner is set.
 */
public class ConversationBadFeedbackFragmentBinding extends ViewDataBinding {
  /**
   * Local field ids double as bit positions: onFieldChange turns id 0 into DIRTY_ITEMS (1) and id
   * 1 into DIRTY_SUBMIT_ENABLED (2), so these ids and the first two masks must stay matched.
   */
  private static final int FIELD_ITEMS = 0;
  private static final int FIELD_SUBMIT_ENABLED = 1;
  private static final long DIRTY_ITEMS = 1L;
  private static final long DIRTY_SUBMIT_ENABLED = 1L << 1;
  private static final long DIRTY_VIEW_MODEL = 1L << 2;
  private static final long DIRTY_FRAGMENT = 1L << 3;
  /**
   * All four bits set, binary 1111 = 15; it is the starting value, so the first pass binds every
   * group.
   */
  private static final long DIRTY_ALL = DIRTY_ITEMS | DIRTY_SUBMIT_ENABLED | DIRTY_VIEW_MODEL | DIRTY_FRAGMENT;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final RecyclerView feedbackList;

  @NonNull
  public final TextView submitBtn;

  @Nullable
  protected BadFeedbackViewModel mViewModel;

  @Nullable
  protected BadFeedbackDialogFragment mFragment;

  private long mDirtyFlags = DIRTY_ALL;

  protected ConversationBadFeedbackFragmentBinding(Object bindingComponent, @NonNull LinearLayout root,
      @NonNull TextView titleTv, @NonNull TextView closeBtn, @NonNull RecyclerView feedbackList,
      @NonNull TextView submitBtn) {
    // 2 is the number of local observable slots, FIELD_ITEMS and FIELD_SUBMIT_ENABLED; another
    // observed LiveData would need a new slot and a higher count.
    super(bindingComponent, root, 2);
    this.rootLayout = root;
    this.titleTv = titleTv;
    this.closeBtn = closeBtn;
    this.feedbackList = feedbackList;
    this.submitBtn = submitBtn;
    setRootTag(root);
    // The mask already starts at DIRTY_ALL; this call is what schedules the first binding pass.
    invalidateAll();
  }

  public void setViewModel(@Nullable BadFeedbackViewModel viewModel) {
    mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= DIRTY_VIEW_MODEL;
    }
    // Notifies listeners of this binding's own viewModel property, then schedules executeBindings;
    // the new value only reaches the views on that pass.
    notifyPropertyChanged(BR.viewModel);
    requestRebind();
  }

  @Nullable
  public BadFeedbackViewModel getViewModel() {
    return mViewModel;
  }

  public void setFragment(@Nullable BadFeedbackDialogFragment fragment) {
    mFragment = fragment;
    synchronized (this) {
      mDirtyFlags |= DIRTY_FRAGMENT;
    }
    notifyPropertyChanged(BR.fragment);
    requestRebind();
  }

  @Nullable
  public BadFeedbackDialogFragment getFragment() {
    return mFragment;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.viewModel) {
      setViewModel((BadFeedbackViewModel) variable);
      return true;
    }
    if (variableId == BR.fragment) {
      setFragment((BadFeedbackDialogFragment) variable);
      return true;
    }
    // Unknown ids are refused so the caller can tell this layout has no such variable.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = DIRTY_ALL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      // Maps the changed LiveData's slot straight to its dirty bit; returning true asks for a
      // rebind.
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and clear happen together under the lock, so a change that arrives during the
      // pass sets a bit that the next pass will see.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BadFeedbackViewModel viewModel = mViewModel;
    final BadFeedbackDialogFragment fragment = mFragment;
    LiveData<List<Object>> items = viewModel != null ? viewModel.getItems() : null;
    LiveData<Boolean> submitEnabled = viewModel != null ? viewModel.getSubmitEnabled() : null;
    // Runs on every pass, so replacing the view model moves observation to its LiveData objects;
    // with no view model both slots are given null.
    updateLiveDataRegistration(FIELD_ITEMS, items);
    updateLiveDataRegistration(FIELD_SUBMIT_ENABLED, submitEnabled);

    if ((dirtyFlags & DIRTY_FRAGMENT) != 0) {
      if (fragment != null) {
        closeBtn.setOnClickListener(v -> fragment.dismissWithResult(false));
        submitBtn.setOnClickListener(v -> fragment.submitFeedback());
        // An existing layout manager is kept; a vertical LinearLayoutManager is added only when
        // none is set.
        if (feedbackList.getLayoutManager() == null) {
          feedbackList.setLayoutManager(
              new androidx.recyclerview.widget.LinearLayoutManager(feedbackList.getContext()));
        }
        feedbackList.setAdapter(fragment.getAdapter());
      } else {
        // With no fragment the listeners are removed, but the list keeps whatever adapter it had.
        closeBtn.setOnClickListener(null);
        submitBtn.setOnClickListener(null);
      }
    }
    // Rows are pushed whenever the item list, view model or fragment changed; without a fragment
    // there is no adapter, so the step is skipped.
    if ((dirtyFlags & (DIRTY_ITEMS | DIRTY_VIEW_MODEL | DIRTY_FRAGMENT)) != 0 && fragment != null) {
      List<Object> rows = items != null ? items.getValue() : null;
      MultiTypeAdapter adapter = fragment.getAdapter();
      // A missing view model, an unset LiveData value or a null list all show as zero rows.
      adapter.setItems(rows != null ? rows : Collections.emptyList());
      // Full refresh: every row is rebound, since no diff against the old list is made.
      adapter.notifyDataSetChanged();
    }
    if ((dirtyFlags & (DIRTY_SUBMIT_ENABLED | DIRTY_VIEW_MODEL)) != 0) {
      // Only an explicit TRUE enables the button; a null view model, a LiveData holding null, or
      // FALSE all leave it disabled at alpha 0.4.
      boolean enabled = submitEnabled != null && Boolean.TRUE.equals(submitEnabled.getValue());
      submitBtn.setEnabled(enabled);
      submitBtn.setAlpha(enabled ? 1f : 0.4f);
    }
  }

  /** Binds a view inflated from conversation_bad_feedback_fragment; throws when a view is missing. */
  @NonNull
  public static ConversationBadFeedbackFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so on a break id holds the first missing view, which the
    // message names.
    missingId: {
      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }
      id = R.id.closeBtn;
      TextView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }
      id = R.id.feedbackList;
      RecyclerView feedbackList = rootView.findViewById(id);
      if (feedbackList == null) {
        break missingId;
      }
      id = R.id.submitBtn;
      TextView submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ConversationBadFeedbackFragmentBinding(DataBindingUtil.getDefaultComponent(),
          (LinearLayout) rootView, titleTv, closeBtn, feedbackList, submitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
