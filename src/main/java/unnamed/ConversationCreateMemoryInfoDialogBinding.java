/*
 * Turns the create-memory info dialog layout into typed view references. bind looks up the close
 * icon, subtitle and title inside a root that is already inflated. inflate and inflateWithParent
 * first inflate the layout and then hand the root to bind, so every path ends in the same lookups
 * and checks. getRoot returns the root that bind received, cast to ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.conversation.impl.R;

public final class ConversationCreateMemoryInfoDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    private ConversationCreateMemoryInfoDialogBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView closeIcon,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.subtitleText = subtitle;
        this.titleText = title;
    }

    /**
     * Checks run in the order close icon, subtitle, title, so only the first missing view is
     * reported, as a NullPointerException that carries its resource name.
     */
    @NonNull
    public static ConversationCreateMemoryInfoDialogBinding bind(@NonNull View root) {
        int closeIconId = R.id.createMemoryInfoDialogCloseIv;
        ImageView closeIcon = root.findViewById(closeIconId);
        if (closeIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(closeIconId));
        }

        int subtitleId = R.id.createMemoryInfoDialogSubTitleTv1;
        TextView subtitle = root.findViewById(subtitleId);
        if (subtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(subtitleId));
        }

        int titleId = R.id.createMemoryInfoDialogTitleTv;
        TextView title = root.findViewById(titleId);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(titleId));
        }

        // The root is cast rather than looked up; a layout whose root is not a ConstraintLayout
        // fails here with ClassCastException.
        return new ConversationCreateMemoryInfoDialogBinding((ConstraintLayout) root, closeIcon, subtitle, title);
    }

    @NonNull
    public static ConversationCreateMemoryInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is inflated detached and is never added to a view
        // group.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ConversationCreateMemoryInfoDialogBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflation never attaches here, but a non-null parent still supplies the root's layout
        // params. When attachToParent is true, addView below does the attaching, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.conversation_create_memory_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
