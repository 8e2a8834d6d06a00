@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(t: Throwable?) {
    if (this == null) return
    // With no earlier exception, a failure from close propagates unchanged.
    if (t == null) {
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            // The block's exception stays the one thrown; a close failure is attached to it as
            // suppressed instead of replacing it.
            Suppressor.addSuppressed(t, closeException)
        }
    }
}

/**
 * Runs [block] on this resource and closes it afterwards, whether or not an exception was thrown.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var e: Throwable? = null
    try {
        return block(this)
    } catch (thrown: Throwable) {
        e = thrown
        throw thrown
    } finally {
        this.closeFinally(e)
    }
}
