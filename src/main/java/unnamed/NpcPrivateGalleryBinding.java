package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding class for npc_private_gallery_layout, the private-gallery button included in the
 * detail page's header ({@link NpcDetailBinding2#privateGallery}): one image bound to an
 * {@link NpcDetailViewModel}. The concrete subclass implements setViewModel.
 */
public abstract class NpcPrivateGalleryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView galleryImage;

    /** Null until setViewModel runs. */
    @Bindable
    protected NpcDetailViewModel viewModel;

    protected NpcPrivateGalleryBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView galleryImage) {
        super(bindingComponent, root, localFieldCount);
        this.galleryImage = galleryImage;
    }

    @Nullable
    public NpcDetailViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable NpcDetailViewModel viewModel);
}
