/*
 * Keeps one feedback reason row in step with a FeedbackItem and passes the row's clicks to a
 * FeedbackViewHolder. The setters and a change of the item's selected LiveData each set a dirty
 * bit and request a rebind. executeBindings takes and clears the bits under the lock and redraws
 * the check, the selected state, the text and the divider only for the bits that touch them. The
 * holder is read only when a click arrives, so it may be set before or after the item.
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
 * Binding of conversation_feedback_list_item: shows the reason of a {@link FeedbackAdapter.FeedbackItem},
 * its check while the item's selected LiveData is true, hides the divider on the last reason, and
 * forwards row clicks to {@link FeedbackAdapter.FeedbackViewHolder#handleClick()}.
 */
public class ConversationFeedbackListItemBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final LinearLayout feedbackReasonLyt;
    @NonNull
    public final TextView feedbackReasonTv;
    @NonNull
    public final ImageView feedbackCheckIv;
    @NonNull
    public final View feedbackDivider;

    @Nullable
    private FeedbackAdapter.FeedbackItem mItem;
    @Nullable
    private FeedbackAdapter.FeedbackViewHolder mViewHolder;

    // bit 0: item.selected changed, bit 1: item changed, bit 2: view holder changed, bit 3: full rebind
    private long dirtyFlags = -1L;
    /**
     * Made once in the constructor and attached on the full rebind; onClick ignores its id 1 and
     * treats every click the same.
     */
    @NonNull
    private final View.OnClickListener clickListener1;

    public ConversationFeedbackListItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private ConversationFeedbackListItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed slot: the bound item's selected LiveData.
        super(component, root, 1);
        this.feedbackReasonLyt = (LinearLayout) bindings[1];
        this.feedbackReasonTv = (TextView) bindings[2];
        this.feedbackCheckIv = (ImageView) bindings[3];
        this.feedbackDivider = (View) bindings[4];
        ((View) bindings[0]).setTag(null);
        this.feedbackReasonLyt.setTag(null);
        this.feedbackReasonTv.setTag(null);
        this.feedbackCheckIv.setTag(null);
        this.feedbackDivider.setTag(null);
        this.setRootTag(root);
        // Must exist before the first executeBindings, which invalidateAll below schedules.
        this.clickListener1 = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

    /** The item shown, or null before the first bind. */
    @Nullable
    public FeedbackAdapter.FeedbackItem getItem() {
        return mItem;
    }

    /** Shows [item]; its selected LiveData is observed while it is bound. */
    public void setItem(@Nullable FeedbackAdapter.FeedbackItem item) {
        // Bit 1 (2L) makes both draw groups run, so slot 0 is re-registered against the new item's
        // LiveData and the old one is no longer observed.
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public FeedbackAdapter.FeedbackViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** The holder that receives the row clicks. */
    public void setViewHolder(@Nullable FeedbackAdapter.FeedbackViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read into a local so the null check and the call see the same holder; a click that
        // arrives before any holder is set does nothing.
        FeedbackAdapter.FeedbackViewHolder holder = this.mViewHolder;
        if (holder != null) {
            holder.handleClick();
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
        FeedbackAdapter.FeedbackItem item = this.mItem;
        // An item change or a change of its selected value redraws the row.
        if ((dirtyFlags & 11L) != 0L) {
            MutableLiveData<Boolean> selectedLiveData = item != null ? item.getSelected() : null;
            // With a null item the registration is cleared and the row draws unselected.
            updateLiveDataRegistration(0, selectedLiveData);
            Boolean selectedValue = selectedLiveData != null ? selectedLiveData.getValue() : null;
            // Boolean.TRUE.equals treats a null value as not selected.
            boolean selected = Boolean.TRUE.equals(selectedValue);
            this.feedbackCheckIv.setVisibility(selected ? View.VISIBLE : View.GONE);
            this.feedbackReasonTv.setSelected(selected);
            this.feedbackReasonLyt.setSelected(selected);
        }
        // 10L is item (2L) or full rebind (8L); a change of the selected value alone (1L) leaves
        // the text and divider as they are.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.feedbackReasonTv, item != null ? item.getReasonText() : null);
            // A null item counts as not last, so its divider stays visible.
            boolean isLastOne = item != null && item.isLastOne();
            this.feedbackDivider.setVisibility(isLastOne ? View.GONE : View.VISIBLE);
        }
        // The click listener is attached once, on the full rebind.
        if ((dirtyFlags & 8L) != 0L) {
            this.feedbackReasonLyt.setOnClickListener(this.clickListener1);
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
        // The casts are unchecked: a value of another type for item or viewHolder throws
        // ClassCastException.
        if (BR.item == variableId) {
            this.setItem((FeedbackAdapter.FeedbackItem) variable);
            return true;
        }
        if (BR.viewHolder == variableId) {
            this.setViewHolder((FeedbackAdapter.FeedbackViewHolder) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static ConversationFeedbackListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflateInternal inflates the layout and returns the binding that the data-binding mapper
        // creates for it.
        return ViewDataBinding.<ConversationFeedbackListItemBinding>inflateInternal(inflater,
                R.layout.conversation_feedback_list_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from conversation_feedback_list_item; a binding already
     * attached to it is returned as is.
     */
    @NonNull
    public static ConversationFeedbackListItemBinding bind(@NonNull View view) {
        // Reuses a binding already attached to the view, so its variables and LiveData
        // registration are kept.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ConversationFeedbackListItemBinding) {
            return (ConversationFeedbackListItemBinding) existing;
        }
        return new ConversationFeedbackListItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
