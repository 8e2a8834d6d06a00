/*
 * Declares refresh, retry and dismiss hooks plus an onSelected extension on MemoryDetailFragment.
 */
package unnamed

interface ActionCallbacks {

    interface Callback {

        fun onRefresh()

        fun onRetry()

        fun onDismiss()

        fun MemoryDetailFragment.onSelected()
    }
}
