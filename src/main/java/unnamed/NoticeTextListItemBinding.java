package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.notice.impl.R;

/**
 * Data binding of notice_text_list_item, the text card of the notice list
 * ({@link TextNoticeDelegate}): title, time and content of the bound
 * {@link TextNoticeDelegate.NoticeItem}, and the two feedback hot spots that call
 * {@link TextNoticeDelegate.TextNoticeViewHolder#onFeedbackClick()} on the bound holder.
 * {@link #bind(View)} builds the binding straight from the view, without a registered mapper.
 */
public class NoticeTextListItemBinding extends ViewDataBinding {
  private static final int ITEM_DIRTY = 1;
  private static final int HOLDER_DIRTY = 2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  /** The card's text; it ends with the feedback link for review-result cards. */
  @NonNull
  public final TextView content;

  /** Feedback hot spot over the end of the last line. */
  @NonNull
  public final View feedbackClickView;

  /** Second feedback hot spot, shown when the feedback link wraps onto its own line. */
  @NonNull
  public final View feedbackClickView1;

  @Nullable
  protected TextNoticeDelegate.NoticeItem mItem;

  @Nullable
  protected TextNoticeDelegate.TextNoticeViewHolder mHolder;

  private int dirtyFlags = ITEM_DIRTY | HOLDER_DIRTY;

  public NoticeTextListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.title = root.findViewById(R.id.notice_text_title_tv);
    this.time = root.findViewById(R.id.notice_text_time_tv);
    this.content = root.findViewById(R.id.notice_text_content_tv);
    this.feedbackClickView = root.findViewById(R.id.feedback_click_view);
    this.feedbackClickView1 = root.findViewById(R.id.feedback_click_view1);
    if (title == null || time == null || content == null || feedbackClickView == null
        || feedbackClickView1 == null) {
      throw new IllegalArgumentException("view is not a notice_text_list_item layout");
    }
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setItem(@Nullable TextNoticeDelegate.NoticeItem item) {
    synchronized (this) {
      mItem = item;
      dirtyFlags |= ITEM_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public TextNoticeDelegate.NoticeItem getItem() {
    return mItem;
  }

  public void setHolder(@Nullable TextNoticeDelegate.TextNoticeViewHolder holder) {
    synchronized (this) {
      mHolder = holder;
      dirtyFlags |= HOLDER_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public TextNoticeDelegate.TextNoticeViewHolder getHolder() {
    return mHolder;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof TextNoticeDelegate.NoticeItem) {
      setItem((TextNoticeDelegate.NoticeItem) variable);
      return true;
    }
    if (variable instanceof TextNoticeDelegate.TextNoticeViewHolder) {
      setHolder((TextNoticeDelegate.TextNoticeViewHolder) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = ITEM_DIRTY | HOLDER_DIRTY;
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
    final TextNoticeDelegate.NoticeItem item;
    final TextNoticeDelegate.TextNoticeViewHolder holder;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
      item = mItem;
      holder = mHolder;
    }
    if ((flags & ITEM_DIRTY) != 0) {
      title.setText(item == null ? null : item.getTitle());
      content.setText(item == null ? null : item.getDisplayText());
      time.setText(item == null ? "" : NoticeUtils.formatTime(item.getSortTime()));
    }
    if ((flags & HOLDER_DIRTY) != 0) {
      View.OnClickListener feedback = holder == null ? null : v -> holder.onFeedbackClick();
      feedbackClickView.setOnClickListener(feedback);
      feedbackClickView1.setOnClickListener(feedback);
    }
  }

  @NonNull
  public static NoticeTextListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_text_list_item, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds a view inflated from notice_text_list_item; throws when its views are missing. */
  @NonNull
  public static NoticeTextListItemBinding bind(@NonNull View view) {
    return new NoticeTextListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
