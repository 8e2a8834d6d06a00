/*
 * Reads typed values from a Uri's query string, and each returns null when its parameter is
 * absent.
 */
package unnamed

import android.net.Uri

val Uri.url: String?
    get() = getQueryParameter("url")

val Uri.title: String?
    get() = getQueryParameter("title")

/**
 * Only "true" in any letter case gives true, while "1" or "yes" give false.
 */
val Uri.transparent: Boolean?
    get() = getQueryParameter("transparent")?.toBoolean()

/**
 * Non-numeric or out-of-range text such as "12a" becomes null instead of throwing.
 */
val Uri.npcId: Long?
    get() = getQueryParameter("npc_id")?.toLongOrNull()

val Uri.memoryId: Long?
    get() = getQueryParameter("memory_id")?.toLongOrNull()

val Uri.questFrom: Int?
    get() = getQueryParameter("quest_from")?.toIntOrNull()

val Uri.questId: Long?
    get() = getQueryParameter("quest_id")?.toLongOrNull()

val Uri.pushStrategyId: Long?
    get() = getQueryParameter("push_strategy_id")?.toLongOrNull()

val Uri.targetUid: Long?
    get() = getQueryParameter("target_uid")?.toLongOrNull()

/**
 * Unlike url and title, an empty value such as channel_label= is turned into null.
 */
val Uri.channelLabel: String?
    get() = getQueryParameter("channel_label")?.ifEmpty { null }

val Uri.pageType: String?
    get() = getQueryParameter("page_type")?.ifEmpty { null }

val Uri.noticeId: Long?
    get() = getQueryParameter("notice_id")?.toLongOrNull()

val Uri.noticeType: Long?
    get() = getQueryParameter("notice_type")?.toLongOrNull()
