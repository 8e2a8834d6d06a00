/*
 * Renders a chat conversation into one off-screen bitmap for sharing. The constructor builds a
 * MultiTypeAdapter whose delegates get no-op callbacks and share-mode flags. generate inflates a
 * share layout on the main scope and loads the NPC avatar and an optional half-body background
 * through Glide on a background dispatcher. It then rebuilds the messages with getUIMessages, and
 * measures, lays out and draws the root view into an ARGB_8888 bitmap. isEmptyShare answers from a
 * cache that generate fills once it knows whether any displayable messages remain.
 */
package unnamed

import unnamed.SelectableAdapter.SelectableItem
import unnamed.UserMessageDelegate.ConversationMessageModel
import unnamed.AiMessageDelegate.AiMessageModel
import unnamed.AiBackupMessageAdapter.BackupMessageItem
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.applyCanvas
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.impr.ImpressionManager
import kotlinx.coroutines.withContext
import com.drakeet.multitype.MultiTypeAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ConversationShareGenerator(
    override val npc: NpcBean,
    val messages: List<Any>,
    override val isLongImage: Boolean,
    private val position: Position,
) : ConversationGenerator {
    /**
     * Stays null until generate has filtered the messages; until then isEmptyShare falls back to
     * scanning the raw list.
     */
    private var cachedEmpty: Boolean? = null
    /**
     * One ImpressionManager, built on a new Fragment instance, is passed to all five registered
     * delegates.
     */
    private val impressionManager = ImpressionManager(Fragment())
    private val adapter = MultiTypeAdapter().apply {
        setHasStableIds(true)
        register(
            ConversationMessageModel::class.java,
            UserMessageDelegate(
                { _, _ -> },
                impressionManager = impressionManager,
                isShareGenerate = true,
                onExpand = {},
            )
        )
        register(
            AiMessageModel::class.java,
            AiMessageDelegate(
                {},
                { emptyList() },
                { emptyList() },
                { _, _, _ -> },
                {},
                { _, _ -> },
                { _, _ -> },
                {},
                {},
                impressionManager = impressionManager,
                isShareGenerate = true,
                showReaction = false,
            )
        )
        //选中标识
        register(SelectableItem::class.java, SelectableAdapter(impressionManager, { _, _ -> }))
        //备用回答
        register(
            BackupMessageItem::class.java,
            AiBackupMessageAdapter(
                impressionManager,
                { _, _ -> },
                isShareGenerate = true,
            )
        )
        //图文消息
        register(AiMessageImageItemBinder.Item::class.java, AiMessageImageItemBinder(impressionManager = impressionManager, enableClick = false))
    }

    /**
     * Before generate has cached a result, the list counts as empty when none of the user, AI text
     * or AI image items is present. Selection markers and backup answers alone do not count.
     */
    override fun isEmptyShare(): Boolean = cachedEmpty ?: messages.none {
        it is ConversationMessageModel || it is AiMessageModel || it is AiMessageImageItemBinder.Item
    }

    /**
     * Everything runs on fastMainScope because the views are inflated, measured and drawn there.
     * Each blocking Glide call is moved to primaryDispatcher. The result is null if the header
     * avatar fails to load, or if the long-image sender avatar fails in getUIMessages.
     */
    override suspend fun generate(context: Context): Bitmap? = withContext(AsyncHandlers.fastMainScope) {
        val binding = ConversationShareLayoutBinding.inflate(LayoutInflater.from(context))
        binding.conversationShareHeaderTv.text = getString(R.string.share_chat_with, npc.name)
        withContext(AsyncHandlers.primaryDispatcher) {
            try {
                // submit().get() blocks until the bitmap is ready. Any exception becomes null, and
                // the elvis below then ends generation with null.
                Glide.with(context).asBitmap().circleCrop().load(npc.portrait).submit().get()
            } catch (e: Exception) {
                null
            }
        }?.apply {
            binding.conversationShareAvatar.setImageBitmap(this)
        } ?: return@withContext null

        // The user id is written as a watermark only when the app setting enables it; otherwise
        // the text view keeps its layout content.
        if (ServiceLocator.getFirst<UserService>().getAppSetting().watermarkSwitch) {
            binding.conversationShareWatermarkTv.text = AccountManager.getUserInfo().userId.toString()
        }

        val avatarDetail = npc.npcAvatarDetail
        // A background is drawn only when avatar detail exists, needs no upgrade and has a
        // non-blank half-body URL. A failed load here just skips the background instead of
        // aborting.
        if (avatarDetail != null && !avatarDetail.isNeedUpgrade()) {
            avatarDetail.getHalfBodyProfile().takeIf { !it.isNullOrBlank() }?.let { halfBodyImage ->
                withContext(AsyncHandlers.primaryDispatcher) {
                    try {
                        // The colour overlay is applied before CenterCrop, in the order passed to
                        // transform.
                        Glide.with(context)
                            .asBitmap()
                            .transform(ColorOverlayTransformation(getColor(R.color.c50_80)), CenterCrop())
                            .load(halfBodyImage)
                            .submit()
                            .get()
                    } catch (_: Exception) {
                        null
                    }
                }
            }?.let {
                // The solid c50 colour is set as the view background behind the loaded image.
                binding.conversationShareBackground.setBackgroundColor(getColor(R.color.c50))
                binding.conversationShareBackground.fill = false
                binding.conversationShareBackground.setImageBitmap(it)
            }
        }

        // getUIMessages returns null only when the long-image avatar load fails.
        val uiMessages = getUIMessages(context) ?: return@withContext null

        if (uiMessages.isEmpty()) {
            cachedEmpty = true
            binding.conversationShareRv.visibility = View.GONE
            binding.conversationShareEmptyTv.visibility = View.VISIBLE
            binding.conversationShareEmptyTv.text =
                getString(R.string.start_chatting_with_interesting_conversation, npc.name)
        } else {
            cachedEmpty = false
            //设置并启用回显消息
            binding.conversationShareRv.adapter = adapter
            BindingAdapters.setListData(binding.conversationShareRv, uiMessages)
        }
        binding.root.apply {
            // The width is exactly the screen width, and the height is UNSPECIFIED so the root
            // grows to its full content height. This lets a long conversation become one tall
            // bitmap. layout must follow measure so that width and height are set before
            // createBitmap.
            measure(
                View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }.let { view ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            bitmap.applyCanvas {
                // The b1 colour is painted first so transparent parts of the view come out opaque
                // in the bitmap.
                drawColor(getColor(R.color.b1))
                view.draw(this)
            }
        }
    }

    /**
     * Copies each supported item into a new instance in ChatMode2.PURE_DISPLAY and drops every
     * other type. User, AI text and image items take this generator's position, while selection
     * and backup items keep their own. Senders are attached to user and AI text messages only in
     * long-image mode; otherwise they get null.
     */
    private suspend fun getUIMessages(context: Context): List<Any>? {
        val userSender = Sender(name = AccountManager.getUserInfo().nickName)
        var npcSender = Sender(name = npc.name, avatar = npc.portrait)
        // The avatar is loaded again here as a circle-cropped bitmap for the NPC sender. If the
        // load fails, the whole result is null.
        if (isLongImage) {
            val avatar = withContext(AsyncHandlers.primaryDispatcher) {
                try {
                    Glide.with(context).asBitmap().circleCrop().load(npc.portrait).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            if (avatar == null) return null
            npcSender = Sender(name = npc.name, avatar = npc.portrait, avatarBmp = avatar)
        }
        return messages.filter {
            it is ConversationMessageModel || it is SelectableItem || it is AiMessageModel || it is BackupMessageItem || it is AiMessageImageItemBinder.Item
        }.map {
            when (it) {
                is ConversationMessageModel -> ConversationMessageModel(
                    it.text,
                    if (isLongImage) userSender else null,
                    it.eventParam,
                    ChatMode2.PURE_DISPLAY,
                    position,
                    it.message,
                )

                is SelectableItem -> SelectableItem(it.eventParam, it.sender, ChatMode2.PURE_DISPLAY, it.position, it.message)
                is AiMessageModel -> AiMessageModel(
                    it.getText(),
                    it.getVoice(),
                    if (isLongImage) npcSender else null,
                    it.getEventParam(),
                    ChatMode2.PURE_DISPLAY,
                    position,
                    it.message,
                    npcInfo = it.getNpcInfo(),
                )

                is BackupMessageItem -> BackupMessageItem(
                    it.eventParam,
                    it.sender,
                    ChatMode2.PURE_DISPLAY,
                    it.position,
                    it.message,
                    it.npcInfo,
                )

                else -> {
                    // The filter above leaves only this type for the else branch, so the cast
                    // holds.
                    val item = it as AiMessageImageItemBinder.Item
                    AiMessageImageItemBinder.Item(
                        item.image,
                        item.eventParam,
                        ChatMode2.PURE_DISPLAY,
                        position,
                        item.message,
                        item.npcInfo,
                    )
                }
            }
        }
    }
}
