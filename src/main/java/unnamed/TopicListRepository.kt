/*
 * Fetches paged topic lists from three endpoints and keeps a hot-topic list both in memory and as
 * a JSON string in MMKV. Each fetch method builds a parameter map holding the user's uid, turns
 * every value into a String, calls api.fetchHeaders synchronously, records the response and then
 * parses the body with Gson. Any exception is printed and turned into a null result.
 * getHotTopicList fills the in-memory cache from MMKV on first use, while setCache writes to both
 * layers. buildPageState turns a response, or its absence, into a PageResult.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass

object TopicListRepository {
    private const val URL_TOPIC_LIST = "/for_user/topic/list"
    private const val URL_TOPIC_LIST_MINE = "/for_user/topic/list_mine"
    private const val URL_TOPIC_LIST_BY_NPC = "/for_user/topic/list_by_npc"

    /**
     * In-memory hot-topic list. While it stays null, every getHotTopicList call parses the MMKV
     * string again.
     */
    private var cache: TopicListResponse? = null

    // Backed by the default MMKV instance; only primitives and String can be stored
    @Suppress("UNCHECKED_CAST")
    private var hotTopicListStrCache: String by run<ReadWriteProperty<TopicListRepository, String>> {
        // The type is fixed to String::class, so the String branch is taken and yields a delegate
        // on key "hot_topic_list" with default "".
        val mmkv: MMKV = MMKV.defaultMMKV()
        val type: KClass<*> = String::class
        val default: Any = ""
        when (type) {
            Boolean::class -> MmkvProperty(Boolean::class, mmkv, "hot_topic_list", default as? Boolean)
            String::class -> MmkvProperty(String::class, mmkv, "hot_topic_list", "")
            Int::class -> MmkvProperty(Int::class, mmkv, "hot_topic_list", default as? Int)
            Long::class -> MmkvProperty(Long::class, mmkv, "hot_topic_list", default as? Long)
            Float::class -> MmkvProperty(Float::class, mmkv, "hot_topic_list", default as? Float)
            Double::class -> MmkvProperty(Double::class, mmkv, "hot_topic_list", default as? Double)
            else -> throw IllegalStateException("Type:${String::class.qualifiedName} not supported by MMKV")
        } as ReadWriteProperty<TopicListRepository, String>
    }

    fun getHotTopicList(): TopicListResponse? {
        if (cache == null) {
            cache = try {
                // A parse failure is caught and leaves cache null, so the next call tries the
                // stored string again instead of keeping a failed result.
                GsonProvider.gson.fromJson<TopicListResponse>(hotTopicListStrCache, HotTopicTypeToken().type)
            } catch (e: Exception) {
                null
            }
        }
        return cache
    }

    /**
     * Blocks on execute(), so it must not run on the main thread. Numeric params are stringified
     * below, e.g. page 2 is sent as "2".
     */
    @WorkerThread
    fun getTopicListPage(page: Int, direction: Int): TopicListResponse? {
        val network = NetworkManager
        val params: Map<String, Any>? = mapOf(
            "uid" to AccountManager.getUserInfo().userId,
            "page" to page,
            "direction" to direction
        )
        val headers = emptyMap<String, String>()
        var result: TopicListResponse? = null
        try {
            val api = network.api
            // fetchHeaders takes a String map, so each value is converted here: a Long uid becomes
            // its decimal text.
            val stringParams = params?.mapValues { it.value.toString() }
            val resp = api.fetchHeaders(URL_TOPIC_LIST, stringParams, headers).execute()
            val body = resp.body()
            // The response is recorded before parsing, so recordResponse sees it even when parsing
            // later throws.
            network.responseHandler.recordResponse(resp)
            // The body is returned as is when a String is requested, otherwise parsed as JSON
            result = if (TopicListResponse::class == String::class) {
                body as? TopicListResponse
            } else {
                // Malformed JSON throws and is caught below. A null body makes Gson return null
                // rather than throw.
                network.gson.fromJson<TopicListResponse>(body, TopicListTypeToken().type)
            }
        } catch (e: Exception) {
            // The error is swallowed, so callers get null for both network and parse failures and
            // cannot tell them apart.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Blocking call for the current user's topics. Values are already Strings here: size defaults
     * to "5" and needDetail is sent as "true" or "false".
     */
    @WorkerThread
    fun getMyTopicList(page: Int, size: Int = 5, needDetail: Boolean = true): TopicListResponse? {
        val network = NetworkManager
        val params: Map<String, Any>? = mapOf(
            "uid" to AccountManager.getUserInfo().userId.toString(),
            "page" to page.toString(),
            "size" to size.toString(),
            "need_detail" to needDetail.toString()
        )
        val headers = emptyMap<String, String>()
        var result: TopicListResponse? = null
        try {
            val api = network.api
            val stringParams = params?.mapValues { it.value.toString() }
            val resp = api.fetchHeaders(URL_TOPIC_LIST_MINE, stringParams, headers).execute()
            val body = resp.body()
            network.responseHandler.recordResponse(resp)
            result = if (TopicListResponse::class == String::class) {
                body as? TopicListResponse
            } else {
                network.gson.fromJson<TopicListResponse>(body, MineTopicTypeToken().type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @WorkerThread
    fun getNpcTopicList(npcId: Long, page: Int, lastTimeStamp: Long, lastTopicId: Long, size: Int = 5): TopicListResponse? {
        val network = NetworkManager
        val params: Map<String, Any>? = mapOf(
            "npc_id" to npcId,
            "uid" to AccountManager.getUserInfo().userId,
            "page" to page,
            "size" to size,
            "last_timestamp" to lastTimeStamp,
            "last_topic_id" to lastTopicId
        )
        val headers = emptyMap<String, String>()
        var result: TopicListResponse? = null
        try {
            val api = network.api
            val stringParams = params?.mapValues { it.value.toString() }
            val resp = api.fetchHeaders(URL_TOPIC_LIST_BY_NPC, stringParams, headers).execute()
            val body = resp.body()
            network.responseHandler.recordResponse(resp)
            result = if (TopicListResponse::class == String::class) {
                body as? TopicListResponse
            } else {
                network.gson.fromJson<TopicListResponse>(body, NpcTopicTypeToken().type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Passing null clears only the in-memory copy, and the old MMKV string stays. After a restart,
     * getHotTopicList would load that old list again. If serialisation fails, memory is updated
     * but MMKV keeps its previous value.
     */
    fun setCache(value: TopicListResponse?) {
        cache = value
        if (value != null) {
            try {
                value.toJson().let { hotTopicListStrCache = it }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null response gives success=false, hasMore=false and an empty list. success is true only
     * when the response is non-null and isCountZero() returns true.
     */
    fun TopicListResponse?.buildPageState(
        isCache: Boolean = false,
        page: Int = 0
    ): PageResult {
        // A non-null response whose baseResp is null gives success=false but still carries its own
        // hasMore and topicList.
        return PageResult(
            success = this != null && this.baseResp?.isCountZero() == true,
            hasMore = this?.hasMore ?: false,
            items = this?.topicList ?: emptyList(),
            isCache = isCache,
            page = page
        )
    }

    /**
     * Each subclass captures TopicListResponse as a Gson Type, and all four resolve to the same
     * type.
     */
    private class HotTopicTypeToken : TypeToken<TopicListResponse>()
    private class TopicListTypeToken : TypeToken<TopicListResponse>()
    private class MineTopicTypeToken : TypeToken<TopicListResponse>()
    private class NpcTopicTypeToken : TypeToken<TopicListResponse>()
}
