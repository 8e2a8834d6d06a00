/*
 * Builds a share link to the chat page for the current content, choosing a channel label from the
 * share type and appending extra event parameters.
 */
package unnamed

fun ShareProxyContent.buildShareNpcUrl(eventParams: Map<String, Any?> = emptyMap()): String {
    val baseUrl = NetworkManager.baseUrl
    val npcId = npc?.npcId
    val shareUserId = AccountManager.getUserInfo().userId
    val channelLabel = when (shareType) {
        ShareType.Npc -> "share_npc_profile"
        ShareType.Memory -> "share_memory_album_detail_img"
        ShareType.ConversationLong -> "share_memory_detail_img"
        ShareType.Glow -> "share_reco_friends"
        ShareType.ConversationScreenshot -> "share_chat_img"
    }
    // Trailing slashes are trimmed from the base URL, so a base ending in '/' gives no doubled
    // slash; a null npc writes npc_id=null.
    var result = "${baseUrl.trimEnd('/')}/chat?npc_id=$npcId&channel_label=$channelLabel&share_user_id=$shareUserId"
    // Each entry is appended as &key=value in the map's order, using the value's text form, so a
    // null value becomes null.
    eventParams.forEach {
        result += "&${it.key}=${it.value}"
    }
    return result
}
