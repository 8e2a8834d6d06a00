/*
 * A cancellation exception that can carry the cancelled coroutine; a() returns a copy with the
 * same message and coroutine, chained to the original as its cause.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * A [CancellationException] that keeps a reference to the cancelled coroutine.
 */
@Suppress("DEPRECATION")
public class CoroutineCancellationException @JvmOverloads constructor(
    message: String,
    @JvmField internal val coroutine: lu4? = null
) : CancellationException(message), js4<CoroutineCancellationException> {

    override fun a(): CoroutineCancellationException? {
        // A null message becomes an empty string, because the constructor requires a non-null one.
        val copy = CoroutineCancellationException(message ?: "", coroutine)
        copy.initCause(this)
        return copy
    }
}
