package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 未读提醒
 */
data class UnreadNoticeCountMessage(
    @SerializedName("unread_notice_number")
    val unreadNoticeNumber: Int
) : HintMessage
