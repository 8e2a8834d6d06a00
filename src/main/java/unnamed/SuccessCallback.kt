/*
 * Defines a callback that reports only a success flag.
 */
package unnamed

interface SuccessCallback {
    fun onResult(success: Boolean)
}
