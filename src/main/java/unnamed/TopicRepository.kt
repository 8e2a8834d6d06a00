package unnamed

import androidx.annotation.WorkerThread

/**
 * Creating and linking topics: checks whether the user may create one, creates a topic with the
 * first NPC's opinion, and links an NPC's opinion to an existing topic. Every call blocks on the
 * network and gives null when the request or its parsing fails.
 */
object TopicRepository {
    private const val URL_VALIDATE_CREATE = "/for_user/topic/check_if_create_topic_valid"
    private const val URL_CREATE = "/for_user/topic/create"
    private const val URL_LINK = "/for_user/topic/link_npc"

    /**
     * Whether the user may create a topic now: [TopicCreateValidateResp.createNpcNum] is false
     * while the user has no NPC of their own, [TopicCreateValidateResp.createTopicNum] false once
     * the topic quota is used up.
     */
    @WorkerThread
    fun validateCreate(): TopicCreateValidateResp? {
        return NetworkManager.requestSync<TopicCreateValidateResp>(
            URL_VALIDATE_CREATE,
            mapOf("user_id" to AccountManager.getUserInfo().userId)
        )
    }

    /**
     * Creates the topic [title] / [content] and links the NPC [npcGroupId] to it with its
     * [opinion] and the reference text [opinionRefer]. On success the response carries the new
     * topic's id and the quest its chat runs under.
     */
    @WorkerThread
    fun createTopic(
        title: String,
        content: String,
        npcGroupId: Long,
        opinion: String,
        opinionRefer: String
    ): LinkTopicResp? {
        return NetworkManager.requestJson<LinkTopicResp>(
            URL_CREATE,
            body = GsonProvider.toJsonObject(
                "title" to title,
                "desc" to content,
                "npc_id" to npcGroupId,
                "opinion" to opinion,
                "opinion_refer" to opinionRefer
            )
        )
    }

    /**
     * Links the NPC [npcGroupId] with its [opinion] and [opinionRefer] to the existing topic
     * [topicId]; on success the response carries the quest the NPC's chat on it runs under.
     */
    @WorkerThread
    fun linkTopic(topicId: Long, npcGroupId: Long, opinion: String, opinionRefer: String): LinkTopicResp? {
        return NetworkManager.requestJson<LinkTopicResp>(
            URL_LINK,
            body = GsonProvider.toJsonObject(
                "topic_id" to topicId,
                "npc_id" to npcGroupId,
                "opinion" to opinion,
                "opinion_refer" to opinionRefer
            )
        )
    }
}
