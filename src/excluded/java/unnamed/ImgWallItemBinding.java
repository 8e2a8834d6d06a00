/*
 * Binds one image-wall item to a layout with a root ConstraintLayout, an avatar ImageView and a
 * status ImageView. Setting the item or the click handler stores it, sets a dirty bit (1 for the
 * item, 2 for the handler, 4 for everything) and requests a rebind. executeBindings later takes
 * the bits under the lock and refreshes only the views whose inputs changed. The item supplies the
 * avatar url and, through its bean, the status visibility. A lazily created ClickListener is
 * reused and forwards avatar taps to the current handler.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean;

public class ImgWallItemBinding extends BaseImgWallItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView avatarImage;
    @NonNull
    private final ImageView statusImage;
    /**
     * Created on the first bind that has a handler, then reused with its handler swapped each
     * time.
     */
    private ClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows it to 4.
     */
    private long dirtyFlags = -1;

    public ImgWallItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ImgWallItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Tags are cleared once the views are captured, then setRootTag tags the root and
        // invalidateAll schedules the first full bind.
        this.rootLayout.setTag(null);
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.statusImage = (ImageView) bindings[2];
        this.statusImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 4, means executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int bindingId, Object value, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside both masks used by executeBindings (5 and 6), so the next pass
            // refreshes the listener, the image and the status.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // An unknown id returns false, telling the caller the variable does not belong to this
        // layout.
        if (BR2.item == variableId) {
            setItem((ImageItemSource.ImageItem) value);
        } else if (BR2.clickHandler == variableId) {
            setClickHandler((ImageItemSource.ClickHandler) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ImageItemSource.ImageItem Item) {
        this.mItem = Item;
        synchronized (this) {
            // The lock keeps this bit from racing with executeBindings clearing the flags.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR2.item);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable ImageItemSource.ClickHandler ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR2.clickHandler);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so a setter running during the pass sets bits on the
            // fresh zero and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String imageItemBeanUrl = null;
        ImageItemSource.ImageItem imageItem = mItem;
        boolean showStatus = false;
        ImageItemSource.ClickHandler clickHandler = mClickHandler;
        ClickListener clickHandlerOnClick = null;

        // Mask 5 is item or full invalidation, so flags of 2 alone skip this block and the image
        // update. With a null item, the url stays null and showStatus stays false.
        if ((dirtyFlags & 5) != 0) {
            ImgWallBean imageItemBean = null;

            if (imageItem != null) {
                // read imageItem's bean and image url
                imageItemBean = imageItem.getBean();
                imageItemBeanUrl = imageItem.getImageUrl();
            }

            if (imageItemBean != null) {
                showStatus = imageItemBean.isStatusShown();
            }
        }
        if ((dirtyFlags & 6) != 0) {

            if (clickHandler != null) {
                // read clickHandler::onItemClick
                clickHandlerOnClick = (clickListener == null) ? (clickListener = new ClickListener()) : clickListener;
                clickHandlerOnClick = clickHandlerOnClick.withHandler(clickHandler);
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // A null handler leaves clickHandlerOnClick null, which clears the avatar's click
            // listener.
            this.avatarImage.setOnClickListener(clickHandlerOnClick);
        }
        if ((dirtyFlags & 5) != 0) {
            ImageBindingAdapters.bindImage(this.avatarImage, imageItemBeanUrl, null, null, false, false, true, false, false, null, null, null, 0, null, 0, 0, false, null, null, null);
            // With a missing item or bean, false is passed.
            this.statusImage.setVisibility(ViewUtils.visibleOrGone(showStatus));
        }
    }
    // Listener Stub Implementations

    public static class ClickListener implements View.OnClickListener {
        private ImageItemSource.ClickHandler value;

        public ClickListener withHandler(ImageItemSource.ClickHandler handler) {
            this.value = handler;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // This listener is installed only after withHandler received a non-null handler.
            this.value.onItemClick(view);
        }
    }
}
