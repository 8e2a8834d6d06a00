/*
 * Binds one go-to-chat task row. setItem and setViewHolder store their value, set a dirty bit and
 * request a rebind. executeBindings later shows the item's NPC name and portrait and attaches the
 * chat button's listener. The dirty bits are read and cleared under the binding's lock, so a
 * setter racing with a rebind either lands in the current pass or marks the next one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.bean.npc.NpcBean;

/**
 * Binding of npc_achievement_go_to_chat_task_item: shows the bound item's NPC (avatar and name)
 * and forwards the chat button to the row's {@link NpcChatAdapter.NpcChatViewHolder}.
 */
public class NpcAchievementGoToChatTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView goToChatAvatarIv;

  @NonNull
  public final TextView goToChatNameTv;

  @NonNull
  public final TextView goToChatTv;

  @NonNull
  private final LinearLayout rootLayout;

  @Nullable
  private NpcChatAdapter.NpcChatItem mItem;

  @Nullable
  private NpcChatAdapter.NpcChatViewHolder mViewHolder;

  // bit 0: item changed, bit 1: view holder changed, bit 2: full rebind
  private long dirtyFlags = -1L;

  public NpcAchievementGoToChatTaskItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // Slot 0 is the root, slots 1..3 the views tagged binding_1..binding_3.
    this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, null));
  }

  private NpcAchievementGoToChatTaskItemBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0);
    this.goToChatAvatarIv = (ImageView) bindings[1];
    this.goToChatAvatarIv.setTag(null);
    this.goToChatNameTv = (TextView) bindings[2];
    this.goToChatNameTv.setTag(null);
    this.goToChatTv = (TextView) bindings[3];
    this.goToChatTv.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    // Leaves only the full-rebind bit set, so the first executeBindings both fills the row and
    // attaches the click listener.
    this.invalidateAll();
  }

  /** The row's item; null until {@link #setItem} runs. */
  @Nullable
  public NpcChatAdapter.NpcChatItem getItem() {
    return mItem;
  }

  public void setItem(@Nullable NpcChatAdapter.NpcChatItem item) {
    this.mItem = item;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    super.requestRebind();
  }

  @Nullable
  public NpcChatAdapter.NpcChatViewHolder getViewHolder() {
    return mViewHolder;
  }

  public void setViewHolder(@Nullable NpcChatAdapter.NpcChatViewHolder viewHolder) {
    this.mViewHolder = viewHolder;
    synchronized (this) {
      this.dirtyFlags |= 2L;
    }
    // Bit 1 only marks the change; executeBindings has no step for it, because the listener looks
    // up mViewHolder when the tap happens.
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Dispatches on type and ignores variableId. A null variable returns false, so neither value
    // can be cleared through this method.
    if (variable instanceof NpcChatAdapter.NpcChatItem) {
      setItem((NpcChatAdapter.NpcChatItem) variable);
      return true;
    }
    if (variable instanceof NpcChatAdapter.NpcChatViewHolder) {
      setViewHolder((NpcChatAdapter.NpcChatViewHolder) variable);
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
    NpcChatAdapter.NpcChatItem item = this.mItem;
    // An item change (or a full rebind) shows the NPC; without an item the row is cleared.
    if ((flags & 5L) != 0L) {
      NpcBean npc = item != null ? item.getNpcBean() : null;
      this.goToChatNameTv.setText(npc != null ? npc.getName() : null);
      // An empty portrait string counts as no portrait; otherwise Glide loads the URL
      // center-cropped into the avatar.
      if (npc != null && !npc.getPortrait().isEmpty()) {
        Glide.with(this.goToChatAvatarIv).load(npc.getPortrait()).centerCrop().into(this.goToChatAvatarIv);
      } else {
        // clear cancels any load still running for this view, so a portrait requested for an
        // earlier item cannot appear after the row has switched to one without a portrait.
        Glide.with(this.goToChatAvatarIv).clear(this.goToChatAvatarIv);
        this.goToChatAvatarIv.setImageDrawable(null);
      }
    }
    // The click listener is attached on a full rebind and reads the holder at click time.
    if ((flags & 4L) != 0L) {
      this.goToChatTv.setOnClickListener(v -> {
        NpcChatAdapter.NpcChatViewHolder holder = mViewHolder;
        if (holder != null) {
          holder.onChatClicked();
        }
      });
    }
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
      // Overwrites the pending bits with 4. executeBindings reads that both as an item change
      // (mask 5) and as the listener step.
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
  public static NpcAchievementGoToChatTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.npc_achievement_go_to_chat_task_item, parent, attachToParent);
    // When attached, inflate returns the parent, so the row's root is the parent's last child.
    return bind(attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view);
  }

  /** The view must have been inflated from npc_achievement_go_to_chat_task_item. */
  @NonNull
  public static NpcAchievementGoToChatTaskItemBinding bind(@NonNull View view) {
    // The public constructor maps four views and casts them. A tagged view of an unexpected widget
    // type throws ClassCastException there.
    return new NpcAchievementGoToChatTaskItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
