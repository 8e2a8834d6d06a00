/*
 * Queue entry pairing a polled value with a sender's continuation. F0 tries to claim the
 * continuation, C0 completes it with pr4.d, and E0 resumes it with the closed channel's exception.
 */
package unnamed

import kotlin.coroutines.resumeWithException

class SendElement(
        private val pollResult: Any?,
        @JvmField val continuation: nr4<Unit>
) : rx4() {
    override fun C0() { continuation.b0(pr4.d) }
    override fun D0(): Any? = pollResult
    override fun E0(closed: cx4<*>) { continuation.resumeWithException(closed.J0()) }
    override fun F0(otherOp: d15.d?): t15? {
        val token = continuation.d(Unit, otherOp?.c) ?: return null
        if (vs4.b() && token !== pr4.d) throw AssertionError() // the only other possible result
        otherOp?.d()
        return pr4.d
    }
    override fun toString(): String = "SendElement@${ws4.b(this)}(${D0()})"
}
