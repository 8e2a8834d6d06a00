/*
 * Binds one question row: the question text of a QuestionMessageItem goes into a single TextView,
 * while the holder is only stored. Setters record what changed in a dirty-flag mask and request a
 * rebind. executeBindings later takes and clears that mask under the object's lock, and updates
 * the text only when the item changed or a full rebind is pending. The constructor maps the tagged
 * views and invalidates everything, so the first pass always writes the text. bind reuses a
 * binding already attached to the view instead of mapping it again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garsaren.glow.business.conversation.impl.R;

/**
 * Binding of conversation_question_message_item: shows the question text of a
 * {@link QuestionMessageDelegate.QuestionMessageItem}. The holder is kept for the layout's callbacks.
 */
public class ConversationQuestionMessageItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView questionText;

    @Nullable
    private QuestionMessageDelegate.QuestionMessageItem mItem;
    @Nullable
    private QuestionMessageDelegate.QuestionViewHolder mHolder;

    // bit 0: item changed, bit 1: holder changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public ConversationQuestionMessageItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slot 1 the question text tagged binding_1.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDES, sViewsWithIds));
    }

    private ConversationQuestionMessageItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.questionText = (TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        // The mapping tags are cleared once the views are found. setRootTag then marks the root
        // with this binding, which is what lets DataBindingUtil.getBinding in bind find it later.
        this.questionText.setTag(null);
        this.setRootTag(root);
        // Starts with the full-rebind bit, so the first pass writes the text even if no setter has
        // run yet.
        this.invalidateAll();
    }

    /** The item shown, or null before the first bind. */
    @Nullable
    public QuestionMessageDelegate.QuestionMessageItem getItem() {
        return mItem;
    }

    public void setItem(@Nullable QuestionMessageDelegate.QuestionMessageItem item) {
        this.mItem = item;
        // Only the mask is locked: executeBindings reads and clears it under the same lock, so a
        // change made during a pass stays pending for the next one.
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public QuestionMessageDelegate.QuestionViewHolder getHolder() {
        return mHolder;
    }

    public void setHolder(@Nullable QuestionMessageDelegate.QuestionViewHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and zeroed together, so hasPendingBindings turns false as soon as
            // the pass begins.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        QuestionMessageDelegate.QuestionMessageItem item = this.mItem;
        // Mask 5 is the item and full-rebind bits. After setHolder alone the mask is 2, and 2 & 5
        // = 0, so the text is left as it is. After setItem it is 1, and 1 & 5 = 1, so the text is
        // written.
        if ((dirtyFlags & 5L) != 0L) {
            // A null item writes null, which leaves the TextView empty.
            TextViewBindingAdapter.setText(this.questionText, item != null ? item.getQuestionText() : null);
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
            // Assigned rather than ORed in, because the full-rebind bit alone already makes the
            // text update.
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
        if (BR.item == variableId) {
            this.setItem((QuestionMessageDelegate.QuestionMessageItem) variable);
            return true;
        }
        if (BR.holder == variableId) {
            this.setHolder((QuestionMessageDelegate.QuestionViewHolder) variable);
            return true;
        }
        // Returning false tells the caller that this layout has no variable with that id.
        return false;
    }

    @NonNull
    public static ConversationQuestionMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return ViewDataBinding.<ConversationQuestionMessageItemBinding>inflateInternal(inflater,
                R.layout.conversation_question_message_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from conversation_question_message_item; a binding already
     * attached to it is returned as is.
     */
    @NonNull
    public static ConversationQuestionMessageItemBinding bind(@NonNull View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        // A view already bound keeps its binding, so its views are not mapped a second time.
        if (existing instanceof ConversationQuestionMessageItemBinding) {
            return (ConversationQuestionMessageItemBinding) existing;
        }
        return new ConversationQuestionMessageItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
