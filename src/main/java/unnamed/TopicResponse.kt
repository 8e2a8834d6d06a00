package unnamed

/**
 * The name the linked-NPC topic repository uses for [TopicLinkedNpcResp], the parsed answer of
 * `/for_user/topic/list_linked_npc` (base_resp, link_npc_list, has_more).
 */
typealias TopicResponse = TopicLinkedNpcResp
