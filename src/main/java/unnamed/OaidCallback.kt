/*
 * Callback whose methods have empty defaults, so implementers override only what they need.
 */
package unnamed

interface OaidCallback {
    fun onOaidResult(oaid: String?) {
    }

    fun onOaidError() {
    }
}
