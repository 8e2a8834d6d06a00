package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageImage
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.avatar.AvatarView

/**
 * Shows an image the NPC sent: the NPC's avatar and the picture (thumbnail when there is one).
 * With [enableClick] a tap on the picture opens the original image in a viewer app; the share
 * rendering turns it off.
 */
class AiMessageImageItemBinder(
    impressionManager: ImpressionManager,
    private val enableClick: Boolean = true,
) : ImpressionAdapter<AiMessageImageItemBinder.Item, AiMessageImageItemBinder.ImageViewHolder>(impressionManager) {

    /** The row is built in code: an avatar on the left, the picture next to it. */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        fun dp(value: Int) = (value * density).toInt()
        val avatar = AvatarView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dp(36), dp(36)).apply { marginEnd = dp(8) }
        }
        val image = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dp(180), dp(240))
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP or Gravity.START
            setPadding(dp(16), dp(8), dp(16), dp(8))
            addView(avatar)
            addView(image)
        }
        return ImageViewHolder(row, avatar, image, enableClick)
    }

    /** Avatar taps, for pages that react to them. */
    interface Actions {
        /** The NPC's avatar next to the image was tapped. */
        fun onAvatarClick()
    }

    /**
     * One NPC image message.
     * @param image the picture of the message body
     * @param eventParam the NPC the analytics params are built from
     * @param npcInfo the NPC who sent it, for the avatar; null shows no avatar
     * @param isNightMode whether the row sits on the dark background
     */
    class Item(
        val image: MessageImage,
        val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
        val npcInfo: NpcInfo? = null,
        val isNightMode: Boolean = false,
    ) : MessageItem, Identifiable, ImpressionItem {

        /** The message id when it is numeric, else the image's id. */
        override val id: Long
            get() = message.id.toLongOrNull() ?: image.id

        /** The NPC's portrait url; empty when the NPC is not known. */
        val bannerAvatarImage: LiveData<String> = MutableLiveData(npcInfo?.portrait.orEmpty())

        /** Backdrop of the avatar: dark grey at night, none (null) by day. */
        val avatarBgColor: Int? = if (isNightMode) Color.DKGRAY else null

        private val tracker = ExposureTracker("ai_dialog_content_view")

        override fun reset() = tracker.reset()

        override fun setDismissible(dismissible: Boolean) = tracker.setDismissible(dismissible)

        override fun getTag(): String = tracker.getTag()

        override fun isVisible(): Boolean = tracker.isVisible()

        override fun setVisible(visible: Boolean) = tracker.setVisible(visible)

        override fun isLoading(): Boolean = tracker.isLoading()

        override fun isSelected(): Boolean = tracker.isSelected()

        override fun getExtras(): Map<String, Any?> = ListItemUtils.buildExtras(message, eventParam)
    }

    /** Loads the avatar and the picture of the bound [Item]. */
    class ImageViewHolder(
        row: LinearLayout,
        private val avatar: AvatarView,
        private val image: ImageView,
        enableClick: Boolean,
    ) : ImpressionAdapter.ImpressionViewHolder<Item>(row) {

        init {
            if (enableClick) {
                image.setOnClickListener { view ->
                    val url = boundItem?.image?.origin?.uri ?: return@setOnClickListener
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No app can show the image: the tap does nothing.
                    }
                }
            }
        }

        override fun onBindItem(item: Item) {
            avatar.bindAvatar(item.bannerAvatarImage.value)
            item.avatarBgColor?.let { avatar.setBackgroundColor(it) }
            Glide.with(image).load(item.image.displayUrl).into(image)
        }
    }
}
