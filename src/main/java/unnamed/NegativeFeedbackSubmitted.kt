/*
 * Holds a message id and which of two sources, FROM_PRIMARY or FROM_SECONDARY, sent negative
 * feedback.
 */
package unnamed

data class NegativeFeedbackSubmitted(
    val messageId: String,
    val from: Int
) {
    companion object {
        const val FROM_PRIMARY = 0
        const val FROM_SECONDARY = 1
    }
}
