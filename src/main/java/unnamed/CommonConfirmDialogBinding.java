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
 * Binding of common_confirm_dialog: fills the texts from the bound owner and forwards the button clicks to it.
 */
public class CommonConfirmDialogBinding extends ConfirmDialogBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: owner changed, bit 1: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener1;
    @NonNull
    private final View.OnClickListener clickListener2;

    public CommonConfirmDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private CommonConfirmDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        this.titleView.setTag(null);
        this.descView.setTag(null);
        this.cancelView.setTag(null);
        this.okView.setTag(null);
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
        // Reads the field once, so the null check and the call see the same owner.
        ConfirmDialogFragment owner = this.mOwner;
        if (owner == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                owner.onButtonClicked(false);
                break;
            case 2:
                owner.onButtonClicked(true);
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
        ConfirmDialogFragment owner = this.mOwner;
        // Mask 3 covers both a owner change and a full rebind.
        if ((dirtyFlags & 3L) != 0L) {
            String title = owner != null ? owner.getTitleText() : null;
            CharSequence desc = owner != null ? owner.getDescText() : null;
            String confirm = owner != null ? owner.getConfirmText() : null;
            String cancel = owner != null ? owner.getCancelText() : null;
            boolean singleBtn = owner != null && owner.getSingleBtn();
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(ViewUtils.visibleOrGone(!TextUtils.isEmpty(title)));
            TextViewBindingAdapter.setText(this.descView, desc);
            if (owner != null && owner.getDescAlign() != 0) {
                this.descView.setGravity(owner.getDescAlign());
            }
            // Empty button texts keep the layout's default labels.
            if (!TextUtils.isEmpty(confirm)) {
                TextViewBindingAdapter.setText(this.okView, confirm);
            }
            if (!TextUtils.isEmpty(cancel)) {
                TextViewBindingAdapter.setText(this.cancelView, cancel);
            }
            // A single-button dialog shows only the confirm button.
            this.cancelView.setVisibility(ViewUtils.visibleOrGone(!singleBtn));
        }
        // The click listeners are attached only on a full rebind.
        if ((dirtyFlags & 2L) != 0L) {
            this.cancelView.setOnClickListener(this.clickListener1);
            this.okView.setOnClickListener(this.clickListener2);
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
    public void setOwner(@Nullable ConfirmDialogFragment owner) {
        this.mOwner = owner;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.item is accepted; any other id returns false.
        if (BR.item == variableId) {
            this.setOwner((ConfirmDialogFragment) variable);
            return true;
        }
        return false;
    }
}
