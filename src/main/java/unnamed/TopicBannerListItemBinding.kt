package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R

/**
 * Binding of topic_banner_list_item, a banner card of the hot topic list. Set [item] and
 * [holder], then call [executePendingBindings] to show them.
 */
class TopicBannerListItemBinding private constructor(
    private val rootView: View,
    /** Cover image; its height is set by the holder from the image's ratio. */
    val cover: ImageView,
    val topicBannerHashTagTv: TextView,
    val topicBannerTitleTv: TextView,
    val topicBannerNpcAvatarIv: ImageView,
    val topicBannerNpcNameTv: TextView,
    /** Opens the banner's report menu. */
    val topicBannerMoreIv: ImageView,
) : ViewBinding {

    /** The banner shown; applied by [executePendingBindings]. */
    var item: TopicBannerAdapter.BannerItem? = null

    /** The holder whose handlers the card calls; applied by [executePendingBindings]. */
    var holder: TopicBannerAdapter.BannerViewHolder? = null

    /** Owner of the row's lifetime (the hosting activity). */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Shows [item] now and points the clicks at [holder]: the card opens the topic, the avatar
     * the NPC, the more button the menu. A null item clears the card.
     */
    fun executePendingBindings() {
        val banner = item
        topicBannerHashTagTv.text = banner?.hashTag
        topicBannerHashTagTv.visibility = if (banner?.hashTag.isNullOrEmpty()) View.GONE else View.VISIBLE
        topicBannerTitleTv.text = banner?.title
        topicBannerNpcNameTv.text = banner?.npcName
        val coverUrl = banner?.coverUrl
        if (coverUrl != null) ViewUtils.loadImage(cover, coverUrl, centerCrop = true, radius = 8f) else cover.setImageDrawable(null)
        val avatarUrl = banner?.npcAvatarUrl
        if (avatarUrl != null) {
            ViewUtils.loadImage(topicBannerNpcAvatarIv, avatarUrl, circleCrop = true)
        } else {
            topicBannerNpcAvatarIv.setImageDrawable(null)
        }
        val target = holder
        rootView.setOnClickListener(target?.let { h -> View.OnClickListener { h.openTopic() } })
        topicBannerNpcAvatarIv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onNpcAvatarClick() } })
        topicBannerMoreIv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onItemClick(it) } })
    }

    override fun getRoot(): View = rootView

    companion object {
        private fun <T : View> View.need(id: Int, name: String): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")

        /** Binds a view inflated from topic_banner_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): TopicBannerListItemBinding = TopicBannerListItemBinding(
            view,
            view.need(R.id.cover, "cover"),
            view.need(R.id.topicBannerHashTagTv, "topicBannerHashTagTv"),
            view.need(R.id.topicBannerTitleTv, "topicBannerTitleTv"),
            view.need(R.id.topicBannerNpcAvatarIv, "topicBannerNpcAvatarIv"),
            view.need(R.id.topicBannerNpcNameTv, "topicBannerNpcNameTv"),
            view.need(R.id.topicBannerMoreIv, "topicBannerMoreIv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicBannerListItemBinding =
            bind(inflater.inflate(R.layout.topic_banner_list_item, parent, attachToParent))
    }
}
