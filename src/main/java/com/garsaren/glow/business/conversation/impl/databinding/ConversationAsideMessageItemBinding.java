package com.garsaren.glow.business.conversation.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;

import unnamed.AsideMessageItem;

/**
 * Data binding of conversation_aside_message_item: the aside text view shows item.text. Built directly by
 * bind/inflate (no mapper entry needed); variables are the item and the view holder (viewHolder).
 */
public class ConversationAsideMessageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  @Nullable
  private AsideMessageItem.AsideMessageModel mItem;

  @Nullable
  private AsideMessageItem.AsideMessageViewHolder mViewHolder;

  /** Bit 0x1: item changed; bit 0x2: view holder changed; bit 0x4: everything. */
  private long mDirtyFlags = 0x7L;

  /** Made by the conversation module's data-binding mapper for a view inflated from the layout. */
  public ConversationAsideMessageItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    this(bindingComponent, root, root.findViewById(R.id.messageText));
  }

  protected ConversationAsideMessageItemBinding(Object bindingComponent, View root, TextView text) {
    super(bindingComponent, root, 0);
    this.messageText = text;
    root.setTag(null);
    text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /** Sets the entry whose text the aside shows; applied at the next executePendingBindings. */
  public void setItem(@Nullable AsideMessageItem.AsideMessageModel item) {
    mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Nullable
  public AsideMessageItem.AsideMessageModel getItem() {
    return mItem;
  }

  /** Sets the view holder that owns this binding. */
  public void setViewHolder(@Nullable AsideMessageItem.AsideMessageViewHolder viewHolder) {
    mViewHolder = viewHolder;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
  }

  @Nullable
  public AsideMessageItem.AsideMessageViewHolder getViewHolder() {
    return mViewHolder;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x7L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /** No variable ids are registered for this layout, so nothing is set through here. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /** The layout observes no fields. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      AsideMessageItem.AsideMessageModel item = mItem;
      messageText.setText(item != null ? item.getText() : null);
    }
  }

  @NonNull
  public static ConversationAsideMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_aside_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationAsideMessageItemBinding bind(@NonNull View view) {
    TextView text = view.findViewById(R.id.messageText);
    if (text == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(R.id.messageText)));
    }
    return new ConversationAsideMessageItemBinding(DataBindingUtil.getDefaultComponent(), view, text);
  }
}
