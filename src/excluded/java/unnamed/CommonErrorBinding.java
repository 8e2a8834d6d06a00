/*
 * Binds one LoadingDialog item to an error view. setItem and invalidateAll set bits in dirtyFlags
 * and request a rebind. executeBindings then reads and clears those bits under the object's lock
 * and pushes the item's error state into the views. The full-rebind bit also installs the retry
 * listener on the container, whose clicks reach onClick and call retry on the current item.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garsaren.glow.common.util.R;

public class CommonErrorBinding extends CommonErrorDialogBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: item changed, bit 1: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener retryClickListener;

    static {
        // Maps the layout id commonErrorRefreshBtnTv to slot 5 of the bindings array, so
        // mapBindings can find that view by its id.
        sViewsWithIds.put(R.id.commonErrorRefreshBtnTv, 5);
    }

    public CommonErrorBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Asks mapBindings for six views in one array and hands it to the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, INCLUDES, sViewsWithIds));
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId and view are ignored; with no item set, a click does nothing.
        LoadingDialog item = this.item;
        if (item != null) {
            item.retry();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are taken and reset in one locked step, so a setItem that runs during this
        // pass sets its bit again and is applied on the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoadingDialog item = this.item;
        // Either bit passes the 3L mask, so a new item (1) and a full rebind (2) both refresh the
        // content views.
        long itemDirty = 3L & dirtyFlags;
        boolean showRefreshButton = false;
        String message = null;
        Drawable icon = null;
        boolean hasMessage;
        String actionText;
        if (itemDirty != 0L) {
            ErrorDialogState state;
            if (item != null) {
                state = item.getErrorState();
            } else {
                state = null;
            }
            if (state != null) {
                actionText = state.getActionText();
                icon = state.getIcon();
                message = state.getMessage();
                showRefreshButton = state.showRefreshButton();
            } else {
                actionText = null;
                icon = null;
            }
            hasMessage = !TextUtils.isEmpty(message);
        } else {
            hasMessage = false;
            message = null;
            actionText = null;
        }
        if (itemDirty != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconIv, icon);
            this.container.setVisibility(ViewUtils.visibleOrGone(showRefreshButton));
            TextViewBindingAdapter.setText(this.messageTv, message);
            this.messageTv.setVisibility(ViewUtils.visibleOrGone(hasMessage));
            TextViewBindingAdapter.setText(this.actionTv, actionText);
        }
        // Only a full rebind sets the listener; a setItem alone (flags 1) leaves the listener from
        // before.
        if ((dirtyFlags & 2L) != 0L) {
            this.container.setOnClickListener(this.retryClickListener);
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
            // This overwrites the flags with 2 instead of OR-ing; 2 still passes the 3L mask, so
            // one pass refreshes every view and the listener.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so within this class only setItem and invalidateAll mark the binding
        // dirty.
        return false;
    }

    @Override
    public void setItem(@Nullable LoadingDialog item) {
        this.item = item;
        // The item is stored before its bit is set, so the pass this rebind triggers reads the new
        // item.
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Only BR.item is handled, and any other id returns false; a value for BR.item that is not
        // a LoadingDialog throws ClassCastException.
        if (BR.item == variableId) {
            this.setItem((LoadingDialog) variable);
            handled = true;
        }
        else {
            handled = false;
        }

        return handled;
    }

    private CommonErrorBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (ImageView) bindings[1], (FrameLayout) bindings[4], (TextView) bindings[5],
                (TextView) bindings[3], (TextView) bindings[2]);
        // Clears the tags of the bound views and the root, registers the binding on root and
        // creates the retry listener with id 1; invalidateAll then queues the first full pass.
        this.iconIv.setTag(null);
        this.container.setTag(null);
        this.messageTv.setTag(null);
        this.actionTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.retryClickListener = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

}
