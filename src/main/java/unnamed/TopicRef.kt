/*
 * Holds a topic id together with its author's id.
 */
package unnamed

class TopicRef(
        val topicId: Long,                 val topicAuthorId: Long,        )
