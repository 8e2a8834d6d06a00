/*
 * Abstract data-binding class for the conversation feed fragment layout. It exposes the layout's
 * views, two nested bindings (bottom bar and function panel) and the bindable view model and
 * fragment variables. The constructor stores each view once, already resolved from the inflated
 * root, so these final fields stay fixed for the life of the binding. Subclasses implement the two
 * setters, and the getters return the stored fields. inflate and bind go through ViewDataBinding
 * with this layout id, the short overloads supplying the default component.
 */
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

public abstract class ConversationFeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  /**
   * Nested binding of the included bottom bar (input, long-input, function entry, quest list).
   */
  @NonNull
  public final ConversationAiBottomBarLayoutBinding bottomBarWithSendMessage;

  /** Bar shown while the IM connection is down; its message is {@link #easeErrorTv}. */
  @NonNull
  public final RoundCornerFrameLayout easeErrorBar;

  @NonNull
  public final TextView easeErrorTv;

  /** "Feedback" action of the error overlay; replaced by {@link #feedbackDoneTv} after a tap. */
  @NonNull
  public final TextView feedbackBtn;

  @NonNull
  public final TextView feedbackDoneTv;

  /** "Settings" action of the error overlay. */
  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final TextView hintText;

  /** The message list. */
  @NonNull
  public final TopFadingRecyclerView recyclerView;

  @NonNull
  public final FrameLayout bottomLayout;

  /** Guide bubble pointing at the side functions; a tap hides it. */
  @NonNull
  public final View sideFunctionGuide;

  /** The "more functions" panel above the bottom bar. */
  @NonNull
  public final ConversationFunctionPanelBinding functionPanel;

  /**
   * The subclass setter writes this field and layout expressions read it.
   */
  @Bindable
  public ConversationViewModel mFeedData;

  /**
   * Holding the fragment as a binding variable keeps a reference to it for as long as the field is
   * set.
   */
  @Bindable
  public ConversationFeedFragment mChatInfo;

  /**
   * Arguments are assigned by position. Several parameters are TextView, so swapping two of them
   * still compiles but wires views to the wrong fields.
   */
  public ConversationFeedFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View emptyView, ConversationAiBottomBarLayoutBinding bottomBarWithSendMessage,
      RoundCornerFrameLayout easeErrorBar, TextView easeErrorTv, TextView feedbackBtn,
      TextView feedbackDoneTv, TextView countView, TextView statusView, FrameLayout overlayLayout,
      TextView hintText, TopFadingRecyclerView recyclerView, FrameLayout bottomLayout,
      View sideFunctionGuide, ConversationFunctionPanelBinding functionPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.bottomBarWithSendMessage = bottomBarWithSendMessage;
    this.easeErrorBar = easeErrorBar;
    this.easeErrorTv = easeErrorTv;
    this.feedbackBtn = feedbackBtn;
    this.feedbackDoneTv = feedbackDoneTv;
    this.countView = countView;
    this.statusView = statusView;
    this.overlayLayout = overlayLayout;
    this.hintText = hintText;
    this.recyclerView = recyclerView;
    this.bottomLayout = bottomLayout;
    this.sideFunctionGuide = sideFunctionGuide;
    this.functionPanel = functionPanel;
  }

  /**
   * getFeedData returns only what an implementation of this setter stored, and null before any
   * call.
   */
  public abstract void setFeedData(@Nullable ConversationViewModel feedData);

  @Nullable
  public ConversationViewModel getFeedData() {
    return mFeedData;
  }

  /**
   * Same contract as setFeedData: the getter below reads back the stored field.
   */
  public abstract void setChatInfo(@Nullable ConversationFeedFragment chatInfo);

  @Nullable
  public ConversationFeedFragment getChatInfo() {
    return mChatInfo;
  }

  @NonNull
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and passes root and attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here or in the overload below, both passing this layout id.
    return ViewDataBinding.<ConversationFeedFragmentBinding>inflateInternal(inflater, R.layout.conversation_feed_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConversationFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false produce a detached view with no parent layout parameters.
    return ViewDataBinding.<ConversationFeedFragmentBinding>inflateInternal(inflater, R.layout.conversation_feed_fragment, null, false, component);
  }

  public static ConversationFeedFragmentBinding bind(@NonNull View view) {
    // Uses the default component, just as the short inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationFeedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for the view is of another type.
    return (ConversationFeedFragmentBinding)bind(component, view, R.layout.conversation_feed_fragment);
  }
}
