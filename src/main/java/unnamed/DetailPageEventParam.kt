/*
 * Groups the fields for a detail page event; topicId defaults to null when it is not given.
 */
package unnamed

data class DetailPageEventParam(
    val eventPage: String,
    val tab: String,
    val entrance: String,
    val topicId: Long? = null
)
