/*
 * Looks up the guide bubble's arrow and text once, so callers can reach them as fields. The
 * inflate methods inflate the layout unattached, add it to the parent only if asked, and then pass
 * the root to bind, which checks that both views exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * View binding of ugc_guide_layout, the guide bubble: its arrow and its text.
 */
public final class UgcGuideLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /** The arrow above the bubble; a child of the root LinearLayout. */
    @NonNull
    public final View ugcGuideArrow;

    /** The bubble's text. */
    @NonNull
    public final TextView ugcGuideTv;

    private UgcGuideLayoutBinding(@NonNull LinearLayout rootView, @NonNull View ugcGuideArrow,
            @NonNull TextView ugcGuideTv) {
        this.rootView = rootView;
        this.ugcGuideArrow = ugcGuideArrow;
        this.ugcGuideTv = ugcGuideTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UgcGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UgcGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached because inflating with attach set to true returns the
        // parent, and bind must get the LinearLayout root.
        View root = inflater.inflate(R.layout.ugc_guide_layout, parent, false);
        // If attachToParent is true but parent is null, the binding is returned unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The view must have been inflated from ugc_guide_layout; a missing child throws. */
    @NonNull
    public static UgcGuideLayoutBinding bind(@NonNull View rootView) {
        View arrow = rootView.findViewById(R.id.ugcGuideArrow);
        TextView text = rootView.findViewById(R.id.ugcGuideTv);
        if (arrow == null || text == null) {
            // The arrow is checked first, so when both views are missing the message names the
            // arrow.
            throw new NullPointerException("Missing required view in ugc_guide_layout: "
                    + rootView.getResources().getResourceName(arrow == null ? R.id.ugcGuideArrow : R.id.ugcGuideTv));
        }
        return new UgcGuideLayoutBinding((LinearLayout) rootView, arrow, text);
    }
}
