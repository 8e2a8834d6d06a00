package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.util.R;

/**
 * Binding of common_origin_tag_layout, the origin tag row that other layouts include. The
 * official tag shows for an official NPC, the "mine" tag for one created by the user; the row
 * is gone when neither applies.
 */
public class CommonOriginTagLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView officialTagTv;
    @NonNull
    public final TextView mineTagTv;

    @Nullable
    private NpcOrigin origin;
    private boolean isCreatedByMe;

    // bit 0: origin, bit 1: isCreatedByMe, bit 2: full rebind
    private long dirtyFlags = -1L;

    public CommonOriginTagLayoutBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Three binding slots: the root (0) and the two tags (binding_1, binding_2).
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, sViewsWithIds));
    }

    private CommonOriginTagLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.officialTagTv = (TextView) bindings[1];
        this.officialTagTv.setTag(null);
        this.mineTagTv = (TextView) bindings[2];
        this.mineTagTv.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first pass sets every view.
        this.invalidateAll();
    }

    /** Origin of the shown NPC; null shows no official/mine tag of its own. */
    public void setOrigin(@Nullable NpcOrigin origin) {
        this.origin = origin;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public NpcOrigin getOrigin() {
        return origin;
    }

    /** True shows the "mine" tag whatever the origin says. */
    public void setIsCreatedByMe(boolean isCreatedByMe) {
        this.isCreatedByMe = isCreatedByMe;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    public boolean getIsCreatedByMe() {
        return isCreatedByMe;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Any bit (a variable or the full rebind) recomputes all three visibilities.
        if ((dirtyFlags & 7L) != 0L) {
            boolean official = origin == NpcOrigin.Official;
            boolean mine = isCreatedByMe || origin == NpcOrigin.CreatedByMe;
            this.officialTagTv.setVisibility(ViewUtils.visibleOrGone(official));
            this.mineTagTv.setVisibility(ViewUtils.visibleOrGone(mine));
            this.rootLayout.setVisibility(ViewUtils.visibleOrGone(official || mine));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variables have no ids in the shared BR tables; they are set through the typed
        // setters only.
        return false;
    }

    @NonNull
    public static CommonOriginTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<CommonOriginTagLayoutBinding>inflateInternal(inflater,
                R.layout.common_origin_tag_layout, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommonOriginTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The view must have been inflated from common_origin_tag_layout. */
    public static CommonOriginTagLayoutBinding bind(@NonNull View view) {
        return (CommonOriginTagLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.common_origin_tag_layout);
    }
}
