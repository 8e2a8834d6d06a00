/*
 * View binding for the report view layout. inflate builds the LinearLayoutCompat root, and bind
 * finds its one required report text view. If that view is absent, bind throws a
 * NullPointerException naming the id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.garsaren.glow.common.util.R;

public final class CommonReportViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final TextView reportTv;

    private CommonReportViewBinding(@NonNull LinearLayoutCompat root, @NonNull TextView reportTv) {
        this.root = root;
        this.reportTv = reportTv;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CommonReportViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonReportViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind works on the bare root. When attachToParent is true
        // the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.common_report_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonReportViewBinding bind(@NonNull View rootView) {
        int id = R.id.reportTv;
        TextView reportTv = rootView.findViewById(id);
        if (reportTv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root to be a LinearLayoutCompat; any other root type
        // throws ClassCastException.
        return new CommonReportViewBinding((LinearLayoutCompat) rootView, reportTv);
    }
}
