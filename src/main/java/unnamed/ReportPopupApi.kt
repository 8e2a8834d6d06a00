package unnamed

import android.view.View

/**
 * A small popup next to a card's "more" button that offers to report the card's content.
 */
interface ReportPopupApi {
    /**
     * Opens the popup under [anchor] for the topic [topicId] (null when the card has none), or
     * closes it when it is already open. [imprParams] are the card's event parameters; the
     * report click is logged with them.
     */
    fun show(topicId: Long?, imprParams: Map<String, Any?>, anchor: View)
}
