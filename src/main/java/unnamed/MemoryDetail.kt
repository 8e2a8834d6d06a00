/*
 * Immutable holder for one memory's display data; only topicName may be null, though
 * statisticsString is a mutable styled-text builder.
 */
package unnamed

import android.text.SpannableStringBuilder

import com.garsaren.glow.common.bean.message.Message

class MemoryDetail(
    val memoryId: Long,
    val messages: List<Message>,
    val memoryTitle: String,
    val memoryContent: String,
    val statisticsString: SpannableStringBuilder,
    val npcAvatar: String,
    val npcName: String,
    val authorName: String,
    val authorNameInTopBar: String,
    val topicName: String?,
)
