/*
 * Maps the root layout and three picture views of a gallery row, shows the bound item's three
 * thumbnails and sends a tap on a picture to the bound holder. The setters store their value, set
 * a dirty bit and request a rebind. executeBindings then reads and clears the bits, reloads every
 * slot through UgcPrivateGalleryItem2Binding.showPicture when the item changed or everything is
 * invalid, and attaches the click listeners only on a full rebind. Each listener carries its
 * picture position as the source id, and onClick passes that id to showPreview.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean;

/**
 * Binding of ugc_private_gallery_item3: shows the bound row's three pictures (a slot without a
 * picture is hidden) and forwards a tap on picture n (0..2) to the bound holder's showPreview(n).
 */
public class UgcPrivateGalleryItem3Binding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    /**
     * Null means this layout has no included layouts and maps no untagged views with ids.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private GalleryPreviewAdapter.GalleryItemHolder mHolder;
    @Nullable
    private GalleryPreviewAdapter.ImageWallItem mItem;

    // bit 0: holder changed, bit 1: item changed, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener firstClick;
    @NonNull
    private final View.OnClickListener secondClick;
    @NonNull
    private final View.OnClickListener thirdClick;

    public UgcPrivateGalleryItem3Binding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..3 the pictures tagged binding_1..binding_3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, sViewsWithIds));
    }

    private UgcPrivateGalleryItem3Binding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange is never called with anything to track.
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.imageFirst = (ImageView) bindings[1];
        this.imageSecond = (ImageView) bindings[2];
        this.imageThird = (ImageView) bindings[3];
        // The binding_n tags have done their work in mapBindings and are cleared; setRootTag then
        // stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.setRootTag(root);
        // Source ids are the picture positions.
        this.firstClick = new ClickCallbackListener(this, 0);
        this.secondClick = new ClickCallbackListener(this, 1);
        this.thirdClick = new ClickCallbackListener(this, 2);
        // Replaces the initial -1 with 4, so the first pass both loads the pictures (4 lies inside
        // mask 6) and attaches the listeners.
        this.invalidateAll();
    }

    @NonNull
    public static UgcPrivateGalleryItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_private_gallery_item3, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_private_gallery_item3. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcPrivateGalleryItem3Binding bind(@NonNull View view) {
        return new UgcPrivateGalleryItem3Binding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the holder that receives taps on the pictures. */
    public void setHolder(@Nullable GalleryPreviewAdapter.GalleryItemHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            // onClick reads mHolder at tap time, so no branch of executeBindings acts on bit 0;
            // the rebind only clears it.
            this.dirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Nullable
    public GalleryPreviewAdapter.GalleryItemHolder getHolder() {
        return mHolder;
    }

    /** Sets the row whose pictures are shown. */
    public void setItem(@Nullable GalleryPreviewAdapter.ImageWallItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Nullable
    public GalleryPreviewAdapter.ImageWallItem getItem() {
        return mItem;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A tap that arrives while no holder is bound is dropped.
        GalleryPreviewAdapter.GalleryItemHolder holder = this.mHolder;
        if (holder != null) {
            holder.showPreview(sourceId);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and reset under the lock, so a setter called during this pass marks its
        // bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Mask 6 is bits 1 and 2. Example: setItem after the first pass leaves flags 2, so 2 & 6 =
        // 2 reloads the pictures while 2 & 4 = 0 leaves the listeners alone.
        if ((dirtyFlags & 6L) != 0L) {
            GalleryPreviewAdapter.ImageWallItem item = this.mItem;
            // A null item or null triple passes null for each slot, which hides all three
            // pictures.
            TripleHolder<ImgWallBean, ImgWallBean, ImgWallBean> triple = item != null ? item.getThumbnails() : null;
            UgcPrivateGalleryItem2Binding.showPicture(this.imageFirst, triple != null ? triple.getFirst() : null);
            UgcPrivateGalleryItem2Binding.showPicture(this.imageSecond, triple != null ? triple.getSecond() : null);
            UgcPrivateGalleryItem2Binding.showPicture(this.imageThird, triple != null ? triple.getThird() : null);
        }
        // The listeners are fixed objects made in the constructor, so setting them once per full
        // rebind is enough.
        if ((dirtyFlags & 4L) != 0L) {
            this.imageFirst.setOnClickListener(this.firstClick);
            this.imageSecond.setOnClickListener(this.secondClick);
            this.imageThird.setOnClickListener(this.thirdClick);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A set holder bit alone still counts as pending, although it causes no view work.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: bit 4 already covers reloading the pictures and the
            // listeners, and the holder bit needs no work.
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
        // Variables are set through setHolder and setItem only.
        return false;
    }
}
