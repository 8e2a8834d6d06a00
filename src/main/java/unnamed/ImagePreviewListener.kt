package unnamed

import android.view.View
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

/**
 * Opens the full-screen preview of a private gallery picture. [PreviewClickHandler] implements
 * it; the gallery page delegates its picture taps to one instance.
 */
interface ImagePreviewListener {
    /** The picture [bean], shown by [view] in this gallery page, was tapped. */
    fun PrivateGalleryFragment.onPreview(view: View, bean: ImgWallBean)
}
