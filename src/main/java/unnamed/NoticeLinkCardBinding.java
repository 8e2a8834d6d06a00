package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.notice.impl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the data bindings of the three day-report cards of the notice list
 * (notice_memory_link_item, notice_npc_link_item, notice_topic_link_item, which share their view
 * ids): heading, time, line under the heading, and a horizontal list of the card's entries shown
 * through the view holder's adapter. A subclass holds the typed item and holder, and answers
 * {@link #cardTitle()} ... {@link #cardAdapter()} from them; any change of either rebinds all.
 */
public abstract class NoticeLinkCardBinding extends ViewDataBinding {

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView subtitle;

  /** Horizontal list of the card's entries. */
  @NonNull
  public final RecyclerView recyclerView;

  private boolean dirty = true;

  protected NoticeLinkCardBinding(@Nullable Object bindingComponent, @NonNull View root,
      @NonNull String layoutName) {
    super(bindingComponent, root, 0);
    this.title = root.findViewById(R.id.notice_link_card_title_tv);
    this.time = root.findViewById(R.id.notice_link_card_time_tv);
    this.subtitle = root.findViewById(R.id.notice_link_card_subtitle_tv);
    this.recyclerView = root.findViewById(R.id.notice_link_card_rv);
    if (title == null || time == null || subtitle == null || recyclerView == null) {
      throw new IllegalArgumentException("view is not a " + layoutName + " layout");
    }
    recyclerView.setLayoutManager(
        new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
    root.setTag(null);
    setRootTag(root);
  }

  /** Heading of the bound item, or null while none is bound. */
  @Nullable
  protected abstract CharSequence cardTitle();

  /** Time text of the bound item, or null while none is bound. */
  @Nullable
  protected abstract CharSequence cardTime();

  /** Line under the heading of the bound item, or null while none is bound. */
  @Nullable
  protected abstract CharSequence cardSubtitle();

  /** Entries of the bound item (empty while none is bound). */
  @NonNull
  protected abstract List<?> cardLinks();

  /** The bound holder's adapter for the entries, or null while no holder is bound. */
  @Nullable
  protected abstract MultiTypeAdapter cardAdapter();

  /** Marks the binding as changed; the views follow on the next frame or executePendingBindings. */
  protected void markDirty() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      if (!dirty) {
        return;
      }
      dirty = false;
    }
    title.setText(cardTitle());
    time.setText(cardTime());
    CharSequence line = cardSubtitle();
    subtitle.setText(line);
    subtitle.setVisibility(line == null || line.length() == 0 ? View.GONE : View.VISIBLE);
    MultiTypeAdapter adapter = cardAdapter();
    if (adapter != null) {
      if (recyclerView.getAdapter() != adapter) {
        recyclerView.setAdapter(adapter);
      }
      List<?> links = cardLinks();
      adapter.setItems(links == null ? new ArrayList<Object>() : new ArrayList<Object>(links));
      adapter.notifyDataSetChanged();
    }
  }
}
