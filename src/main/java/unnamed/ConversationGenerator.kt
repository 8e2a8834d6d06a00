package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * Content that is shared as an image (a conversation screenshot, a long conversation image or a
 * memory card): it renders itself into a bitmap, which the share image generator frames with the
 * NPC's name and a QR code of the NPC's link.
 */
interface ConversationGenerator {
    /** The NPC the content is about; its name and link go on the share card. */
    val npc: NpcBean

    /** True when the content is a long image rather than one screen. */
    val isLongImage: Boolean

    /**
     * What is shared; decides the share panel's platforms and the link's channel label. By
     * default a long image or a screenshot of a conversation, after [isLongImage].
     */
    val shareType: ShareType
        get() = if (isLongImage) ShareType.ConversationLong else ShareType.ConversationScreenshot

    /** True when there is nothing to render; the share is not offered then. */
    fun isEmptyShare(): Boolean

    /**
     * True when a screenshot share already shows all of its content, so the panel need not offer
     * turning it into a long image.
     */
    fun fitsInScreenshot(): Boolean = !isLongImage

    /** Renders the content with views inflated from [context]; null when it cannot be drawn. */
    suspend fun generate(context: Context): Bitmap?
}
