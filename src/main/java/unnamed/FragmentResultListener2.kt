package unnamed

import android.os.Bundle

/**
 * The callback runs with a BaseScreenFragment as its receiver.
 */
fun interface FragmentResultListener2 {
    /**
     * Called with the result set for [requestKey].
     *
     * @param requestKey The request key of the result.
     * @param params The result.
     */
    fun BaseScreenFragment.onResult(requestKey: String, params: Bundle)
}
