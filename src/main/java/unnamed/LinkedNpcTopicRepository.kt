/*
 * Fetches the NPCs linked to a topic from a paged HTTP endpoint and keeps an optional per-topic
 * cache of successful responses. fetchTopic builds the query, runs the call on the calling thread,
 * records the raw response and parses the body with Gson; any exception is printed and yields
 * null. A response is cached only when the caller passes cache = true and its base status reports
 * success; getCached reads an entry, while takeCached and evict remove one.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

object LinkedNpcTopicRepository {
    const val DEFAULT_SIZE = 5
    private const val listLinkedNpcPath = "/for_user/topic/list_linked_npc"
    class TopicTypeToken : TypeToken<TopicResponse>()

    // 按话题 ID 缓存的响应
    private var cache = ConcurrentHashMap<Long, TopicResponse>()

    // 获取缓存（未命中则返回 null）
    fun getCached(topicId: Long): TopicResponse? {
        return cache[topicId]
    }

    // 取出并移除缓存
    fun takeCached(topicId: Long): TopicResponse? {
        // Returns the removed entry, or null when nothing was cached.
        return cache.remove(topicId)
    }

    // 判断是否还有更多数据
    fun TopicResponse.hasMore(): Boolean = hasMore

    // 请求话题关联的 NPC 列表；cache 为 true 且响应有效时写入缓存
    fun fetchTopic(
        topicId: Long,
        npcId: Long? = null,
        page: Int = 0,
        size: Int = DEFAULT_SIZE,
        lastTimestamp: Long = 0L,
        lastNpcId: Long = 0L,
        cache: Boolean = false
    ): TopicResponse? {
        // Every value is turned into a string before the call; uid comes from the current
        // account's user info.
        val params: MutableMap<String, Any> = mutableMapOf(
            "topic_id" to topicId,
            "uid" to AccountManager.getUserInfo().userId,
            "page" to page,
            "size" to size,
            "last_timestamp" to lastTimestamp,
            "last_npc_id" to lastNpcId,
        )

        // 仅当 npcId > 0 时携带 npc_id
        npcId?.takeIf { it > 0L }?.let { params["npc_id"] = it }

        val headers = emptyMap<String, String>()
        val response: TopicResponse? = try {
            val query = params.mapValues { it.value.toString() }
            val resp = NetworkManager.api.fetchHeaders(listLinkedNpcPath, query, headers).execute()
            val body = resp.body()
            NetworkManager.responseHandler.recordResponse(resp)
            NetworkManager.gson.fromJson<TopicResponse>(body, TopicTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (response != null) {
            val status = response.baseResp
            // A response with no baseResp is still returned but never cached, and a later cached
            // fetch for the same topic replaces the earlier entry.
            if (status != null && status.isSuccess() && cache) {
                this.cache[topicId] = response
            }
        }
        return response
    }

    // 清除指定话题的缓存
    fun evict(topicId: Long): Boolean {
        // Returns true only if an entry was present.
        return cache.remove(topicId) != null
    }
}
