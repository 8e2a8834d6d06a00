/*
 * Lets an implementer supply an Android View, or null when none exists.
 */
package unnamed

import android.view.View

interface ViewProvider {
    fun getView(): View?
}
