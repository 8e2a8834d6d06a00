/*
 * Gson-mapped memory count data; each property reads its snake_case JSON key, with zero or
 * empty-list defaults.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class MemoryCountInfo(
    @SerializedName("npc_id") val npcId: Long = 0,
    @SerializedName("creator_id") val ownerId: Long = 0,
    @SerializedName("memory_ids") val memoryIds: List<Long> = emptyList(),
    @SerializedName("count") val memoryCount: Int = 0,
    @SerializedName("remaining_count") val remainingCount: Int = 0,
    @SerializedName("message_count") val messageCount: Int = 0
)
