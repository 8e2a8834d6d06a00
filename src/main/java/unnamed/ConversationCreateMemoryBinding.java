/*
 * Abstract binding for the conversation_create_memory layout: it holds references to the layout's
 * views, two bindable variables, and static factories that inflate or bind the layout. A concrete
 * subclass supplies the setters, and the getters only return the fields as last assigned. Each
 * shorter inflate or bind overload fills in the default binding component and forwards to the
 * deprecated variant that takes an explicit component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.ui.view.text.GlowEditText;

public abstract class ConversationCreateMemoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final GlowEditText titleInput;

  @NonNull
  public final RoundCornerFrameLayout contentContainer;

  @NonNull
  public final RecyclerView memoryList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final GlowEditText contentInput;

  @NonNull
  public final Guideline guideline;

  /**
   * Public and returned unchanged by getViewModel; null until assigned.
   */
  @Bindable
  public CoverSelectViewModel2 mViewModel;

  @Bindable
  public MemoryCreateFragment mPresenter;

  /**
   * _localFieldCount goes to the base class, which sizes its table of observed fields from it; the
   * view arguments are stored as final fields.
   */
  public ConversationCreateMemoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, GlowEditText titleInput,
      RoundCornerFrameLayout contentContainer, RecyclerView memoryList, TextView emptyText,
      View divider, TextView counterText, GlowEditText contentInput, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.titleInput = titleInput;
    this.contentContainer = contentContainer;
    this.memoryList = memoryList;
    this.emptyText = emptyText;
    this.divider = divider;
    this.counterText = counterText;
    this.contentInput = contentInput;
    this.guideline = guideline;
  }

  /**
   * Implemented by the concrete binding; getViewModel reads mViewModel directly rather than going
   * through this setter.
   */
  public abstract void setViewModel(@Nullable CoverSelectViewModel2 viewModel);

  @Nullable
  public CoverSelectViewModel2 getViewModel() {
    return mViewModel;
  }

  public abstract void setPresenter(@Nullable MemoryCreateFragment presenter);

  @Nullable
  public MemoryCreateFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ConversationCreateMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationCreateMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationCreateMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id; with attachToRoot true the tree is added to root, and with false root
    // only supplies layout parameters.
    return ViewDataBinding.<ConversationCreateMemoryBinding>inflateInternal(inflater, R.layout.conversation_create_memory, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConversationCreateMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the XML layout parameters of the layout's root view are not
    // resolved against any container.
    return ViewDataBinding.<ConversationCreateMemoryBinding>inflateInternal(inflater, R.layout.conversation_create_memory, null, false, component);
  }

  public static ConversationCreateMemoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationCreateMemoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a conversation_create_memory layout; the base bind's result
    // is cast to this type.
    return (ConversationCreateMemoryBinding)bind(component, view, R.layout.conversation_create_memory);
  }
}
