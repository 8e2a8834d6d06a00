package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.conversation.TopFadingRecyclerView;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;

/**
 * This binds conversation_feed_fragment. All view references are assigned once in the constructor
 * and never change.
 */
public abstract class ConversationFeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  /**
   * This is a nested binding for an included layout, not a plain view.
   */
  @NonNull
  public final InputBarBinding inputBar;

  @NonNull
  public final RoundCornerFrameLayout container;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TopFadingRecyclerView messageList;

  @NonNull
  public final FrameLayout bottomLayout;

  /**
   * Both bindable values stay null until setFeedData or setChatInfo is called. The getters return
   * only these fields.
   */
  @Bindable
  public ConversationViewModel mFeedData;

  @Bindable
  public ConversationFeedFragment mChatInfo;

  public ConversationFeedFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View emptyView, InputBarBinding inputBar, RoundCornerFrameLayout container,
      TextView titleView, TextView subtitleView, TextView timeView, TextView countView,
      TextView statusView, FrameLayout overlayLayout, TextView hintText,
      TopFadingRecyclerView messageList, FrameLayout bottomLayout) {
    // The local field count tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.inputBar = inputBar;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.countView = countView;
    this.statusView = statusView;
    this.overlayLayout = overlayLayout;
    this.hintText = hintText;
    this.messageList = messageList;
    this.bottomLayout = bottomLayout;
  }

  public abstract void setFeedData(@Nullable ConversationViewModel feedData);

  @Nullable
  public ConversationViewModel getFeedData() {
    return mFeedData;
  }

  public abstract void setChatInfo(@Nullable ConversationFeedFragment chatInfo);

  @Nullable
  public ConversationFeedFragment getChatInfo() {
    return mChatInfo;
  }

  @NonNull
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The default binding component from DataBindingUtil is used.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This follows LayoutInflater rules: a non-null root supplies layout params, and attachToRoot
    // decides whether the view is added to it.
    return ViewDataBinding.<ConversationFeedFragmentBinding>inflateInternal(inflater, R.layout.conversation_feed_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned detached and without parent layout params.
    return ViewDataBinding.<ConversationFeedFragmentBinding>inflateInternal(inflater, R.layout.conversation_feed_fragment, null, false, component);
  }

  public static ConversationFeedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationFeedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout, or the cast fails.
    return (ConversationFeedFragmentBinding)bind(component, view, R.layout.conversation_feed_fragment);
  }
}
