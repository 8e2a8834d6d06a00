/*
 * Keeps one function row in step with a ConversationFunctionItem and passes the row's clicks to a
 * ConversationFunctionViewHolder. The setters and changes of the item's selected LiveData set
 * dirty bits and request a rebind. executeBindings takes and clears the bits under the lock,
 * re-observes the selected LiveData when the item changes, and marks the root and the name
 * selected. The icon is never written here; the root LinearLayout is both the view that shows the
 * selection and the click target.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_function_list_item: shows the name of a
 * {@link ConversationFunctionAdapter.ConversationFunctionItem} (the holder sets the icon), marks the
 * row selected while the item's selected LiveData is true, and forwards row clicks to
 * {@link ConversationFunctionAdapter.ConversationFunctionViewHolder#notifyClicked()}.
 */
public class ConversationFunctionListItemBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView functionNameTv;
    /**
     * Kept as a typed field because the root turns selected and receives the clicks.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private ConversationFunctionAdapter.ConversationFunctionItem mItem;
    @Nullable
    private ConversationFunctionAdapter.ConversationFunctionViewHolder mHolder;

    // bit 0: item.selected changed, bit 1: item changed, bit 2: holder changed, bit 3: full rebind
    private long dirtyFlags = -1L;
    /**
     * Made once in the constructor and attached on the full rebind; onClick ignores its id 1.
     */
    @NonNull
    private final View.OnClickListener clickListener1;

    public ConversationFunctionListItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..2 the views tagged binding_1..binding_2.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, sViewsWithIds));
    }

    private ConversationFunctionListItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed slot: the bound item's selected LiveData.
        super(component, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.icon = (ImageView) bindings[1];
        this.functionNameTv = (TextView) bindings[2];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.functionNameTv.setTag(null);
        this.setRootTag(root);
        // Must exist before the first executeBindings, which invalidateAll below schedules.
        this.clickListener1 = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

    /** The item shown, or null before the first bind. */
    @Nullable
    public ConversationFunctionAdapter.ConversationFunctionItem getItem() {
        return mItem;
    }

    /** Shows [item]; its selected LiveData is observed while it is bound. */
    public void setItem(@Nullable ConversationFunctionAdapter.ConversationFunctionItem item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 1 (2L) makes the name and the selection redraw and re-registers slot 0 against
            // the new item's LiveData.
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public ConversationFunctionAdapter.ConversationFunctionViewHolder getHolder() {
        return mHolder;
    }

    /** The holder that receives the row clicks. */
    public void setHolder(@Nullable ConversationFunctionAdapter.ConversationFunctionViewHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read into a local so the null check and the call see the same holder; without a holder a
        // click does nothing.
        ConversationFunctionAdapter.ConversationFunctionViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.notifyClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared in one locked step, so bits set during the redraw are kept for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ConversationFunctionAdapter.ConversationFunctionItem item = this.mItem;
        // 11L is selected (1L), item (2L) or full rebind (8L); a null item or a null value draws
        // the row unselected.
        if ((dirtyFlags & 11L) != 0L) {
            MutableLiveData<Boolean> selectedLiveData = item != null ? item.getSelected() : null;
            updateLiveDataRegistration(0, selectedLiveData);
            Boolean selectedValue = selectedLiveData != null ? selectedLiveData.getValue() : null;
            boolean selected = Boolean.TRUE.equals(selectedValue);
            this.rootLayout.setSelected(selected);
            this.functionNameTv.setSelected(selected);
        }
        // 10L leaves out the selected bit, so a change of the selection alone does not rewrite the
        // name.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.functionNameTv, item != null ? item.getName() : null);
        }
        // The click listener is attached once, on the full rebind.
        if ((dirtyFlags & 8L) != 0L) {
            // Attached only on the full rebind; the holder is looked up when the click arrives, so
            // setHolder needs no new listener.
            this.rootLayout.setOnClickListener(this.clickListener1);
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
            // Assigned, not ORed: 8L is part of both 11L and 10L, so it makes all three groups
            // run.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the bound item's selected LiveData.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            // Returning true tells the base class that the change needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The casts are unchecked: a value of another type for item or holder throws
        // ClassCastException.
        if (BR.item == variableId) {
            this.setItem((ConversationFunctionAdapter.ConversationFunctionItem) variable);
            return true;
        }
        if (BR.holder == variableId) {
            this.setHolder((ConversationFunctionAdapter.ConversationFunctionViewHolder) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static ConversationFunctionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflateInternal inflates the layout and returns the binding that the data-binding mapper
        // creates for it.
        return ViewDataBinding.<ConversationFunctionListItemBinding>inflateInternal(inflater,
                R.layout.conversation_function_list_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from conversation_function_list_item; a binding already
     * attached to it is returned as is.
     */
    @NonNull
    public static ConversationFunctionListItemBinding bind(@NonNull View view) {
        // Reuses a binding already attached to the view, so its item, holder and LiveData
        // registration are kept.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ConversationFunctionListItemBinding) {
            return (ConversationFunctionListItemBinding) existing;
        }
        return new ConversationFunctionListItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
