package unnamed

import android.content.Context

/**
 * Handlers receive a Context together with each PushResult.
 */
interface ContextDataListener {
    fun handle(context: Context, data: PushResult)
}
