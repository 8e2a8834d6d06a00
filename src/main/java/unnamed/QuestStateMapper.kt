/*
 * Converts a nullable quest state to an integer code and treats a missing state the same as free
 * talk.
 */
package unnamed

import com.garsaren.glow.conversation.api.QuestState

/**
 * 任务状态 mapper
 * 0 FREE_TALK 或空
 * 1 STORY
 */
fun questTypeToInt(questState: QuestState?): Int {
    return when (questState) {
        null, QuestState.FREE_TALK -> 0
        QuestState.STORY -> 1
    }
}
