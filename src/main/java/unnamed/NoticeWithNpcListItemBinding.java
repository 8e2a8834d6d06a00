/*
 * Fills an NPC notice card and routes taps on it. setItem and setListener each set their own dirty
 * bit under a lock and request a rebind, and executeBindings then rewrites only the parts whose
 * bits are set. The item's data drives the four texts and the portrait loaded through Glide. The
 * listener, which is the card's view holder, becomes the click handler of the root view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.garsaren.glow.business.notice.impl.R;

/**
 * Data binding of notice_with_npc_list_item, the NPC card of the notice list
 * ({@link NpcNoticeDelegate}): the NPC's portrait and name, the notice's title, text and time.
 * A tap on the card calls {@link NpcNoticeDelegate.NpcNoticeViewHolder#onItemClick()} on the bound
 * listener. {@link #bind(View)} builds the binding straight from the view.
 */
public class NoticeWithNpcListItemBinding extends ViewDataBinding {
  /**
   * Dirty bits: ITEM_DIRTY (1) covers the texts and the portrait, and LISTENER_DIRTY (2) covers
   * the root's click handler; invalidateAll sets both, giving 3.
   */
  private static final int ITEM_DIRTY = 1;
  private static final int LISTENER_DIRTY = 2;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView npcName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView time;

  @Nullable
  protected NpcNoticeDelegate.NpcNoticeItem mItem;

  @Nullable
  protected NpcNoticeDelegate.NpcNoticeViewHolder mListener;

  private int dirtyFlags = ITEM_DIRTY | LISTENER_DIRTY;

  public NoticeWithNpcListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.avatar = root.findViewById(R.id.notice_npc_avatar_iv);
    this.npcName = root.findViewById(R.id.notice_npc_name_tv);
    this.title = root.findViewById(R.id.notice_npc_title_tv);
    this.content = root.findViewById(R.id.notice_npc_content_tv);
    this.time = root.findViewById(R.id.notice_npc_time_tv);
    // Every view must exist, or the view came from another layout and construction fails with
    // IllegalArgumentException.
    if (avatar == null || npcName == null || title == null || content == null || time == null) {
      throw new IllegalArgumentException("view is not a notice_with_npc_list_item layout");
    }
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setItem(@Nullable NpcNoticeDelegate.NpcNoticeItem item) {
    synchronized (this) {
      mItem = item;
      dirtyFlags |= ITEM_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public NpcNoticeDelegate.NpcNoticeItem getItem() {
    return mItem;
  }

  public void setListener(@Nullable NpcNoticeDelegate.NpcNoticeViewHolder listener) {
    synchronized (this) {
      mListener = listener;
      dirtyFlags |= LISTENER_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public NpcNoticeDelegate.NpcNoticeViewHolder getListener() {
    return mListener;
  }

  /**
   * Dispatch goes by the value's runtime type and variableId is not read, so null or an unknown
   * type returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof NpcNoticeDelegate.NpcNoticeItem) {
      setItem((NpcNoticeDelegate.NpcNoticeItem) variable);
      return true;
    }
    if (variable instanceof NpcNoticeDelegate.NpcNoticeViewHolder) {
      setListener((NpcNoticeDelegate.NpcNoticeViewHolder) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = ITEM_DIRTY | LISTENER_DIRTY;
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
    final NpcNoticeDelegate.NpcNoticeItem item;
    final NpcNoticeDelegate.NpcNoticeViewHolder listener;
    // Snapshot and clear under the lock, so a setter called during binding marks its bit again and
    // is bound on the next pass.
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
      item = mItem;
      listener = mListener;
    }
    // Only the changed part is rebound. After setItem alone, flags is 1, so the texts and the
    // portrait change and the click handler stays as it was.
    if ((flags & ITEM_DIRTY) != 0) {
      npcName.setText(item == null ? null : item.getNpcName());
      title.setText(item == null ? null : item.getNoticeTitle());
      content.setText(item == null ? null : item.getContentText());
      time.setText(item == null ? "" : NoticeUtils.formatTime(item.getNoticeTimestamp()));
      // getNpc() is called on any non-null item, so a bound item must carry its NPC.
      String portrait = item == null ? null : item.getNpc().getPortrait();
      // With no portrait, clearing through Glide cancels any load still pending for this recycled
      // view, so an earlier NPC's portrait cannot land in it; the image is then emptied.
      if (portrait == null || portrait.isEmpty()) {
        Glide.with(avatar).clear(avatar);
        avatar.setImageDrawable(null);
      } else {
        Glide.with(avatar).load(portrait).circleCrop().into(avatar);
      }
    }
    if ((flags & LISTENER_DIRTY) != 0) {
      // A null listener removes the tap handler, so an unbound card does not call back into an old
      // holder.
      getRoot().setOnClickListener(listener == null ? null : v -> listener.onItemClick());
    }
  }

  /** Binds a view inflated from notice_with_npc_list_item; throws when its views are missing. */
  @NonNull
  public static NoticeWithNpcListItemBinding bind(@NonNull View view) {
    return new NoticeWithNpcListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
