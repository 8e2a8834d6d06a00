/*
 * Turns groups of image-wall entries into list rows through data binding, and passes taps on a
 * row's images to the supplied listener. onCreateViewHolder inflates a row and gives each holder
 * the same listener. onBindViewHolder stores the item in the holder and pushes it into the binding
 * at once. The layout can then call showPreview(pos), which finds the entry and its image view and
 * forwards both to onImageClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class GalleryPreviewAdapter(
    private val previewCallback: ImgWallClickListener
) :
    BaseListAdapter<GalleryPreviewAdapter.ImageWallItem, GalleryPreviewAdapter.GalleryItemHolder>() {
    override fun onBindViewHolder(holder: GalleryItemHolder, item: ImageWallItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GalleryItemHolder {
        return GalleryItemHolder(
            previewCallback,
            inflater.inflate(R.layout.ugc_private_gallery_item3, parent, false)
        )
    }

    class ImageWallItem(private val imgWallList: List<ImgWallBean>) : Identifiable {
        /**
         * Missing slots become null, so a two-entry list leaves the third slot null; entries past
         * index 2 never appear here.
         */
        private val thumbnails = TripleHolder(
            imgWallList.getOrNull(0),
            imgWallList.getOrNull(1),
            imgWallList.getOrNull(2)
        )

        fun getImgWallList(): List<ImgWallBean> = imgWallList
        fun getThumbnails() = thumbnails

        /**
         * This is a plain class, so hashCode is identity-based and two items wrapping equal lists
         * get different ids.
         */
        override val id: Long get() {
            return hashCode().toLong()
        }
    }

    class GalleryItemHolder(
        private val previewCallback: ImgWallClickListener,
        v: View
    ) : RecyclerView.ViewHolder(v) {
        private val binding = UgcPrivateGalleryItem3Binding.bind(v).apply {
            holder = this@GalleryItemHolder
            lifecycleOwner = v.findActivity()
        }
        private var item: ImageWallItem? = null

        fun showPreview(pos: Int) {
            // Returns quietly when nothing is bound yet or pos has no entry.
            val imgWallBean = item?.getImgWallList()?.getOrNull(pos) ?: return
            val view = when (pos) {
                0 -> binding.imageFirst
                1 -> binding.imageSecond
                2 -> binding.imageThird
                else -> return
            }

            previewCallback.onImageClick(view, imgWallBean)
        }

        fun bind(item: ImageWallItem) {
            this.item = item
            binding.item = item
            binding.executePendingBindings()
        }
    }
}
