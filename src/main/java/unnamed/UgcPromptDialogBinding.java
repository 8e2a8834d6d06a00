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

import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.common.ui.maxheight.MaxHeightScrollView;

/**
 * Binding of ugc_prompt_dialog: shows the title, preview text and sub text of the bound
 * {@link UgcPromptDialog}, follows its expanded state (the sub text shows only when expanded) and
 * forwards the toggle, edit and confirm clicks to it.
 */
public class UgcPromptDialogBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView titleTv;
    @NonNull
    public final MaxHeightScrollView scrollView;
    @NonNull
    public final TextView textTv;
    @NonNull
    public final TextView subTextTv;
    @NonNull
    public final TextView expandTv;
    @NonNull
    public final TextView modifyTv;
    @NonNull
    public final TextView confirmTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private UgcPromptDialog mDialog;

    // bit 0: expanded changed, bit 1: dialog changed, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener toggleListener;
    @NonNull
    private final View.OnClickListener modifyListener;
    @NonNull
    private final View.OnClickListener confirmListener;

    public UgcPromptDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..7 the views tagged binding_1..binding_7.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, INCLUDES, sViewsWithIds));
    }

    private UgcPromptDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed field: the dialog's expanded LiveData.
        super(component, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleTv = (TextView) bindings[1];
        this.scrollView = (MaxHeightScrollView) bindings[2];
        this.textTv = (TextView) bindings[3];
        this.subTextTv = (TextView) bindings[4];
        this.expandTv = (TextView) bindings[5];
        this.modifyTv = (TextView) bindings[6];
        this.confirmTv = (TextView) bindings[7];
        this.rootLayout.setTag(null);
        this.titleTv.setTag(null);
        this.scrollView.setTag(null);
        this.textTv.setTag(null);
        this.subTextTv.setTag(null);
        this.expandTv.setTag(null);
        this.modifyTv.setTag(null);
        this.confirmTv.setTag(null);
        this.setRootTag(root);
        this.toggleListener = new ClickCallbackListener(this, 1);
        this.modifyListener = new ClickCallbackListener(this, 2);
        this.confirmListener = new ClickCallbackListener(this, 3);
        this.invalidateAll();
    }

    @NonNull
    public static UgcPromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_prompt_dialog, parent, attachToParent));
    }

    @NonNull
    public static UgcPromptDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from ugc_prompt_dialog. Builds the binding directly, so it
     * works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcPromptDialogBinding bind(@NonNull View view) {
        return new UgcPromptDialogBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the dialog whose texts and state are shown and which receives the clicks. */
    public void setDialog(@Nullable UgcPromptDialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public UgcPromptDialog getDialog() {
        return mDialog;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        UgcPromptDialog dialog = this.mDialog;
        if (dialog == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                dialog.toggleExpanded();
                break;
            case 2:
                dialog.onModifyClick();
                break;
            case 3:
                dialog.onConfirmClick();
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
        UgcPromptDialog dialog = this.mDialog;
        if ((dirtyFlags & 6L) != 0L) {
            // A new dialog: observe its expanded state and show its texts.
            updateLiveDataRegistration(0, dialog != null ? dialog.getExpanded() : null);
            TextViewBindingAdapter.setText(this.titleTv, dialog != null ? dialog.getTitle() : null);
            TextViewBindingAdapter.setText(this.textTv, dialog != null ? dialog.getText() : null);
            TextViewBindingAdapter.setText(this.subTextTv, dialog != null ? dialog.getSubText() : null);
        }
        if ((dirtyFlags & 7L) != 0L) {
            CharSequence subText = dialog != null ? dialog.getSubText() : null;
            boolean hasSubText = !TextUtils.isEmpty(subText);
            Boolean expandedValue = dialog != null ? dialog.getExpanded().getValue() : null;
            boolean expanded = Boolean.TRUE.equals(expandedValue);
            // The toggle exists only when there is a sub text to reveal.
            this.expandTv.setVisibility(ViewUtils.visibleOrGone(hasSubText));
            this.expandTv.setText(expanded ? R.string.ugc_prompt_collapse : R.string.ugc_prompt_expand);
            this.subTextTv.setVisibility(ViewUtils.visibleOrGone(hasSubText && expanded));
        }
        if ((dirtyFlags & 4L) != 0L) {
            this.expandTv.setOnClickListener(this.toggleListener);
            this.modifyTv.setOnClickListener(this.modifyListener);
            this.confirmTv.setOnClickListener(this.confirmListener);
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
        // Field 0 is the expanded LiveData; any change of it rebinds the toggle and sub text.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setDialog only.
        return false;
    }
}
