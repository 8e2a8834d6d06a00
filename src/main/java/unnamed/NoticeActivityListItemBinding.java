/*
 * Binds one activity card to a NoticeItem and its NoticeViewHolder, with one dirty bit per
 * variable so that only the changed part is redone. Setters and invalidateAll set a bit under the
 * object's lock and request a rebind. executeBindings later takes and clears the bits under that
 * lock, then writes the texts and picture for a changed item and swaps the click listener for a
 * changed holder.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garsaren.glow.business.notice.impl.R;
import com.garsaren.glow.common.bean.message.Image;

/**
 * Data binding of notice_activity_list_item, the activity card of the notice list
 * ({@link NoticeAdapter}): title, text, time and the optional picture (hidden when the notice has
 * none). A tap on the card calls {@link NoticeAdapter.NoticeViewHolder#openLink()} on the bound
 * holder. {@link #bind(View)} builds the binding straight from the view.
 */
public class NoticeActivityListItemBinding extends ViewDataBinding {
  /**
   * Set when the item changes; executeBindings then rewrites the three texts and the picture.
   */
  private static final int ITEM_DIRTY = 1;
  /**
   * Set when the holder changes; executeBindings then replaces the root's click listener.
   */
  private static final int HOLDER_DIRTY = 2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView time;

  @Nullable
  protected NoticeAdapter.NoticeItem mItem;

  @Nullable
  protected NoticeAdapter.NoticeViewHolder mHolder;

  /**
   * Both bits start set, so the first executeBindings fills every view even if no setter ran.
   */
  private int dirtyFlags = ITEM_DIRTY | HOLDER_DIRTY;

  public NoticeActivityListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.image = root.findViewById(R.id.notice_activity_image_iv);
    this.title = root.findViewById(R.id.notice_activity_title_tv);
    this.content = root.findViewById(R.id.notice_activity_content_tv);
    this.time = root.findViewById(R.id.notice_activity_time_tv);
    // All four views are required, so a wrong layout fails here at construction and not at the
    // first bind.
    if (image == null || title == null || content == null || time == null) {
      throw new IllegalArgumentException("view is not a notice_activity_list_item layout");
    }
    root.setTag(null);
    // Requests the first rebind at once, so an empty card is drawn even before an item arrives.
    invalidateAll();
  }

  public void setItem(@Nullable NoticeAdapter.NoticeItem item) {
    // The field and its bit change under the same lock that executeBindings reads them under, so a
    // pass never sees the new item without its bit.
    synchronized (this) {
      mItem = item;
      dirtyFlags |= ITEM_DIRTY;
    }
    // The views are not touched here; they follow on the next rebind pass.
    requestRebind();
  }

  @Nullable
  public NoticeAdapter.NoticeItem getItem() {
    return mItem;
  }

  public void setHolder(@Nullable NoticeAdapter.NoticeViewHolder holder) {
    synchronized (this) {
      mHolder = holder;
      dirtyFlags |= HOLDER_DIRTY;
    }
    requestRebind();
  }

  @Nullable
  public NoticeAdapter.NoticeViewHolder getHolder() {
    return mHolder;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The variable id is ignored and the value's runtime type picks the setter; a null value
    // matches neither branch and returns false, leaving both fields unchanged.
    if (variable instanceof NoticeAdapter.NoticeItem) {
      setItem((NoticeAdapter.NoticeItem) variable);
      return true;
    }
    if (variable instanceof NoticeAdapter.NoticeViewHolder) {
      setHolder((NoticeAdapter.NoticeViewHolder) variable);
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
      // True from construction or any setter until the next executeBindings clears the bits.
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    final int flags;
    final NoticeAdapter.NoticeItem item;
    final NoticeAdapter.NoticeViewHolder holder;
    // Flags and both fields are copied and cleared in one locked step, so a setter called while
    // the views update sets a fresh bit and gets its own pass.
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
      item = mItem;
      holder = mHolder;
    }
    if ((flags & ITEM_DIRTY) != 0) {
      title.setText(item == null ? null : item.getTitle());
      content.setText(item == null ? null : item.getContent());
      // With no item the time is set to empty text, while the title and content get null.
      time.setText(item == null ? "" : NoticeUtils.formatTime(item.getNoticeTime()));
      Image picture = item == null ? null : item.getImage();
      // Hiding the view and clearing its drawable stops a recycled row from keeping the previous
      // card's picture.
      if (picture == null) {
        image.setVisibility(View.GONE);
        image.setImageDrawable(null);
      } else {
        image.setVisibility(View.VISIBLE);
        // The corner radius is clamped to at least 1, so a radius of 0 or -4 becomes 1, because
        // Glide's RoundedCorners rejects radii that are not positive.
        Glide.with(image).load(picture.getUri())
            .transform(new RoundedCorners(Math.max(1, item.getCornerRadius()))).into(image);
      }
    }
    if ((flags & HOLDER_DIRTY) != 0) {
      // The lambda keeps the holder from this pass; a null holder removes the listener, so taps
      // then do nothing.
      getRoot().setOnClickListener(holder == null ? null : v -> holder.openLink());
    }
  }

  /** Binds a view inflated from notice_activity_list_item; throws when its views are missing. */
  @NonNull
  public static NoticeActivityListItemBinding bind(@NonNull View view) {
    return new NoticeActivityListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
