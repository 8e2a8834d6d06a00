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

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_avatar_template_item: shows the bound template's title and subtitle, asks the
 * bound holder to load its picture, shows the selection frame while the item's selectedState is
 * true, and forwards taps on the row to the holder's select().
 */
public class UgcAvatarTemplateItemBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /** The template's picture; the holder loads into it. */
    @NonNull
    public final ImageView avatarTemplateIv;
    @NonNull
    public final View selectedV;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView subtitleTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private TemplateSelectAdapter.TemplateViewHolder mHandler;
    @Nullable
    private TemplateSelectAdapter.TemplateItem mItem;

    // bit 0: selectedState changed, bit 1: handler changed, bit 2: item changed, bit 3: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener clickListener;

    public UgcAvatarTemplateItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..4 the views tagged binding_1..binding_4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, INCLUDES, sViewsWithIds));
    }

    private UgcAvatarTemplateItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One observed field: the item's selectedState.
        super(component, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.avatarTemplateIv = (ImageView) bindings[1];
        this.selectedV = (View) bindings[2];
        this.titleTv = (TextView) bindings[3];
        this.subtitleTv = (TextView) bindings[4];
        this.rootLayout.setTag(null);
        this.avatarTemplateIv.setTag(null);
        this.selectedV.setTag(null);
        this.titleTv.setTag(null);
        this.subtitleTv.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickCallbackListener(this, 1);
        this.invalidateAll();
    }

    @NonNull
    public static UgcAvatarTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_avatar_template_item, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_avatar_template_item. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcAvatarTemplateItemBinding bind(@NonNull View view) {
        return new UgcAvatarTemplateItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the holder that loads the picture and receives the taps. */
    public void setHandler(@Nullable TemplateSelectAdapter.TemplateViewHolder handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public TemplateSelectAdapter.TemplateViewHolder getHandler() {
        return mHandler;
    }

    /** Sets the template shown by this row. */
    public void setItem(@Nullable TemplateSelectAdapter.TemplateItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Nullable
    public TemplateSelectAdapter.TemplateItem getItem() {
        return mItem;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        TemplateSelectAdapter.TemplateViewHolder handler = this.mHandler;
        if (handler != null) {
            handler.select();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TemplateSelectAdapter.TemplateItem item = this.mItem;
        TemplateSelectAdapter.TemplateViewHolder handler = this.mHandler;
        if ((dirtyFlags & 12L) != 0L) {
            updateLiveDataRegistration(0, item != null ? item.getSelectedState() : null);
            TextViewBindingAdapter.setText(this.titleTv, item != null ? item.getTitle() : null);
            TextViewBindingAdapter.setText(this.subtitleTv, item != null ? item.getSubtitle() : null);
        }
        // A new item or a new holder: the holder loads the item's picture (it reads its own item).
        if ((dirtyFlags & 14L) != 0L && handler != null && item != null) {
            handler.loadAvatar();
        }
        if ((dirtyFlags & 13L) != 0L) {
            Boolean selected = item != null ? item.getSelectedState().getValue() : null;
            this.selectedV.setVisibility(ViewUtils.visibleOrGone(Boolean.TRUE.equals(selected)));
        }
        if ((dirtyFlags & 8L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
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
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the item's selectedState; a change of it rebinds the selection frame.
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
        // Variables are set through setHandler and setItem only.
        return false;
    }
}
