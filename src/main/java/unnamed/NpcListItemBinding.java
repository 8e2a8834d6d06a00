/*
 * Abstract data binding for the npc_list_item layout. It stores the row's views, passed once to
 * the constructor, and two bindable variables, userModel and userStatus, whose setters a subclass
 * implements. Binding goes through ViewDataBinding.bind with this layout id. Inflating hands the
 * layout id, parent and attach flag to ViewDataBinding.inflateInternal in one call, and overloads
 * without a component use DataBindingUtil's default component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.ui.view.NoticeBadgeView;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.gender.GenderView;

public abstract class NpcListItemBinding extends ViewDataBinding {

    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final View divider;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final GenderView genderView;

    @NonNull
    public final FlexboxLayout tagsLayout;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final SwipeRevealLayout swipeLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final NoticeBadgeView badgeView;

    /**
     * getUserModel returns this field as stored; it starts null, and the abstract setUserModel is
     * the declared way to change it.
     */
    @Bindable
    public NpcListItemBinder.NpcItemModel userModel;
    /**
     * Holds an NpcListItemBinder.NpcListItemViewHolder, returned as stored by getUserStatus.
     */
    @Bindable
    public NpcListItemBinder.NpcListItemViewHolder userStatus;

    public NpcListItemBinding(Object _bindingComponent,
                              View _root,
                              int _localFieldCount,
                              AvatarView avatar,
                              View divider,
                              TextView nameText,
                              LinearLayout infoContainer,
                              GenderView genderView,
                              FlexboxLayout tagsLayout,
                              TextView timeText,
                              SwipeRevealLayout swipeLayout,
                              TextView subtitleText,
                              NoticeBadgeView badgeView) {
        // Each view is stored as given, with no null check here, and _localFieldCount goes
        // unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.divider = divider;
        this.nameText = nameText;
        this.infoContainer = infoContainer;
        this.genderView = genderView;
        this.tagsLayout = tagsLayout;
        this.timeText = timeText;
        this.swipeLayout = swipeLayout;
        this.subtitleText = subtitleText;
        this.badgeView = badgeView;
    }

    public static NpcListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NpcListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding found for the view is of another type.
        return (NpcListItemBinding) ViewDataBinding.bind(component, view, R.layout.npc_list_item);
    }

    @NonNull
    public static NpcListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NpcListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NpcListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaching, when asked, is left to inflateInternal along with the binding lookup, so no
        // view is added to root here.
        return (NpcListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.npc_list_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static NpcListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching.
        return (NpcListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.npc_list_item, null, false, component);
    }

    public abstract void setUserModel(@Nullable NpcListItemBinder.NpcItemModel userModel);

    @Nullable
    public NpcListItemBinder.NpcItemModel getUserModel() {
        return userModel;
    }

    @Nullable
    public NpcListItemBinder.NpcListItemViewHolder getUserStatus() {
        return userStatus;
    }

    public abstract void setUserStatus(@Nullable NpcListItemBinder.NpcListItemViewHolder userStatus);
}
