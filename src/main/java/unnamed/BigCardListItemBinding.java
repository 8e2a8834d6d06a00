/*
 * Gives typed access to the card views of npc_big_card_list_item. inflate builds the layout and
 * returns its binding, and bind wraps a view that was already inflated from it. The constructor
 * looks up each id once, so callers read these fields instead of searching the view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;

/**
 * Binding of npc_big_card_list_item (npc module), made by the module's data-binding mapper: it holds the
 * layout's views that have ids. The layout has no binding expressions and no variables.
 */
public class BigCardListItemBinding extends NoVariableBinding {
  @NonNull
  public final LinearLayout npcCardRoot;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView npcName;

  @NonNull
  public final TextView npcOriginBadge;

  @NonNull
  public final TextView npcStateTv;

  @NonNull
  public final TextView npcStatus;

  @NonNull
  public final TextView npcMore;

  @NonNull
  public final RecyclerView npcTags;

  @NonNull
  public final TextView npcContent;

  @NonNull
  public final TextView npcPlay;

  @NonNull
  public final TextView npcChat;

  /**
   * Each field is searched for under the given root only, so the root must be the inflated
   * npc_big_card_list_item view; the lookups run once here and are never refreshed.
   */
  public BigCardListItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.npcCardRoot = root.findViewById(R.id.npcCardRoot);
    this.avatar = root.findViewById(R.id.avatar);
    this.npcName = root.findViewById(R.id.npcName);
    this.npcOriginBadge = root.findViewById(R.id.npcOriginBadge);
    this.npcStateTv = root.findViewById(R.id.npcStateTv);
    this.npcStatus = root.findViewById(R.id.npcStatus);
    this.npcMore = root.findViewById(R.id.npcMore);
    this.npcTags = root.findViewById(R.id.npcTags);
    this.npcContent = root.findViewById(R.id.npcContent);
    this.npcPlay = root.findViewById(R.id.npcPlay);
    this.npcChat = root.findViewById(R.id.npcChat);
  }

  /** Binds a view inflated from npc_big_card_list_item, through the app's data-binding mapper. */
  @NonNull
  public static BigCardListItemBinding bind(@NonNull View view) {
    // The cast relies on the data-binding mapper returning this class for this layout id; a view
    // inflated from another layout would not give this class, and the cast would throw
    // ClassCastException.
    return (BigCardListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.npc_big_card_list_item);
  }

  @NonNull
  public static BigCardListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the new view is added to parent at once; false only uses parent for
    // layout params, as RecyclerView holders need.
    return ViewDataBinding.<BigCardListItemBinding>inflateInternal(inflater, R.layout.npc_big_card_list_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
