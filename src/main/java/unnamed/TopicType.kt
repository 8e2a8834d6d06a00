package unnamed

/**
 * What the UGC topic page is opened to do. Passed in the page's argument bundle as a
 * Serializable, so renaming a constant breaks bundles saved under the old name.
 */
enum class TopicType {
    /** Create a new topic from scratch. */
    CreateTopic,

    /** Link an NPC to an existing topic (the topic is given, the NPC is picked). */
    LinkNpc,

    /** Link a topic to an existing NPC (the NPC is given, the topic is picked). */
    LinkTopic,

    /** Take part in an existing topic by adding an opinion. */
    ParticipateTopic,

    /** Both the NPC and the topic are given; only the link itself is made. */
    LinkNpcAndTopic;

    /**
     * The value reported as `edit_type` in topic analytics events: the constant's name in
     * snake_case, e.g. "create_topic" for [CreateTopic] and "link_npc_and_topic" for
     * [LinkNpcAndTopic].
     */
    fun toEditType(): String =
        name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
}
