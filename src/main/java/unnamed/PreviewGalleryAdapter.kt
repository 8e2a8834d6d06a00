/*
 * Shows image-wall entries in a RecyclerView, each row bound through data binding to a group of up
 * to three images. The adapter inflates the row layout and hands every holder the shared click
 * callback. Each holder exposes itself to the binding as holder and remembers its current group,
 * so bindImage can find the image and view for a position and report them to the callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class PreviewGalleryAdapter(private val previewCallback: ImgWallClickListener) : BaseListAdapter<PreviewGalleryAdapter.PreviewGroupItem,
        PreviewGalleryAdapter.PreviewViewHolder>() {
    class PreviewViewHolder(
            private val previewCallback: ImgWallClickListener,
            view: View,
    ) : RecyclerView.ViewHolder(view) {
        private val binding: UgcPrivateGalleryItem2Binding =
                UgcPrivateGalleryItem2Binding.bind(view).apply {
                    holder = this@PreviewViewHolder
                    // The lifecycle owner lets LiveData expressions in the layout observe and
                    // refresh.
                    lifecycleOwner = view.findActivity()
                }
        private var item: PreviewGroupItem? = null
        /**
         * Does nothing before bind, for a position past the list, or for positions above 2, since
         * only three image views exist; for example, pos 1 with a two-image list reports the
         * second image with secondImage.
         */
        fun bindImage(pos: Int) {
            val imgList = item?.imgWallList ?: return
            val imgWallBean = imgList.getOrNull(pos) ?: return
            val imageView = when (pos) {
                0 -> binding.firstImage
                1 -> binding.secondImage
                2 -> binding.thirdImage
                else -> return
            }
            previewCallback.onImageClick(imageView, imgWallBean)
        }
        fun bind(item: PreviewGroupItem) {
            this.item = item
            binding.item = item
            // Applies the new item immediately rather than on the next frame, so a recycled row
            // does not briefly show its previous group.
            binding.executePendingBindings()
        }
    }
    class PreviewGroupItem(val imgWallList: List<ImgWallBean>) : Identifiable {
        /**
         * Positions the list lacks become null, so a one-image list gives the first image followed
         * by two nulls; images past the third are left out.
         */
        val triple = TripleHolder(
                imgWallList.getOrNull(0),
                imgWallList.getOrNull(1),
                imgWallList.getOrNull(2),
        )
        /**
         * Uses the identity hashCode, since this class does not override it, so two items with
         * equal lists usually get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
    override fun onBindViewHolder(holder: PreviewViewHolder, item: PreviewGroupItem) {
        holder.bind(item)
    }
    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
    ): PreviewViewHolder {
        return PreviewViewHolder(
                previewCallback,
                inflater.inflate(R.layout.ugc_private_gallery_item2, parent, false),
        )
    }
}
