// Stand-in for the app's backend (stubs/server): the memory statistics endpoints -- per NPC, the
// memories the user kept of the chat with it, and how many the user kept in all -- over
// MemoryState, in the shapes of the app's MemoryListResponse {npc_list: [NpcBaseBean],
// memory_statistics: [MemoryCountInfo], has_more} and CreatedCountResp {count}.
package glow.server

import com.google.gson.JsonArray

/** Registers the memory endpoints of [memories] with a [Router]. */
class MemoryEndpoints(
    private val memories: MemoryState,
    private val npcs: NpcState,
    private val npcJson: NpcEndpoints,
) {

    fun register(router: Router) {
        // MemoryListResponse; query page_num (from 0), page_size.
        router.get("/for_user/memory/get_statistics", auth = true) { call ->
            val stats = memories.statistics(call.userId).filter { npcs.npc(it.npcId) != null }
            val page = pageOf(stats, call.long("page_num"), call.long("page_size"))
            json {
                add("npc_list", JsonArray().apply {
                    page.items.forEach { s -> add(npcJson.npcBaseJson(npcs.npc(s.npcId)!!, call.userId)) }
                })
                add("memory_statistics", JsonArray().apply {
                    page.items.forEach { s ->
                        add(json {
                            addProperty("npc_id", s.npcId)
                            addProperty("creator_id", npcs.npc(s.npcId)?.ownerId ?: 0L)
                            add("memory_ids", JsonArray().apply { s.memoryIds.forEach { add(it) } })
                            addProperty("count", s.count)
                            addProperty("remaining_count", s.remaining)
                            addProperty("message_count", s.messageCount)
                        })
                    }
                })
                addProperty("has_more", page.hasMore)
            }
        }
        // CreatedCountResp {count}.
        router.get("/for_user/memory/get_created_count", auth = true) { call ->
            json { addProperty("count", memories.countBy(call.userId)) }
        }
    }
}
