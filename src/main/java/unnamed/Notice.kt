package unnamed

import com.garsaren.glow.common.bean.message.Image
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.TopicMetaBean
import com.google.gson.annotations.SerializedName

/**
 * One message of the notice list, as /notice/get_notice_messages returns it inside
 * [PagingNoticeResp.notices]. [noticeType] is the server's type code; [NoticeUtils.getCardType]
 * turns it into the card the list shows. The optional parts are filled only for the card types
 * that use them (an NPC card has [npc], a topic-opinion card [topicMeta], a like card [memoryId]).
 */
data class Notice(
    /** Unique id of the notice; also used as the list item's stable id. */
    @SerializedName("notice_id")
    val noticeId: Long = 0L,
    /** Server type code, see [NoticeUtils.getCardType]. */
    @SerializedName("notice_type")
    val noticeType: Int = 0,
    @SerializedName("title")
    val title: String = "",
    /** Body text of the card. */
    @SerializedName("content")
    val content: String = "",
    /** Picture of an activity card, with its size; null when the card has none. */
    @SerializedName("image")
    val image: Image? = null,
    /** Deep link an activity card opens; null or empty when it opens nothing. */
    @SerializedName("link")
    val link: String? = null,
    /** When the notice was created, in milliseconds. */
    @SerializedName("create_time")
    val timestamp: Long = 0L,
    /** The NPC an NPC card is about. */
    @SerializedName("npc")
    val npc: NpcBean? = null,
    /** The topic a topic-opinion card is about. */
    @SerializedName("topic_meta")
    val topicMeta: TopicMetaBean? = null,
    /** The memory album a like card is about; 0 when none. */
    @SerializedName("memory_id")
    val memoryId: Long = 0L,
    /** Heading, line and entries of a day-report card; null for the other cards. */
    @SerializedName("link_content")
    val linkContent: NoticeContent? = null
)
