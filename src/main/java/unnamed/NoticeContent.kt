package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The body of a day-report card of the notice list (who liked your memories, which NPCs linked
 * with you, which topics got new opinions today): a heading, a line under it and the entries it
 * lists, each opening its own page. Sent in [Notice.linkContent]; a missing field keeps its default,
 * so a card always has text to show and a list (possibly empty) to iterate.
 */
data class NoticeContent(
    /** Heading of the card. */
    @SerializedName("title")
    val title: String = "",
    /** Line under the heading (for example "3 new today"). */
    @SerializedName("subtitle")
    val subtitle: String = "",
    /** The entries the card lists, in the order the server sends them. */
    @SerializedName("links")
    val links: List<NoticeLink> = emptyList()
)
