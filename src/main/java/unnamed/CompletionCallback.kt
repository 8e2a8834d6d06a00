/*
 * Both hooks default to no-ops, so implementers override only what they need.
 */
package unnamed

interface CompletionCallback {
    fun onResult(success: Boolean) {
    }

    fun onReset() {

    }
}
