/*
 * Base for the data binding of the conversation_chat_record_list_fragment layout, exposing its
 * RecyclerView plus a bindable view model and presenter. The setters are abstract, while the
 * getters read the mViewModel and mPresenter fields directly, so they return null until something
 * stores a value. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and overloads without a component argument substitute DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;

public abstract class ConversationChatRecordListBinding extends ViewDataBinding {
  @Bindable
  public ChatRecordViewModel mViewModel;

  @Bindable
  public ChatRecordPresenter mPresenter;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * recyclerView is stored as given and, being final, cannot be swapped after construction; the
   * other arguments go straight to ViewDataBinding.
   */
  public ConversationChatRecordListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable ChatRecordViewModel viewModel);

  @Nullable
  public ChatRecordViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPresenter(@Nullable ChatRecordPresenter presenter);

  @Nullable
  public ChatRecordPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ConversationChatRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationChatRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConversationChatRecordListBinding>inflateInternal(inflater, R.layout.conversation_chat_record_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConversationChatRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationChatRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConversationChatRecordListBinding>inflateInternal(inflater, R.layout.conversation_chat_record_list_fragment, null, false, component);
  }

  public static ConversationChatRecordListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationChatRecordListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for the layout id through the given component and casts the result to
    // this type.
    return (ConversationChatRecordListBinding)bind(component, view, R.layout.conversation_chat_record_list_fragment);
  }
}
