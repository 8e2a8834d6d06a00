package unnamed

/**
 * The name the topic list repository uses for [TopicListResp], the parsed answer of the
 * `/for_user/topic/list*` endpoints (base_resp, page, has_more, topic_list).
 */
typealias TopicListResponse = TopicListResp
