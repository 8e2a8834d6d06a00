/*
 * Shows a list of image-wall entries, one bound row per ImageItem. A click on a row passes its
 * ImgWallBean to the given ImgWallClickListener. Each holder sets itself as its binding's handler,
 * so the layout's click reaches onClick, which forwards the last item bound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcPrivateGalleryItem1Binding
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class AvatarPreviewAdapter(
    private val previewCallback: ImgWallClickListener,
) : BaseListAdapter<AvatarPreviewAdapter.ImageItem, AvatarPreviewAdapter.PreviewViewHolder>() {

    class PreviewViewHolder(
        private val previewCallback: ImgWallClickListener,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding = UgcPrivateGalleryItem1Binding.bind(itemView)

        /**
         * Stays null until bind runs, so a click before the first bind does nothing.
         */
        private var item: ImageItem? = null

        init {
            binding.handler = this
            // findViewTreeLifecycleOwner gives null when neither the view nor its parents carry an
            // owner.
            binding.lifecycleOwner = itemView.findViewTreeLifecycleOwner()
        }

        fun onClick(view: View) {
            item?.run { previewCallback.onImageClick(view, bean) }
        }

        fun bind(item: ImageItem) {
            binding.item = item
            binding.executePendingBindings()
            this.item = item
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PreviewViewHolder =
        PreviewViewHolder(
            previewCallback,
            inflater.inflate(R.layout.ugc_private_gallery_item1, parent, false),
        )

    override fun onBindViewHolder(holder: PreviewViewHolder, item: ImageItem) {
        holder.bind(item)
    }

    class ImageItem(val bean: ImgWallBean) : Identifiable {
        val imgUrl = bean.imgUrl
        /**
         * ImageItem overrides neither equals nor hashCode, so the id is per instance: two items
         * for the same bean get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
}
