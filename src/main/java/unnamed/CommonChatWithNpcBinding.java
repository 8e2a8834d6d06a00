package unnamed;

import android.text.TextUtils;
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garsaren.glow.common.util.R;

/**
 * Binding of common_chat_with_npc, the "chat with this NPC" entry: the NPC's name and the
 * entry's label, each set through its setter; an empty name hides the name view.
 */
public class CommonChatWithNpcBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView commonChatNpcNameTv;
    @NonNull
    public final TextView commonChatBtnTv;
    @Nullable
    private CharSequence npcName;
    @Nullable
    private CharSequence buttonText;

    // bit 0: npcName, bit 1: buttonText, bit 2: full rebind
    private long dirtyFlags = -1L;

    public CommonChatWithNpcBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..2 the views tagged binding_1..binding_2.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, sViewsWithIds));
    }

    private CommonChatWithNpcBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commonChatNpcNameTv = (TextView) bindings[1];
        this.commonChatNpcNameTv.setTag(null);
        this.commonChatBtnTv = (TextView) bindings[2];
        this.commonChatBtnTv.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first pass sets every view.
        this.invalidateAll();
    }

    /** Text of commonChatNpcNameTv; null keeps the layout's own text only until the next binding pass. */
    public void setNpcName(@Nullable CharSequence npcName) {
        this.npcName = npcName;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getNpcName() {
        return npcName;
    }

    /** Text of commonChatBtnTv; null keeps the layout's own text only until the next binding pass. */
    public void setButtonText(@Nullable CharSequence buttonText) {
        this.buttonText = buttonText;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getButtonText() {
        return buttonText;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.commonChatNpcNameTv, npcName);
            this.commonChatNpcNameTv.setVisibility(ViewUtils.visibleOrGone(!TextUtils.isEmpty(npcName)));
        }
        if ((dirtyFlags & 6L) != 0L) {
            // A null text leaves the layout's default text in place.
            if (buttonText != null) {
                TextViewBindingAdapter.setText(this.commonChatBtnTv, buttonText);
            }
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
        // The texts have no ids in the shared BR tables; they are set through the typed setters.
        return false;
    }

    @NonNull
    public static CommonChatWithNpcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<CommonChatWithNpcBinding>inflateInternal(inflater, R.layout.common_chat_with_npc, parent,
                attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommonChatWithNpcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The view must have been inflated from common_chat_with_npc. */
    public static CommonChatWithNpcBinding bind(@NonNull View view) {
        return (CommonChatWithNpcBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_chat_with_npc);
    }
}
