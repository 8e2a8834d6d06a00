package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One entry of a day-report card ([NoticeContent.links]): the memory, NPC or topic it names, shown
 * as a picture and a name; a tap opens [link] (an app deep link such as glow://memory?...).
 */
data class NoticeLink(
    /** Id of the memory, NPC or topic; also the entry's stable id in its row. */
    @SerializedName("id")
    val id: Long = 0L,
    /** Name shown under the picture. */
    @SerializedName("title")
    val title: String = "",
    /** Picture URL; empty when the entry has none. */
    @SerializedName("image")
    val image: String = "",
    /** Deep link opened on a tap; empty when the entry opens nothing. */
    @SerializedName("link")
    val link: String = ""
)
