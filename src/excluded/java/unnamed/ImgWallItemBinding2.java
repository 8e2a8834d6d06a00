/*
 * Binds a three-image row: each of three cover views shows one bean's image URL, and each of three
 * overlay images is shown or hidden from that bean's liked flag. Setters store the item or
 * callback, set a dirty bit under the object lock and request a rebind. executeBindings then
 * copies and clears the bits and updates only the views those bits cover. Taps on the covers go
 * through ClickCallbackListener with ids 1 to 3 into onClick, which passes a zero-based index to
 * the current callback.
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

public class ImgWallItemBinding2 extends ImgWallItemBindingBase implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    /**
     * Bit 0x1 means a new item, 0x2 a new callback and 0x4 a full rebind. The field starts with
     * all bits set, and the constructor's invalidateAll then replaces it with 0x4.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView firstImage;
    @NonNull
    private final ImageView secondImage;
    @NonNull
    private final ImageView thirdImage;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    // OnClick Listener
    @Override
    public final void onClick(int i, View view) {
        // Ids match the listeners built in the constructor: tapping the second cover fires
        // listener 2, so onClick(2) calls bindImage(1). The callback is read at tap time, so with
        // a null callback a tap does nothing.
        switch (i) {
            case 1: {
                // localize variables for thread safety
                // itemCallback
                PreviewGalleryAdapter.PreviewViewHolder itemCallback = this.itemCallback;
                // itemCallback != null
                boolean itemCallbackJavaLangObjectNull = false;


                itemCallbackJavaLangObjectNull = (itemCallback) != (null);
                if (itemCallbackJavaLangObjectNull) {



                    itemCallback.bindImage(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // itemCallback
                PreviewGalleryAdapter.PreviewViewHolder itemCallback = this.itemCallback;
                // itemCallback != null
                boolean itemCallbackJavaLangObjectNull = false;


                itemCallbackJavaLangObjectNull = (itemCallback) != (null);
                if (itemCallbackJavaLangObjectNull) {



                    itemCallback.bindImage(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // itemCallback
                PreviewGalleryAdapter.PreviewViewHolder itemCallback = this.itemCallback;
                // itemCallback != null
                boolean itemCallbackJavaLangObjectNull = false;


                itemCallbackJavaLangObjectNull = (itemCallback) != (null);
                if (itemCallbackJavaLangObjectNull) {



                    itemCallback.bindImage(2);
                }
                break;
            }
        }
    }

    public ImgWallItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped with no id map. Index 0 is the root; 1, 3 and 5 are the covers
        // held by the base class; 2, 4 and 6 are the liked overlays.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private ImgWallItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            );
        // Tags on the mapped views are cleared once the views are assigned to fields.
        this.firstCover.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstImage = (ImageView) bindings[2];
        this.firstImage.setTag(null);
        this.secondImage = (ImageView) bindings[4];
        this.secondImage.setTag(null);
        this.thirdImage = (ImageView) bindings[6];
        this.thirdImage.setTag(null);
        this.secondCover.setTag(null);
        this.thirdCover.setTag(null);
        setRootTag(root);
        // listeners
        clickListener3 = new ClickCallbackListener(this, 3);
        clickListener1 = new ClickCallbackListener(this, 1);
        clickListener2 = new ClickCallbackListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops pending 0x1 and 0x2 bits. Nothing is lost,
                // because 0x4 falls inside the 0x5 mask that re-reads the item.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id. A value of the wrong type fails the cast with
        // ClassCastException.
        if (BR2.item == variableId) {
            setItemViewModel((PreviewGalleryAdapter.PreviewGroupItem) variable);
        }
        else if (BR2.callback == variableId) {
            setItemCallback((PreviewGalleryAdapter.PreviewViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemViewModel(@Nullable PreviewGalleryAdapter.PreviewGroupItem ItemViewModel) {
        this.itemViewModel = ItemViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.item);
        super.requestRebind();
    }
    @Override
    public void setItemCallback(@Nullable PreviewGalleryAdapter.PreviewViewHolder ItemCallback) {
        // Only sets 0x2. executeBindings updates no view for this bit alone, since onClick reads
        // the field when a tap happens.
        this.itemCallback = ItemCallback;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.callback);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so changes inside an item reach the views only
        // when setItemViewModel is called again.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A setter running during this pass sets
        // fresh bits and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // itemViewModel
        PreviewGalleryAdapter.PreviewGroupItem itemViewModel = this.itemViewModel;
        // itemViewModel != null
        boolean itemViewModelJavaLangObjectNull = false;
        // itemViewModel.getTriple()
        TripleHolder<ImgWallBean, ImgWallBean, ImgWallBean> itemViewModelGetTriple = null;
        // triple != null
        boolean tripleJavaLangObjectNull = false;
        // triple.getSecond()
        ImgWallBean tripleGetSecond = null;
        // triple.getThird()
        ImgWallBean tripleGetThird = null;
        // triple.getSecond().isLiked()
        boolean tripleGetSecondIsLiked = false;
        // tripleGetSecond.getImgUrl()
        String tripleGetSecondImgUrl = null;
        // tripleGetThird.isLiked()
        boolean tripleGetThirdIsLiked = false;
        // tripleGetThird.getImgUrl()
        String tripleGetThirdImgUrl = null;
        // triple.getFirst()
        ImgWallBean tripleGetFirst = null;
        // tripleGetFirst.getImgUrl()
        String tripleGetFirstImgUrl = null;
        // tripleGetFirst.isLiked()
        boolean tripleGetFirstIsLiked = false;

        // 0x5 covers a new item or a full rebind. A null at any step (item, triple or bean) leaves
        // that slot with a null URL and a false liked value. For example, a triple whose second
        // bean is null binds secondCover with a null URL and passes false for secondImage.
        if ((dirtyFlags & 0x5L) != 0) {
            itemViewModelJavaLangObjectNull = (itemViewModel) != (null);
            if (itemViewModelJavaLangObjectNull) {



                itemViewModelGetTriple = itemViewModel.getTriple();
            }

            tripleJavaLangObjectNull = (itemViewModelGetTriple) != (null);
            if (tripleJavaLangObjectNull) {


                tripleGetSecond = itemViewModelGetTriple.getSecond();
                tripleGetThird = itemViewModelGetTriple.getThird();
                tripleGetFirst = itemViewModelGetTriple.getFirst();
            }

            if (tripleGetSecond != null) {
                // read tripleGetSecond.isLiked()
                tripleGetSecondIsLiked = tripleGetSecond.isLiked();
                // read tripleGetSecond.getImgUrl()
                tripleGetSecondImgUrl = tripleGetSecond.getImgUrl();
            }
            if (tripleGetThird != null) {
                // read tripleGetThird.isLiked()
                tripleGetThirdIsLiked = tripleGetThird.isLiked();
                // read tripleGetThird.getImgUrl()
                tripleGetThirdImgUrl = tripleGetThird.getImgUrl();
            }
            if (tripleGetFirst != null) {
                // read tripleGetFirst.isLiked()
                tripleGetFirstIsLiked = tripleGetFirst.isLiked();
                // read tripleGetFirst.getImgUrl()
                tripleGetFirstImgUrl = tripleGetFirst.getImgUrl();
            }
        }
        // Listeners never change after construction, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.firstCover.setOnClickListener(clickListener1);
            this.secondCover.setOnClickListener(clickListener2);
            this.thirdCover.setOnClickListener(clickListener3);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Cover images and overlay visibility are updated under the same mask in one pass, so
            // each cover and its overlay come from the same triple.
            ImageBindingAdapters.bindImage(this.firstCover, tripleGetFirstImgUrl, null, null, false, false, true, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            this.firstImage.setVisibility(ViewUtils.visibleOrGone(tripleGetFirstIsLiked));
            this.secondImage.setVisibility(ViewUtils.visibleOrGone(tripleGetSecondIsLiked));
            this.thirdImage.setVisibility(ViewUtils.visibleOrGone(tripleGetThirdIsLiked));
            ImageBindingAdapters.bindImage(this.secondCover, tripleGetSecondImgUrl, null, null, false, false, true, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
            ImageBindingAdapters.bindImage(this.thirdCover, tripleGetThirdImgUrl, null, null, false, false, true, false, false, null, null, null, 0, null, 0, 0.0F, false, null, null, null);
        }
    }
}
