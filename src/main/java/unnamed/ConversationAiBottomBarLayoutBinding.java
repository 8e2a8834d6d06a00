package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.util.ConversationEditText;

/**
 * Data binding of conversation_ai_bottom_bar_layout, the chat page's bottom bar (included by
 * conversation_feed_fragment as bottomBarWithSendMessage). Variables: feedData (the page's
 * {@link ConversationViewModel}) and chatInfo (the {@link ConversationFeedFragment}); a tap on
 * {@link #longInputIv} opens the long-input dialog and a tap on {@link #functionEntry} toggles the
 * "more functions" panel, both through chatInfo (nothing happens while chatInfo is null).
 */
public class ConversationAiBottomBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConversationEditText editText;

  @NonNull
  public final ImageView longInputIv;

  @NonNull
  public final ImageView functionEntry;

  /** Tip shown instead of the input while chatting is not possible. */
  @NonNull
  public final TextView disableChatTipTv;

  /** Horizontal list of quest cards above the input. */
  @NonNull
  public final RecyclerView bottomQuestRv;

  @Nullable
  private ConversationViewModel mFeedData;

  @Nullable
  private ConversationFeedFragment mChatInfo;

  /** 1 = chatInfo changed, 2 = full rebind. */
  private long mDirtyFlags = -1L;

  public ConversationAiBottomBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.editText = root.findViewById(R.id.editText);
    this.longInputIv = root.findViewById(R.id.longInputIv);
    this.functionEntry = root.findViewById(R.id.functionEntry);
    this.disableChatTipTv = root.findViewById(R.id.disableChatTipTv);
    this.bottomQuestRv = root.findViewById(R.id.bottomQuestRv);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.feedData == variableId) {
      setFeedData((ConversationViewModel) variable);
      return true;
    } else if (BR.chatInfo == variableId) {
      setChatInfo((ConversationFeedFragment) variable);
      return true;
    }
    return false;
  }

  public void setFeedData(@Nullable ConversationViewModel feedData) {
    this.mFeedData = feedData;
    notifyPropertyChanged(BR.feedData);
  }

  @Nullable
  public ConversationViewModel getFeedData() {
    return mFeedData;
  }

  public void setChatInfo(@Nullable ConversationFeedFragment chatInfo) {
    this.mChatInfo = chatInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.chatInfo);
    super.requestRebind();
  }

  @Nullable
  public ConversationFeedFragment getChatInfo() {
    return mChatInfo;
  }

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
    if ((dirtyFlags & 0x2L) != 0) {
      // The listeners read mChatInfo when tapped, so they are set once.
      longInputIv.setOnClickListener(v -> {
        ConversationFeedFragment chatInfo = mChatInfo;
        if (chatInfo != null) {
          chatInfo.onItemListRefresh();
        }
      });
      functionEntry.setOnClickListener(v -> {
        ConversationFeedFragment chatInfo = mChatInfo;
        if (chatInfo != null) {
          chatInfo.onItemListEnd();
        }
      });
    }
  }

  @NonNull
  public static ConversationAiBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    View view = inflater.inflate(R.layout.conversation_ai_bottom_bar_layout, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ConversationAiBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Builds the binding directly, so it works with or without a DataBinderMapper entry. */
  @NonNull
  public static ConversationAiBottomBarLayoutBinding bind(@NonNull View view) {
    return new ConversationAiBottomBarLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
