package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * View binding of the chat page's "more functions" panel (id functionPanel inside
 * conversation_feed_fragment): the panel itself and its grid {@link #functionList}.
 */
public final class ConversationFunctionPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /** Grid of the panel's function entries. */
  @NonNull
  public final RecyclerView functionList;

  private ConversationFunctionPanelBinding(@NonNull View rootView, @NonNull RecyclerView functionList) {
    this.rootView = rootView;
    this.functionList = functionList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds the panel view; throws NullPointerException naming the missing id when the view has no
   * functionList child.
   */
  @NonNull
  public static ConversationFunctionPanelBinding bind(@NonNull View rootView) {
    RecyclerView functionList = rootView.findViewById(R.id.functionList);
    if (functionList == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.functionList));
    }
    return new ConversationFunctionPanelBinding(rootView, functionList);
  }
}
