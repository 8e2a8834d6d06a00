package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;


/**
 * Binding of common_info_double_button_dialog: fills the texts from the bound fragment and forwards the button clicks to it.
 */
public class CommonInfoDoubleButtonDialogBinding2 extends CommonInfoDoubleButtonDialogBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: fragment changed, bit 1: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener1;
    @NonNull
    private final View.OnClickListener clickListener2;

    public CommonInfoDoubleButtonDialogBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private CommonInfoDoubleButtonDialogBinding2(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        this.commonConfirmTitleTv.setTag(null);
        this.commonConfirmSubTitleTv.setTag(null);
        this.commonConfirmLeftTv.setTag(null);
        this.commonConfirmRightTv.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // The source ids passed here are the cases of onClick.
        this.clickListener1 = new ClickCallbackListener(this, 1);
        this.clickListener2 = new ClickCallbackListener(this, 2);
        // Marks everything dirty so the first pass sets all views and the click listeners.
        this.invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reads the field once, so the null check and the call see the same fragment.
        CommonInfoDoubleButtonDialogFragment fragment = this.mFragment;
        if (fragment == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                fragment.notifyResultAndDismiss(true);
                break;
            case 2:
                fragment.notifyResultAndDismiss(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CommonInfoDoubleButtonDialogFragment fragment = this.mFragment;
        // Mask 3 covers both a fragment change and a full rebind.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.commonConfirmTitleTv, fragment != null ? fragment.getTitleText() : null);
            TextViewBindingAdapter.setText(this.commonConfirmSubTitleTv, fragment != null ? fragment.getSubTitleText() : null);
            // A blank subtitle hides the subtitle view.
            this.commonConfirmSubTitleTv.setVisibility(ViewUtils.visibleOrGone(fragment != null && fragment.getHasSubTitle()));
            TextViewBindingAdapter.setText(this.commonConfirmLeftTv, fragment != null ? fragment.getLeftText() : null);
            TextViewBindingAdapter.setText(this.commonConfirmRightTv, fragment != null ? fragment.getRightText() : null);
        }
        // The click listeners are attached only on a full rebind.
        if ((dirtyFlags & 2L) != 0L) {
            this.commonConfirmLeftTv.setOnClickListener(this.clickListener1);
            this.commonConfirmRightTv.setOnClickListener(this.clickListener2);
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
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    @Override
    public void setFragment(@Nullable CommonInfoDoubleButtonDialogFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.fragment is accepted; any other id returns false.
        if (BR.fragment == variableId) {
            this.setFragment((CommonInfoDoubleButtonDialogFragment) variable);
            return true;
        }
        return false;
    }
}
