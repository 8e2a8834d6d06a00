package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject

/**
 * Pages through one memory list ([type]: the home recommend list, an NPC's memories or the
 * user's own) and sends likes. Not thread-safe: one list view model uses it from one coroutine.
 */
class MemoryLoader(private val type: MemoryListType) {

    /** The page the last successful [loadPage] returned (from 0). */
    var page: Int = 0
        private set

    private var nextPage = 0

    /**
     * Loads the first page for a refresh mode (AUTO, DOWN, BUTTON) or the next one for
     * UP_LOAD_MORE; [npcId] selects the NPC for the Npc list. Null when the request failed.
     */
    @WorkerThread
    fun loadPage(mode: RefreshMode, npcId: Long): MemoryListResp? {
        val target = if (mode == RefreshMode.UP_LOAD_MORE) nextPage else 0
        val params = mutableMapOf<String, Any>(
            "list_type" to type.name.lowercase(),
            "page_num" to target,
            "page_size" to PAGE_SIZE,
            "refresh_type" to mode.alias,
        )
        if (type == MemoryListType.Npc) params["npc_id"] = npcId
        val resp = ApiClient.requestSync<MemoryListResp>(URL_LIST, params)
        if (resp != null && resp.baseResp.isCountZero()) {
            page = target
            nextPage = target + 1
        }
        return resp
    }

    /**
     * Likes ([like] true) or unlikes memory [memoryId] and posts a MemoryLikeEvent with the
     * outcome, so every list showing the card follows.
     */
    @WorkerThread
    fun updateLike(memoryId: Long, like: Boolean) {
        val body = JsonObject().apply {
            addProperty("memory_id", memoryId)
            addProperty("operate", if (like) 1 else 2)
        }
        val resp = ApiClient.requestJson<CommonResp>(URL_LIKE, body = body)
        EventBusRegistry.getDefault().post(MemoryLikeEvent(memoryId, like, resp?.baseResp.isCountZero()))
    }

    companion object {
        private const val URL_LIST = "/for_user/memory/list"
        private const val URL_LIKE = "/for_user/memory/ops/like"
        private const val PAGE_SIZE = 10
    }
}
