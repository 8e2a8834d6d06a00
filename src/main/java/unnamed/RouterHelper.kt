/*
 * RouterHelper checks deep links with the "glow" scheme, records an app-launch analytics event for
 * them and routes them to screens by host, using services taken from ServiceLocator. parseLink
 * narrows a raw string to a URI that has the glow scheme and a channel label. reportAppLaunch
 * builds the launch event from that URI and an optional bundle. handleUriJump routes by host and
 * returns false when the host, the page type or a required parameter is missing. Chat links go
 * through goToChat, which loads the npc, and wakes it if needed, on a background dispatcher before
 * it opens the conversation.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.common.bean.memory.MemoryDetailEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.push.PushData
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.withContext

object RouterHelper {
    fun reportAppLaunch(link: Uri, bundle: Bundle? = null) {
        // Host "main" maps to home_page and "notice" to notice_page. Any other host takes the
        // resumed activity's page name, which can be empty.
        val eventPage = when (link.host) {
            "main" -> "home_page"
            "notice" -> "notice_page"
            else -> currentPageName()
        }

        // The map is copied into a mutable one so that the optional ids below can be added. A
        // missing channel label becomes an empty location_type.
        val params = mapOf<String, Any>(
            "location_type" to (link.getChannelLabel() ?: ""),
            "type" to "app_launch",
            "event_page" to eventPage,
            "launch_type" to if (AppLaunchReporter.coldStart) "cold" else "hot",
        ).toMutableMap()

        // Each id is added only when it is present and positive. An npc id of 0 or -1 is left out,
        // just as a missing one is.
        link.getNpcIdFromUri()?.takeIf { it > 0L }?.let { npcId -> params["npc_id"] = npcId }
        link.getQuestId()?.takeIf { it > 0L }?.let { questId -> params["quest_id"] = questId }
        link.getPushStrategyId()?.takeIf { it > 0L }?.let { pushStrategyId ->
            params["push_strategy_id"] = pushStrategyId
        }
        link.getNoticeType()?.takeIf { it > 0L }?.let { noticeType ->
            params["notice_type"] = noticeType
        }

        // push_id is added only when the bundle holds PushData under the push key and its id is
        // not empty.
        bundle?.let {
            (bundle.get(NavigationKeys.pushDataKey) as PushData?)?.id
                ?.takeIf { pushId -> pushId.isNotEmpty() }
                ?.let { pushId -> params["push_id"] = pushId }
        }

        // The event is stored, not sent here, and it replaces any event stored earlier.
        AppLaunchReporter.launchEvent = AnalyticsEvent("app_launch", params)
    }

    /**
     * Activities that are not BaseActivity yield "onekey_login_page" only when their class simple
     * name contains LoginAuthActivity. Otherwise the result is empty, and it is also empty when no
     * activity is resumed.
     */
    fun currentPageName(): String {
        val activity = AppFrontBackHelper.instance.getResumedActivity() ?: return ""
        return when (activity) {
            is BaseActivity -> activity.pageName
            else -> activity::class.java.simpleName.takeIf { simpleName ->
                simpleName.contains("LoginAuthActivity")
            }?.let {
                "onekey_login_page"
            }.orEmpty()
        }
    }

    /**
     * True means a navigation was started, and false means the link was not handled.
     */
    suspend fun handleUriJump(context: Context, link: Uri): Boolean {
        return when (link.host) {
            "main" -> {
                // Topic and agent both open the discovery tab, with a different CreateKind. The
                // let discards the handler's result and reports true.
                when (link.getPageType()) {
                    // A main link without a page type also opens the chat
                    null, "chat" -> goToChat(context, link)
                    "topic" -> ServiceLocator.getFirst<HomeActionHandler>()
                        .handleAction(context, HomeActionToDiscoveryTab(CreateKind.Topic))
                        .let { true }

                    "agent" -> ServiceLocator.getFirst<HomeActionHandler>()
                        .handleAction(context, HomeActionToDiscoveryTab(CreateKind.Npc))
                        .let { true }

                    else -> false
                }
            }

            "chat" -> goToChat(context, link)

            "web" -> {
                // A web link needs a non-empty url. The title defaults to empty and transparent
                // defaults to false.
                val url = link.getUrl().orEmpty()
                if (url.isEmpty()) {
                    Logger.e("ROUTER") { "no url of web uri" }
                    false
                } else {
                    ServiceLocator.getFirst<WebPageLauncher>()
                        .startWebPage(context, url, link.getTitle() ?: "", link.getTransparent() ?: false)
                    true
                }
            }

            "memory" -> {
                // The memory id must be positive. The channel label serves as both entrance and
                // page.
                val memoryId = link.getMemoryId()?.takeIf { it > 0L }
                if (memoryId == null) {
                    Logger.e("ROUTER") { "no memoryId of memory uri" }
                    false
                } else {
                    ServiceLocator.getFirst<MemoryRouter>().showMemoryDetail(
                        context,
                        MemoryDetailParam(
                            memoryId,
                            MemoryDetailEventParam(
                                entrance = link.getChannelLabel() ?: "",
                                page = link.getChannelLabel() ?: "",
                            ),
                        ),
                    )
                    true
                }
            }

            "notice" -> {
                // A notice link without a target uid is not handled. The notice id is passed on as
                // read.
                val targetUid = link.getTargetUid() ?: return false
                ServiceLocator.getFirst<NoticeBadgeController>().launchNotificationPage(
                    context,
                    targetUid,
                    link.getNoticeId(),
                )
                true
            }

            else -> false
        }
    }

    /**
     * Returns false when the npc id is missing, the npc bean cannot be loaded or the wakeup fails.
     */
    private suspend fun goToChat(context: Context, link: Uri): Boolean {
        val npcId = link.getNpcIdFromUri() ?: return false
        val npcRepository = ServiceLocator.getFirst<NpcRepository3>()

        val questId = link.getQuestId()
        val questFrom = link.getQuestFrom()
        // A quest extra is built only when both the quest id and the quest source are present, and
        // the source is converted with toInt.
        val questExtra = if (questId != null && questFrom != null) {
            QuestExtra(questFrom.toInt())
        } else {
            null
        }

        // The repository calls run on the primary dispatcher. The block yields null after a failed
        // load or wakeup, and the elvis below then returns false.
        val npcBean = withContext(AsyncHandlers.primaryDispatcher) {
            npcRepository.getNpcBean(npcId)
                .also { bean ->
                    if (bean == null) {
                        Logger.d("ROUTER", ReportConfig(uploadToEM = true)) { "getNpcId:$npcId Bean failed" }
                    }
                }
                ?.let { bean ->
                    // An npc that is not awake has to be woken up before the chat opens
                    if (!bean.awake && !npcRepository.wakeupNpc(
                            npcId,
                            link.getQuestId(),
                            imAccount = bean.imAccount,
                            questExtra = questExtra,
                        ).success
                    ) {
                        Logger.d("ROUTER", ReportConfig(uploadToEM = true)) { "wakeup $npcId failed null" }
                        null
                    } else {
                        bean
                    }
                }
        } ?: return false

        // Without a quest id the topic is null, and the conversation opens with no quest topic.
        val topic = link.getQuestId()?.let { questId ->
            ConversationTopic(questId = questId, questExtra = questExtra)
        }

        ServiceLocator.getFirst<MemoryRouter>().openConversationItem(
            context = context,
            item = ConversationItem(npcBean, topic),
            eventParam = EventParam(
                entrance = link.getChannelLabel() ?: "",
                eventPage = link.getChannelLabel() ?: "",
            ),
        )
        return true
    }

    /**
     * Returns null for a null or empty string, a parse exception, a scheme other than glow, or a
     * missing channel label, and logs each rejection. For example, a link with the http scheme is
     * rejected at the scheme check.
     */
    fun parseLink(link: String?): Uri? {
        if (link.isNullOrEmpty()) return null

        Logger.e("ROUTER") { "link = $link" }
        val uri = try {
            Uri.parse(link)
        } catch (e: Exception) {
            Logger.e("ROUTER") { "invalid link" }
            null
        }

        return when {
            uri == null -> null
            uri.scheme != "glow" -> {
                Logger.e("ROUTER") { "scheme = ${uri.scheme}, not match" }
                null
            }

            uri.getChannelLabel() == null -> {
                Logger.e("ROUTER") { "channel_label is null" }
                null
            }

            else -> uri
        }
    }
}
