package unnamed

import android.net.Uri

/*
 * The app's deep links look like glow://<host>?channel_label=<source>&npc_id=<id>...; these read
 * their query parameters. A missing or malformed parameter reads as null.
 */

/** Whether [link] is a deep link the router handles (see [RouterHelper.parseLink]). */
fun isValidLink(link: String): Boolean = RouterHelper.parseLink(link) != null

fun Uri.getChannelLabel(): String? = getQueryParameter("channel_label")

fun Uri.getPageType(): String? = getQueryParameter("page_type")

fun Uri.getUrl(): String? = getQueryParameter("url")

fun Uri.getTitle(): String? = getQueryParameter("title")

fun Uri.getTransparent(): Boolean? = getQueryParameter("transparent")?.toBooleanStrictOrNull()

fun Uri.getNpcIdFromUri(): Long? = longParam("npc_id")

fun Uri.getQuestId(): Long? = longParam("quest_id")

fun Uri.getQuestFrom(): Long? = longParam("quest_from")

fun Uri.getPushStrategyId(): Long? = longParam("push_strategy_id")

fun Uri.getNoticeType(): Long? = longParam("notice_type")

fun Uri.getMemoryId(): Long? = longParam("memory_id")

fun Uri.getTargetUid(): Long? = longParam("target_uid")

fun Uri.getNoticeId(): Long? = longParam("notice_id")

private fun Uri.longParam(name: String): Long? = getQueryParameter(name)?.toLongOrNull()
