/*
 * Keeps seven boolean flags, inherited from OriginTagWithPermissionBinding, in step with seven tag
 * views of one row. Each typed setter stores its flag, then calls markDirty to set that flag's bit
 * and request a rebind. executeBindings takes and clears the bits under the lock. It then sets the
 * visibility of only the views whose own bit, or the full-rebind bit 128, is set. invalidateAll
 * runs at the end of construction and sets bit 128, so the first pass covers every view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of common_origin_tag_with_permission_layout: each of the seven flags of
 * {@link OriginTagWithPermissionBinding} shows or hides one tag of the row.
 */
public class CommonOriginTagWithPermissionLayoutBinding extends OriginTagWithPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View originTagView;
    @NonNull
    private final View permissionTagView;
    @NonNull
    private final View verifiedView;
    @NonNull
    private final View followView;
    @NonNull
    private final View badgeView;
    @NonNull
    private final View labelView;
    @NonNull
    private final View tipView;

    // bits 0-6: showOriginTag, showPermissionTag, showVerified, showFollow, showBadge, showLabel,
    // showTip; bit 7: full rebind
    private long dirtyFlags = -1L;

    public CommonOriginTagWithPermissionLayoutBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Eight binding slots: the root (0) and the seven tags (binding_1 .. binding_7).
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, INCLUDES, sViewsWithIds));
    }

    /**
     * Views are taken by the slot index that mapBindings gave them. Each view's tag is cleared
     * once it has been read.
     */
    private CommonOriginTagWithPermissionLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.originTagView = (View) bindings[1];
        this.originTagView.setTag(null);
        this.permissionTagView = (View) bindings[2];
        this.permissionTagView.setTag(null);
        this.verifiedView = (View) bindings[3];
        this.verifiedView.setTag(null);
        this.followView = (View) bindings[4];
        this.followView.setTag(null);
        this.badgeView = (View) bindings[5];
        this.badgeView.setTag(null);
        this.labelView = (View) bindings[6];
        this.labelView.setTag(null);
        this.tipView = (View) bindings[7];
        this.tipView.setTag(null);
        // Links the root view to this binding, so a later lookup of the binding for that view
        // finds this instance.
        this.setRootTag(root);
        // Replaces the starting value -1 with the full-rebind bit 128 alone, and requests the
        // first pass.
        this.invalidateAll();
    }

    /**
     * ORs the bit in under the same lock that executeBindings uses to take and clear the flags. A
     * bit set after a pass has taken the flags therefore stays for the next pass. The rebind
     * request is made outside the lock.
     */
    private void markDirty(long bit) {
        synchronized (this) {
            this.dirtyFlags |= bit;
        }
        super.requestRebind();
    }

    /**
     * Each setter stores the flag before marking it dirty, so the pass that follows reads the new
     * value.
     */
    @Override
    public void setShowOriginTag(boolean showOriginTag) {
        this.showOriginTag = showOriginTag;
        markDirty(1L);
    }

    @Override
    public void setShowPermissionTag(boolean showPermissionTag) {
        this.showPermissionTag = showPermissionTag;
        markDirty(2L);
    }

    @Override
    public void setShowVerified(boolean showVerified) {
        this.showVerified = showVerified;
        markDirty(4L);
    }

    @Override
    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
        markDirty(8L);
    }

    @Override
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        markDirty(16L);
    }

    @Override
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        markDirty(32L);
    }

    @Override
    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        markDirty(64L);
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the bits in one locked step; a setter that runs later sets its bit
        // again and requests another pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 7 (full rebind) is part of every mask, so the first pass sets all seven views.
        if ((dirtyFlags & (1L | 128L)) != 0L) {
            this.originTagView.setVisibility(ViewUtils.visibleOrGone(showOriginTag));
        }
        if ((dirtyFlags & (2L | 128L)) != 0L) {
            this.permissionTagView.setVisibility(ViewUtils.visibleOrGone(showPermissionTag));
        }
        if ((dirtyFlags & (4L | 128L)) != 0L) {
            this.verifiedView.setVisibility(ViewUtils.visibleOrGone(showVerified));
        }
        if ((dirtyFlags & (8L | 128L)) != 0L) {
            this.followView.setVisibility(ViewUtils.visibleOrGone(showFollow));
        }
        if ((dirtyFlags & (16L | 128L)) != 0L) {
            // If setShowBadge was the only call since the last pass, dirtyFlags is 16. 16 & (16 |
            // 128) is nonzero, while every other mask gives 0, so only badgeView changes.
            this.badgeView.setVisibility(ViewUtils.visibleOrGone(showBadge));
        }
        if ((dirtyFlags & (32L | 128L)) != 0L) {
            this.labelView.setVisibility(ViewUtils.visibleOrGone(showLabel));
        }
        if ((dirtyFlags & (64L | 128L)) != 0L) {
            this.tipView.setVisibility(ViewUtils.visibleOrGone(showTip));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit counts as pending, including the starting -1 and the 128 set by
            // invalidateAll.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops bits 0-6. Nothing is skipped, because bit 128
            // alone selects every view in executeBindings.
            this.dirtyFlags = 128L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields, so no observable field is registered and no
        // change is handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The flags have no ids in the shared BR tables; they are set through the typed setters.
        return false;
    }
}
