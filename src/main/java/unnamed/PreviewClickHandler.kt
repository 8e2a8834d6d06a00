/*
 * Opens ImagePreviewActivity for a tapped gallery picture, and ignores further taps for 500 ms
 * after each accepted one. Pictures from every list item are flattened into one list. The tapped
 * picture's position in that list is logged 1-based and passed as the start index.
 */
package unnamed

import android.view.View
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.preview.ImagePreviewActivity
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class PreviewClickHandler : ImagePreviewListener {

    private var isProcessing = false

    override fun PrivateGalleryFragment.onPreview(view: View, bean: ImgWallBean) {
        if (isProcessing) return // 防止连续点击时多次调用

        isProcessing = true
        ThreadUtils.getMainHandler().postDelayed({
            isProcessing = false // 在延迟结束后重置标志位
        }, 500) // 500 毫秒的防抖间隔
        // Null items give an empty list, and unknown item types add nothing.
        val picList =  viewModel.items.value?.fold(mutableListOf<ImgWallBean>()) { list, item ->
            list.apply {
                addAll(
                    when (item) {
                        is AvatarPreviewAdapter.ImageItem -> listOf(item.bean)
                        is PreviewGalleryAdapter.PreviewGroupItem -> item.imgWallList
                        is GalleryPreviewAdapter.ImageWallItem -> item.getImgWallList()
                        else -> listOf()
                    }
                )
            }
        } ?: listOf()
        if (picList.isEmpty()) return
        // A bean missing from the list gives -1, which is clamped to 0 so the preview opens at the
        // first picture.
        val index = picList.indexOf(bean).coerceAtLeast(0)
        PortraitEventTracker.trackAlbumPhotoClick(bean.imgUrl, index + 1)
        context?.let {
            ImagePreviewActivity.launch(
                it,
                viewModel.npcBean.npcGroupId,
                picList,
                index,
            )
        }
    }
}
