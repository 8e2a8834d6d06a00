/*
 * Exposes an Android Context alongside an optional PreviewCallback presenter.
 */
package unnamed

import android.content.Context

interface ContextProvider {
    val presenter: PreviewCallback?
    val context: Context
}
