/*
 * View binding for the list fragment layout. inflate builds the FrameLayout root, and bind looks
 * up the recycler view and the refresh layout by id, using the root as both root and container. A
 * missing required view makes bind throw a NullPointerException that names the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.business.npc.impl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class NpcListFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLyt;

    @NonNull
    public final FrameLayout container;

    private NpcListFragmentBinding(@NonNull FrameLayout root,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLyt,
            @NonNull FrameLayout container) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.smartRefreshLyt = smartRefreshLyt;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static NpcListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpcListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind works on the bare root. When attachToParent is true
        // the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.npc_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpcListFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup break out with id still holding the resource
        // it searched for. For example, a layout without smartRefreshLyt reports that name.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.smartRefreshLyt;
            SmartRefreshLayout smartRefreshLyt = rootView.findViewById(id);
            if (smartRefreshLyt == null) {
                break missingId;
            }

            // The root is cast and reused, so container and getRoot return the same FrameLayout.
            FrameLayout container = (FrameLayout) rootView;

            return new NpcListFragmentBinding((FrameLayout) rootView, recyclerView,
                    smartRefreshLyt, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
