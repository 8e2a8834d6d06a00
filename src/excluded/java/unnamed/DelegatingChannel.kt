/*
 * Wraps a channel in an ar4 base and forwards sending, offering, closing and receiving calls to
 * _channel. Normal completion closes _channel. Cancellation cancels _channel with the converted
 * cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

public open class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    val _channel: rw4<E>,
    active: Boolean
) : ar4<Unit>(parentContext, active), mx4<E>, rw4<E> {

    override val channel: sx4<E>
        get() = this

    override fun m(): b35<E, sx4<E>> = _channel.m()

    override fun O(): Boolean = _channel.O()

    override suspend fun N(element: E) = _channel.N(element)

    override fun offer(element: E): Boolean = _channel.offer(element)

    override fun k(): Boolean = _channel.k()

    @au4
    override fun u(handler: (cause: Throwable?) -> Unit) =
        _channel.u(handler)

    /**
     * The channel's close result is returned unchanged, but start() always runs after the close
     * attempt.
     */
    override fun H(cause: Throwable?): Boolean {
        val result = _channel.H(cause)
        start()
        return result
    }

    override fun o1(value: Unit) {
        _channel.H()
    }

    /**
     * Converts cause once with d1, so _channel and a0 receive the same exception.
     */
    override fun d0(cause: Throwable) {
        val exception = cause.d1()
        _channel.b(exception)
        a0(exception)
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    final override fun a(cause: Throwable?): Boolean {
        // A null cause becomes a new mu4 built from P() and this; always reports true.
        d0(cause ?: mu4(this.P(), null, this))
        return true
    }

    final override fun b(cause: CancellationException?) {
        d0(cause ?: mu4(this.P(), null, this))
    }

    override val isActive: Boolean
        get() = super.isActive

    /**
     * A cause the channel does not take as its close reason, and that nobody handled, goes to
     * ns4.b with this context.
     */
    override fun n1(cause: Throwable, handled: Boolean) {
        val result = _channel.H(cause)
        if (!result && !handled) ns4.b(context, cause)
    }

    override fun s(): ox4<E> = _channel.s()
}
