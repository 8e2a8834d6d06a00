package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Memory settings (remote key memory_settings). Every field has a default, so it can be built
 * without arguments.
 *
 * @param maxSelectMessageCount most chat messages that can be selected for one memory or long image
 * @param maxMemoryCount        most memories shown as the creation limit ("3/10")
 * @param guideThreshold        chat message count from which the memory guide is offered
 */
data class MemoryConfig(
    @SerializedName("max_select_message_count")
    val maxSelectMessageCount: Int = 20,
    @SerializedName("max_memory_count")
    val maxMemoryCount: Int = 10,
    @SerializedName("guide_threshold")
    private val guideThreshold: Int = 10
) {
    /**
     * Chat message count at or above which the memory guide may be shown.
     */
    fun guideThreshold(): Int = guideThreshold
}
