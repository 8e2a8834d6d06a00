package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One entry of the local list of NPC chats the user has had (the "chat beans" source): which IM
 * account, and when the chat was last saved to the list, so the list can be ordered newest first.
 */
data class ChatItem(
    @SerializedName("im_account")
    val imAccount: String,
    @SerializedName("update_time")
    val updateTime: Long = System.currentTimeMillis()
)
