package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * Binding of npc_banner_list_header_item, a banner row of the Discovery list. Set [item] and
 * [presenter], then call [executePendingBindings] to show them.
 */
class NpcBannerListHeaderItemBinding private constructor(
    private val rootView: View,
    val npcBannerIv: ImageView,
    val npcBannerTitleTv: TextView,
) : ViewBinding {

    /** The banner shown; applied by [executePendingBindings]. */
    var item: BannerHeaderAdapter.BannerHeaderItem? = null

    /** The holder whose [BannerHeaderAdapter.BannerHeaderViewHolder.onCardClick] a tap calls. */
    var presenter: BannerHeaderAdapter.BannerHeaderViewHolder? = null

    /** Owner of the row's lifetime (the hosting activity). */
    var lifecycleOwner: LifecycleOwner? = null

    /** Shows [item] now and points the row's tap at [presenter]. A null item clears the row. */
    fun executePendingBindings() {
        val banner = item
        npcBannerTitleTv.text = banner?.title
        val imageUrl = banner?.banner?.imageUrl().orEmpty()
        if (imageUrl.isNotEmpty()) npcBannerIv.loadImage(imageUrl, centerCrop = true) else npcBannerIv.setImageDrawable(null)
        val target = presenter
        rootView.setOnClickListener(target?.let { p -> View.OnClickListener { p.onCardClick() } })
    }

    override fun getRoot(): View = rootView

    companion object {
        private fun <T : View> View.need(id: Int, name: String): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")

        /** Binds a view inflated from npc_banner_list_header_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcBannerListHeaderItemBinding = NpcBannerListHeaderItemBinding(
            view,
            view.need(R.id.npcBannerIv, "npcBannerIv"),
            view.need(R.id.npcBannerTitleTv, "npcBannerTitleTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NpcBannerListHeaderItemBinding =
            bind(inflater.inflate(R.layout.npc_banner_list_header_item, parent, attachToParent))
    }
}
