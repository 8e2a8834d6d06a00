package unnamed

import android.graphics.drawable.Drawable

/**
 * Content state after a failed load: the hosting screen shows its error dialog (see
 * DialogController) with [message], [icon] and, when there is something to retry, a refresh
 * button labelled [actionText] that runs [onRefresh]. Every field may be left out; a state built
 * without arguments only marks the failure.
 */
class ErrorDialogState(
    /**
     * Text that explains the failure; null or empty hides the message view.
     */
    val message: String? = null,
    /**
     * Picture shown above the message; null shows none.
     */
    val icon: Drawable? = null,
    /**
     * Label of the refresh button; null keeps the button's own label.
     */
    val actionText: String? = null,
    /**
     * What the refresh button does (typically loading again); null when there is nothing to
     * retry.
     */
    val onRefresh: (() -> Unit)? = null
) : ContentBase() {

    /**
     * Whether the dialog offers the refresh button: true exactly when [onRefresh] is set.
     */
    fun showRefreshButton(): Boolean = onRefresh != null
}
