/*
 * Defines a listener for fragment results: a request key, a callback for the result bundle, and
 * two flags for whether results from the child or the parent Fragment are handled. The Factory
 * builds listeners from lambdas, so callers need not write a class. create turns a fixed key into
 * a lambda and hands off to createLazy, whose private implementation passes each interface call on
 * to the values it was built with.
 */
package unnamed

import android.os.Bundle

interface FragmentResultListener {
    /**
     * 响应子Fragment的结果
     */
    fun listenOnChild(): Boolean = false

    /**
     * 响应父Fragment的结果
     */
    fun listenOnParent(): Boolean = true

    /**
     * Identifies which result this listener receives.
     */
    fun requestKey(): String

    fun onResult(bundle: Bundle)

    companion object Factory {
        fun create(
            requestKey: String,
            listenOnChild: Boolean = false,
            listenOnParent: Boolean = true,
            result: (Bundle) -> Unit
        ): FragmentResultListener {
            // Wrapping the fixed key in a lambda lets both factory methods share the one
            // implementation.
            return createLazy({ requestKey }, listenOnChild, listenOnParent, result)
        }

        fun createLazy(
            requestKey: () -> String,
            listenOnChild: Boolean = false,
            listenOnParent: Boolean = true,
            result: (Bundle) -> Unit
        ): FragmentResultListener {
            return DefaultResultListener(requestKey, listenOnChild, listenOnParent, result)
        }

        private class DefaultResultListener(
            private val requestKey: () -> String,
            private val listenOnChild: Boolean,
            private val listenOnParent: Boolean,
            private val onResult: (Bundle) -> Unit
        ) : FragmentResultListener {
            override fun listenOnChild(): Boolean = listenOnChild
            override fun listenOnParent(): Boolean = listenOnParent
            /**
             * Calls the supplied lambda each time, so the key is worked out on each call, not once
             * at creation.
             */
            override fun requestKey(): String = requestKey.invoke()
            override fun onResult(bundle: Bundle) {
                onResult.invoke(bundle)
            }
        }
    }
}
