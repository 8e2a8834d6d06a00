/*
 * Renders a memory and its messages into one long share bitmap. generate inflates a layout
 * off-screen and fills in the title, statistics, content, optional watermark, NPC avatar and
 * topic. It converts the memory's messages through getUIMessages and shows them through a
 * MultiTypeAdapter whose delegates run in share-generation mode with inert callbacks. It then
 * measures the layout at screen width with unbounded height, lays it out and draws it onto a
 * bitmap. View work stays on the main scope, while blocking Glide loads move to primaryDispatcher.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.impr.ImpressionManager
import kotlinx.coroutines.withContext
import com.drakeet.multitype.MultiTypeAdapter
import com.bumptech.glide.Glide

/**
 * 记忆详情的分享图片生成
 */
class MemoryDetailShareGenerator(
    override val npc: NpcBean,
    private val shareModel: MemoryDetail
) : ConversationGenerator {

    /**
     * One ImpressionManager, built on a new Fragment, is shared by every delegate registered
     * below.
     */
    private val impressionManager = ImpressionManager(Fragment())

    /**
     * Each delegate gets isShareGenerate or true and callbacks that do nothing or return empty
     * lists, since the output is a static picture rather than an interactive list.
     */
    private val adapter = MultiTypeAdapter().apply {
        setHasStableIds(true)

        register(
            UserMessageDelegate.ConversationMessageModel::class.java,
            UserMessageDelegate(
                { _, _ -> },
                impressionManager = impressionManager,
                isShareGenerate = true,
                onExpand = {}
            )
        )
        register(
            AiMessageDelegate.AiMessageModel::class.java,
            AiMessageDelegate(
                { _ -> },
                { _ -> emptyList() },
                { _ -> emptyList() },
                { _, _, _ -> },
                { _ -> },
                { _, _ -> },
                { _, _ -> },
                { _ -> },
                { _ -> },
                impressionManager = impressionManager,
                isShareGenerate = true
            )
        )
        register(
            SelectableAdapter.SelectableItem::class.java,
            SelectableAdapter(impressionManager, { _, _ -> })
        )
        register(
            AiBackupMessageAdapter.BackupMessageItem::class.java,
            AiBackupMessageAdapter(impressionManager, { _, _ -> }, true)
        )
    }

    /** The image holds the whole memory, however long. */
    override val isLongImage: Boolean
        get() = true

    /** A memory album's image (its own channel label and share event). */
    override val shareType: ShareType
        get() = ShareType.Memory

    /** A memory without messages gives nothing to share. */
    override fun isEmptyShare(): Boolean = shareModel.messages.isEmpty()

    /**
     * Uses fastMainScope because inflating, binding and drawing touch views. It returns null when
     * npcAvatar is non-blank but the avatar fails to load, either here or inside getUIMessages.
     */
    override suspend fun generate(context: Context): Bitmap? = withContext(AsyncHandlers.fastMainScope) {
        val binding = ConversationMemoryDetailBinding.inflate(LayoutInflater.from(context))

        binding.titleTv.text = shareModel.memoryTitle
        binding.statisticsTv.text = shareModel.statisticsString
        binding.contentTv.text = shareModel.memoryContent
        binding.contentTv.text = shareModel.memoryContent

        // The user id is written as a watermark only when the app setting is on; otherwise
        // watermarkTv keeps its inflated text.
        if (ServiceLocator.getFirst(UserService::class.java).getAppSetting().watermarkSwitch) {
            binding.watermarkTv.text = AccountManager.getUserInfo()
                .userId.toString()
        }

        binding.npcNameTv.text = shareModel.npcName
        if (!shareModel.npcAvatar.isBlank()) {
            // Glide's submit().get() blocks, so it runs on primaryDispatcher. Any exception
            // becomes null, and the elvis then makes the whole generate return null instead of an
            // image without an avatar.
            val bitmap = withContext(AsyncHandlers.primaryDispatcher) {
                try {
                    Glide.with(context).asBitmap().load(shareModel.npcAvatar)
                        .submit().get()
                } catch (e: Exception) {
                    null
                }
            } ?: return@withContext null
            binding.avatarIv.setImageBitmap(bitmap)
        }
        binding.userNameTv.text = shareModel.authorNameInTopBar
        // The divider, icon and name are shown only when topicName is non-null; an empty string
        // still shows them with blank text.
        binding.topicDivider.isVisible = shareModel.topicName != null
        binding.topicIcon.isVisible = shareModel.topicName != null
        binding.topicNameTv.isVisible = shareModel.topicName != null
        binding.topicNameTv.text = shareModel.topicName.orEmpty()

        val list = getUIMessages(context)
        binding.recyclerView.adapter = adapter
        BindingAdapters.setListData(binding.recyclerView, list)

        // Width is forced to the screen width, and height is UNSPECIFIED so the root grows to fit
        // every message, which gives the long image.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(
                context.resources.displayMetrics.widthPixels,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // layout assigns width and height from the measured sizes; without it they stay 0 and
        // createBitmap would fail.
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)

        // Size follows the laid-out root: for example, 1080 x 5000 at ARGB_8888 (4 bytes per
        // pixel) takes about 21.6 MB.
        val b = Bitmap.createBitmap(
            binding.root.width,
            binding.root.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(b)
        // The background color is painted first so transparent parts of the layout are not left
        // transparent in the bitmap.
        canvas.drawColor(getColor(R.color.b1))
        binding.root.draw(canvas)

        return@withContext b
    }

    /**
     * SENT messages get a sender carrying only authorName; RECEIVED messages get the NPC's name,
     * avatar URL and loaded bitmap. A non-blank avatar is loaded again here, and a failure returns
     * an empty list for the whole memory.
     */
    private suspend fun getUIMessages(context: Context): List<Any> {
        val userLogin = Sender(
            name = shareModel.authorName
        )
        val userNpc = Sender(
            shareModel.npcName,
            shareModel.npcAvatar,
            if (shareModel.npcAvatar.isBlank()) {
                null
            } else {
                withContext(AsyncHandlers.primaryDispatcher) {
                    try {
                        Glide.with(context).asBitmap().load(shareModel.npcAvatar)
                            .submit().get()
                    } catch (e: Exception) {
                        null
                    }
                } ?: return emptyList()
            }
        )
        val provider = NpcSenderInfo()

        // mapNotNull drops any message for which toUIMessageItem yields null.
        return shareModel.messages.mapNotNull {
            val sender = when (it.direct) {
                MessageDirection.SENT -> userLogin
                MessageDirection.RECEIVED -> userNpc
            }

            // Each message is copied with highlight cleared on every emoji before it is converted.
            it.copy(
                emojis = it.getEmojis().map { emoji -> emoji.copy(highlight = false) }
            ).toUIMessageItem(
                eventParam = provider,
                receivedMode = ChatMode2.MEMORY_DISPLAY,
                position = Position("memory_album_detail_page"),
                sender = sender
            )
        }
    }


    /**
     * Its provideNpc always returns null, and it is passed as eventParam for each item.
     */
    private class NpcSenderInfo() : NpcProvider {
        override fun provideNpc(): NpcBean? {
            return null
        }
    }
}
