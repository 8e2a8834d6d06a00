package unnamed

import android.content.Context

/**
 * Handlers receive a Context together with each ContextData.
 */
interface ContextDataListener {
    fun handle(context: Context, data: ContextData)
}
