/*
 * Abstract data-binding class for the AI message loading item layout. It holds the avatar, name,
 * bubble and loading text views plus two bindable variables. Subclasses implement both setters,
 * and the getters just return the stored fields. Every inflate overload ends in inflateInternal
 * with this layout id, the shorter ones supplying the default binding component. bind attaches to
 * a view that is already inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

public abstract class ConversationAiMessageLoadingItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final DayNightTextView nameText;

  @NonNull
  public final RoundCornerFrameLayout bubble;

  @NonNull
  public final DayNightTextView loadingText;

  /**
   * Marked Bindable so that notifyPropertyChanged can refresh layout expressions that read it.
   */
  @Bindable
  public LoadingMessageAdapter.LoadingAnimationState mMessageInfo;

  @Bindable
  public LoadingMessageAdapter.LoadingViewHolder mAuthorInfo;

  /**
   * Views arrive already resolved from the inflated root, and _localFieldCount is passed straight
   * to ViewDataBinding.
   */
  public ConversationAiMessageLoadingItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarView avatar, DayNightTextView nameText,
      RoundCornerFrameLayout bubble, DayNightTextView loadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.nameText = nameText;
    this.bubble = bubble;
    this.loadingText = loadingText;
  }

  /**
   * getMessageInfo returns only what an implementation of this setter stored, and null before any
   * call.
   */
  public abstract void setMessageInfo(@Nullable LoadingMessageAdapter.LoadingAnimationState messageInfo);

  @Nullable
  public LoadingMessageAdapter.LoadingAnimationState getMessageInfo() {
    return mMessageInfo;
  }

  public abstract void setAuthorInfo(@Nullable LoadingMessageAdapter.LoadingViewHolder authorInfo);

  @Nullable
  public LoadingMessageAdapter.LoadingViewHolder getAuthorInfo() {
    return mAuthorInfo;
  }

  @NonNull
  public static ConversationAiMessageLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationAiMessageLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // attached to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationAiMessageLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated, so callers are expected to prefer the overloads that fill in the default
    // component.
    return ViewDataBinding.<ConversationAiMessageLoadingItemBinding>inflateInternal(inflater, R.layout.conversation_ai_message_loading_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConversationAiMessageLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConversationAiMessageLoadingItemBinding>inflateInternal(inflater, R.layout.conversation_ai_message_loading_item, null, false, component);
  }

  public static ConversationAiMessageLoadingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationAiMessageLoadingItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for the view is of another type.
    return (ConversationAiMessageLoadingItemBinding)bind(component, view, R.layout.conversation_ai_message_loading_item);
  }
}
