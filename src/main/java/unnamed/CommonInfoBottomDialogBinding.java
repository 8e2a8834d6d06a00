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
 * Binding of common_info_bottom_dialog: title, subtitle and the left/right button texts, each set
 * through its setter; an empty subtitle hides the subtitle view.
 */
public class CommonInfoBottomDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView commonConfirmTitleTv;
    @NonNull
    public final TextView commonConfirmSubTitleTv;
    @NonNull
    public final TextView commonConfirmLeftTv;
    @NonNull
    public final TextView commonConfirmRightTv;
    @Nullable
    private CharSequence title;
    @Nullable
    private CharSequence subTitle;
    @Nullable
    private CharSequence leftText;
    @Nullable
    private CharSequence rightText;

    // bit 0: title, bit 1: subTitle, bit 2: leftText, bit 3: rightText, bit 4: full rebind
    private long dirtyFlags = -1L;

    public CommonInfoBottomDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private CommonInfoBottomDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commonConfirmTitleTv = (TextView) bindings[1];
        this.commonConfirmTitleTv.setTag(null);
        this.commonConfirmSubTitleTv = (TextView) bindings[2];
        this.commonConfirmSubTitleTv.setTag(null);
        this.commonConfirmLeftTv = (TextView) bindings[3];
        this.commonConfirmLeftTv.setTag(null);
        this.commonConfirmRightTv = (TextView) bindings[4];
        this.commonConfirmRightTv.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first pass sets every view.
        this.invalidateAll();
    }

    /** Text of commonConfirmTitleTv; null keeps the layout's own text only until the next binding pass. */
    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getTitle() {
        return title;
    }

    /** Text of commonConfirmSubTitleTv; null keeps the layout's own text only until the next binding pass. */
    public void setSubTitle(@Nullable CharSequence subTitle) {
        this.subTitle = subTitle;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getSubTitle() {
        return subTitle;
    }

    /** Text of commonConfirmLeftTv; null keeps the layout's own text only until the next binding pass. */
    public void setLeftText(@Nullable CharSequence leftText) {
        this.leftText = leftText;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getLeftText() {
        return leftText;
    }

    /** Text of commonConfirmRightTv; null keeps the layout's own text only until the next binding pass. */
    public void setRightText(@Nullable CharSequence rightText) {
        this.rightText = rightText;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Nullable
    public CharSequence getRightText() {
        return rightText;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 17L) != 0L) {
            // A null text leaves the layout's default text in place.
            if (title != null) {
                TextViewBindingAdapter.setText(this.commonConfirmTitleTv, title);
            }
        }
        if ((dirtyFlags & 18L) != 0L) {
            TextViewBindingAdapter.setText(this.commonConfirmSubTitleTv, subTitle);
            this.commonConfirmSubTitleTv.setVisibility(ViewUtils.visibleOrGone(!TextUtils.isEmpty(subTitle)));
        }
        if ((dirtyFlags & 20L) != 0L) {
            // A null text leaves the layout's default text in place.
            if (leftText != null) {
                TextViewBindingAdapter.setText(this.commonConfirmLeftTv, leftText);
            }
        }
        if ((dirtyFlags & 24L) != 0L) {
            // A null text leaves the layout's default text in place.
            if (rightText != null) {
                TextViewBindingAdapter.setText(this.commonConfirmRightTv, rightText);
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
            this.dirtyFlags = 16L;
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
    public static CommonInfoBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<CommonInfoBottomDialogBinding>inflateInternal(inflater, R.layout.common_info_bottom_dialog, parent,
                attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommonInfoBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The view must have been inflated from common_info_bottom_dialog. */
    public static CommonInfoBottomDialogBinding bind(@NonNull View view) {
        return (CommonInfoBottomDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_info_bottom_dialog);
    }
}
