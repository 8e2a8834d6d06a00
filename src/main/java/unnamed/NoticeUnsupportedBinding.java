/*
 * Shows the update hint and the time of a notice card the app cannot render. setItem sets the
 * dirty bit and requests a rebind, and executeBindings then writes only the formatted time,
 * leaving the hint text as the layout defines it. The holder passed through setHandler is stored
 * but drives no view, so it has no dirty bit.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Data binding of notice_unsupport_list_item, the card shown for a notice type this version cannot
 * show ({@link UnsupportedNoticeAdapter}): a fixed hint to update the app and the notice's time.
 * {@link #bind(View)} builds the binding straight from the view.
 */
public class NoticeUnsupportedBinding extends ViewDataBinding {
  /**
   * The only dirty bit, because time is the only view written from data.
   */
  private static final int ITEM_DIRTY = 1;

  /** The fixed hint text. */
  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView time;

  @Nullable
  protected UnsupportedNoticeAdapter.UnsupportedNoticeItem mItem;

  /** The view holder the card belongs to. */
  @Nullable
  protected UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder mHandler;

  /**
   * Starts dirty, so the first executeBindings writes the time even if setItem never runs; with no
   * item that is "".
   */
  private int dirtyFlags = ITEM_DIRTY;

  public NoticeUnsupportedBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.hint = root.findViewById(R.id.notice_unsupport_hint_tv);
    this.time = root.findViewById(R.id.notice_unsupport_time_tv);
    if (hint == null || time == null) {
      throw new IllegalArgumentException("view is not a notice_unsupport_list_item layout");
    }
    // Clearing the root's plain tag and calling setRootTag lets the data-binding library find this
    // binding from its root view; invalidateAll then schedules the first bind.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setItem(@Nullable UnsupportedNoticeAdapter.UnsupportedNoticeItem item) {
    synchronized (this) {
      mItem = item;
      dirtyFlags |= ITEM_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public UnsupportedNoticeAdapter.UnsupportedNoticeItem getItem() {
    return mItem;
  }

  /**
   * Unlike setItem, this neither sets a dirty bit nor requests a rebind, because executeBindings
   * reads no handler.
   */
  public void setHandler(@Nullable UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder handler) {
    mHandler = handler;
  }

  @Nullable
  public UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder getHandler() {
    return mHandler;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof UnsupportedNoticeAdapter.UnsupportedNoticeItem) {
      setItem((UnsupportedNoticeAdapter.UnsupportedNoticeItem) variable);
      return true;
    }
    if (variable instanceof UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder) {
      setHandler((UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = ITEM_DIRTY;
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
    final int flags;
    final UnsupportedNoticeAdapter.UnsupportedNoticeItem item;
    // Flags and item are copied and the flags cleared under the lock, so a setItem that arrives
    // while the view is being written sets the bit again and triggers another pass instead of
    // being lost.
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
      item = mItem;
    }
    if ((flags & ITEM_DIRTY) != 0) {
      // A null item gives an empty time, and so does a timestamp of 0 or less, because
      // formatTime(0) returns "".
      time.setText(item == null ? "" : NoticeUtils.formatTime(item.getTimestamp()));
    }
  }

  /** Binds a view inflated from notice_unsupport_list_item; throws when its views are missing. */
  @NonNull
  public static NoticeUnsupportedBinding bind(@NonNull View view) {
    return new NoticeUnsupportedBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
