/*
 * Holds the NPC chat page state and posts system notifications for incoming chat messages.
 * Construction registers a message listener and starts an IM login. Each received message is
 * checked on the main thread, and its NPC is resolved on IO from the local DAO or the repository.
 * A PendingIntent carrying a chat deep link is then built for the notification. onCleared
 * unregisters the listener.
 */
package unnamed

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.push.PushData
import com.garsaren.glow.common.util.AppFrontBackHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ChatModeMenu.ChatModeItem

class NpcChatViewModel : BaseViewModel() {
    /**
     * Menu entries in list order; each label is resolved from its string resource once, when the
     * view model is built.
     */
    val modeItems = listOf(
        ChatModeItem(
            ChatMode.HAS_CHAT_HISTORY,
            getString(R.string.chat_all_has_history)
        ),
        ChatModeItem(
            ChatMode.CREATE_BY_ME,
            getString(R.string.chat_all_created_by_me)
        ),
        ChatModeItem(
            ChatMode.ALL_AWAKEN,
            getString(R.string.chat_all_has_awaken)
        )
    )


    /**
     * 对话tab切换
     */
    val chatMode: MutableLiveData<ChatMode> = MutableLiveData<ChatMode>().apply {
        // Starts on HAS_CHAT_HISTORY when any conversation exists, otherwise on ALL_AWAKEN; this
        // is decided once, at construction.
        value = if (ImConversationManager.hasConversations()) {
            ChatMode.HAS_CHAT_HISTORY
        } else {
            ChatMode.ALL_AWAKEN
        }
    }

    /**
     * 是否登陆
     */
    val isLoggedIn =
        MutableLiveData<Boolean>(AccountManager.isLoggedIn())

    /**
     * Is ON
     */
    val isEnabled = MutableLiveData<Boolean>(true)

    /**
     * Sets value directly, so this must be called on the main thread.
     */
    fun setChatMode(mode: ChatMode) {
        chatMode.value = mode
    }

    /** Whether the top bar's chat-mode menu is open; starts closed. */
    private val topBarOpen = MutableLiveData(false)

    /** The open state of the top bar's chat-mode menu, for the top bar and its toggle. */
    fun topBarState(): MutableLiveData<Boolean> = topBarOpen

    /**
     * Runs in GlobalScope on the main dispatcher, not viewModelScope, and passes only RECEIVED
     * messages on to the notification checks.
     */
    private val messageListener = object : MessageListener {
        override val label: String? = null
        override fun onMessageReceived(messages: List<Message>) {
            GlobalScope.launch(AppDispatchers.main()) {
                messages.forEach { message ->
                    if (message.direct == MessageDirection.RECEIVED) {
                        sendInAppMessageNotification(message)
                    }
                }
            }
        }
    }

    /**
     * The listener stays registered until onCleared removes it.
     */
    init {
        ImConversationManager.addMessageListener(messageListener)
        // Makes sure IM is logged in, so the chat list gets its conversations.
        viewModelScope.launch(AppDispatchers.io()) {
            ImConversationManager.loginCurrentUser("npc_chat_page_init")
        }
    }

    /**
     * Returns without notifying if the app is in the foreground, the message is neither text nor
     * media, no activity is resumed, or no NPC info is found.
     */
    private suspend fun sendInAppMessageNotification(message: Message) {
        if (AppFrontBackHelper.isInForeground) {
            return
        }

        //非文字或图片消息不发通知
        if (!message.isTextOrMedia()) {
            return
        }

        //当前界面Activity
        val activity = AppFrontBackHelper.getResumedActivity()
            ?: return

        // Tries the DAO by IM account first; on a miss, the text after the last underscore is
        // parsed as an id for the repository. For example, "npc_42" gives 42, while a non-numeric
        // tail gives null and no notification.
        val npcInfo = withContext(AppDispatchers.io()) {
            getNpcInfoDao().findByImAccount(message.npcAccountChatWith)
                ?: message.npcAccountChatWith.substringAfterLast('_').toLongOrNull()?.let {
                    ServiceLocator.getFirst(NpcRepository3::class.java).getNpcBean(it, false)?.toNpcInfoEntity()
                }
        }

        if (npcInfo != null) {
            val title = npcInfo.name
            // Image messages get a fixed label; other types show the body text.
            val text = when (message.messageType) {
                MessageType.IMAGE -> getString(R.string.image_message)
                else -> message.getBody().text
            }
            // The link goes into the bundle twice: on its own, and inside PushData with the
            // message id, title and text.
            val deepLink = "glow://chat?channel_label=push&npc_id=${npcInfo.npcId}"

            val bundle = Bundle()
            bundle.put(NavigationKeys.jumpLinkKey, deepLink)
            bundle.put(
                NavigationKeys.pushDataKey,
                PushData(message.id, title, text, deepLink)
            )
            val deepLinkHandler = ServiceLocator.getFirst(DeepLinkHandler::class.java)
            val launchIntent = deepLinkHandler.createIntent(activity, bundle)
            // FLAG_IMMUTABLE is required on Android 12 and later. The request code is per npc, so
            // FLAG_UPDATE_CURRENT replaces only the extras of that npc's PendingIntent.
            val intent = PendingIntent.getActivity(
                activity,
                npcInfo.npcId.hashCode(),
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Uses the hash of the message id as the notification id, and takes the optional
            // bitmap as its picture.
            val showNotification: (Bitmap?) -> Unit = { image ->
                PushNotifier.sendNotification(
                    activity,
                    NotificationData(
                        message.id.hashCode(),
                        title,
                        text,
                        intent,
                        image
                    )
                )
            }

            val imageUrl = message.getBody().image?.displayUrl
            // With no image URL, the notification is posted at once without a picture.
            if (imageUrl == null) {
                showNotification.invoke(null)
            } else {
                // Posts from viewModelScope, so clearing the view model before the load finishes
                // means no notification is shown.
                viewModelScope.launch(AppDispatchers.main()) {
                    val image = try {
                        withContext(AppDispatchers.io()) {
                            // submit().get() blocks this IO thread until Glide returns the bitmap.
                            Glide.with(activity).asBitmap()
                                .load(imageUrl)
                                .submit()
                                .get()
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the coroutine stops instead of posting.
                        throw e
                    } catch (e: Exception) {
                        // Any other load failure falls back to a notification without a picture.
                        null
                    }
                    showNotification.invoke(image)
                }
            }
        }
    }

    /**
     * Unregisters the listener so IM stops calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        ImConversationManager.removeMessageListener(messageListener)
    }
}
