/*
 * Typed half of the linked-NPCs card binding. It keeps an NpcLinkItem and an NpcLinkViewHolder and
 * supplies the heading, time label, line, entries and adapter that NoticeLinkCardBinding writes
 * into the views. Setting either variable stores it and calls markDirty, so the next pass rebinds
 * the whole card.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.notice.impl.R;

import java.util.Collections;
import java.util.List;

/**
 * Data binding of notice_npc_link_item, a day-report card of linked NPCs ({@link NpcLinkAdapter}): the bound item's heading, time, line and
 * entries, the entries shown through the bound holder's adapter.
 * {@link #bind(View)} builds the binding straight from the view, without a registered mapper.
 */
public class NoticeNpcLinkItemBinding extends NoticeLinkCardBinding {

  @Nullable
  protected NpcLinkAdapter.NpcLinkItem mItem;

  @Nullable
  protected NpcLinkAdapter.NpcLinkViewHolder mHolder;

  public NoticeNpcLinkItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, "notice_npc_link_item");
    // The base constructor has found the views by now, so this first pass shows the unbound state:
    // no texts, no subtitle, and an untouched adapter.
    invalidateAll();
  }

  public void setItem(@Nullable NpcLinkAdapter.NpcLinkItem item) {
    // One shared dirty flag covers both variables, so a new item redraws the texts and reloads the
    // entries through the current holder's adapter.
    mItem = item;
    markDirty();
  }

  @Nullable
  public NpcLinkAdapter.NpcLinkItem getItem() {
    return mItem;
  }

  public void setHolder(@Nullable NpcLinkAdapter.NpcLinkViewHolder holder) {
    mHolder = holder;
    markDirty();
  }

  @Nullable
  public NpcLinkAdapter.NpcLinkViewHolder getHolder() {
    return mHolder;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The value's runtime type chooses the setter and the variable id plays no part; null and any
    // other type return false with nothing changed.
    if (variable instanceof NpcLinkAdapter.NpcLinkItem) {
      setItem((NpcLinkAdapter.NpcLinkItem) variable);
      return true;
    }
    if (variable instanceof NpcLinkAdapter.NpcLinkViewHolder) {
      setHolder((NpcLinkAdapter.NpcLinkViewHolder) variable);
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  protected CharSequence cardTitle() {
    return mItem == null ? null : mItem.getTitle();
  }

  @Nullable
  @Override
  protected CharSequence cardTime() {
    // The card's time text comes from the item's time label.
    return mItem == null ? null : mItem.getTimeLabel();
  }

  @Nullable
  @Override
  protected CharSequence cardSubtitle() {
    return mItem == null ? null : mItem.getSubtitle();
  }

  @NonNull
  @Override
  protected List<?> cardLinks() {
    // An unbound card yields an empty list, which the base class copies before passing it to the
    // adapter.
    return mItem == null ? Collections.emptyList() : mItem.getLinks();
  }

  @Nullable
  @Override
  protected MultiTypeAdapter cardAdapter() {
    // Until a holder is bound this is null, and the base class then skips the entry list entirely.
    return mHolder == null ? null : mHolder.getAdapter();
  }

  @NonNull
  public static NoticeNpcLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is returned; it joins the parent only when
    // attachToParent is true and a parent exists.
    View root = inflater.inflate(R.layout.notice_npc_link_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a view inflated from notice_npc_link_item; throws when its views are missing. */
  @NonNull
  public static NoticeNpcLinkItemBinding bind(@NonNull View view) {
    return new NoticeNpcLinkItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
