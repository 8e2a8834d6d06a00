/*
 * Supplies a day-report link card with its data: the bound ReportItem gives the heading, time,
 * subtitle and link list, and the bound ReportViewHolder gives the adapter for the entries, each
 * through one of the card* hooks declared by NoticeLinkCardBinding. Setting either variable calls
 * markDirty, so both must be set before the card has its full content; with no item the texts are
 * null and the list is empty.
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
 * Data binding of notice_topic_link_item, a day-report card of topics with new opinions ({@link TopicAddOpinionReportAdapter}): the bound item's heading, time, line and
 * entries, the entries shown through the bound holder's adapter.
 * {@link #bind(View)} builds the binding straight from the view, without a registered mapper.
 */
public class NoticeTopicLinkItemBinding extends NoticeLinkCardBinding {

  @Nullable
  protected TopicAddOpinionReportAdapter.ReportItem mItem;

  @Nullable
  protected TopicAddOpinionReportAdapter.ReportViewHolder mHolder;

  public NoticeTopicLinkItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    // The layout name goes to the base class along with the root; invalidateAll then marks every
    // part for a first bind.
    super(bindingComponent, root, "notice_topic_link_item");
    invalidateAll();
  }

  public void setItem(@Nullable TopicAddOpinionReportAdapter.ReportItem item) {
    mItem = item;
    markDirty();
  }

  @Nullable
  public TopicAddOpinionReportAdapter.ReportItem getItem() {
    return mItem;
  }

  public void setHolder(@Nullable TopicAddOpinionReportAdapter.ReportViewHolder holder) {
    mHolder = holder;
    markDirty();
  }

  @Nullable
  public TopicAddOpinionReportAdapter.ReportViewHolder getHolder() {
    return mHolder;
  }

  /**
   * The variableId is not read: the runtime type of variable picks the setter, so null or any
   * other type returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof TopicAddOpinionReportAdapter.ReportItem) {
      setItem((TopicAddOpinionReportAdapter.ReportItem) variable);
      return true;
    }
    if (variable instanceof TopicAddOpinionReportAdapter.ReportViewHolder) {
      setHolder((TopicAddOpinionReportAdapter.ReportViewHolder) variable);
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
    return mItem == null ? null : mItem.getTimeText();
  }

  @Nullable
  @Override
  protected CharSequence cardSubtitle() {
    return mItem == null ? null : mItem.getSubtitle();
  }

  @NonNull
  @Override
  protected List<?> cardLinks() {
    // Never null: with no item yet the card gets an empty list, so a freshly bound view shows no
    // entries instead of failing.
    return mItem == null ? Collections.emptyList() : mItem.getLinks();
  }

  @Nullable
  @Override
  protected MultiTypeAdapter cardAdapter() {
    // Null until setHolder runs, because the entries adapter comes from the view holder, not from
    // the item.
    return mHolder == null ? null : mHolder.getAdapter();
  }

  @NonNull
  public static NoticeTopicLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs; addView
    // afterwards still honours attachToParent.
    View root = inflater.inflate(R.layout.notice_topic_link_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a view inflated from notice_topic_link_item; throws when its views are missing. */
  @NonNull
  public static NoticeTopicLinkItemBinding bind(@NonNull View view) {
    return new NoticeTopicLinkItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
