package unnamed

import java.io.IOException

/** A sink which forwards calls to another. Useful for subclassing.  */
abstract class ForwardingSink(
    /** The sink to which this instance is delegating.  */
    @get:JvmName("delegate") val delegate: fk5
) : fk5 {

    @Throws(IOException::class)
    override fun D(source: ui5, byteCount: Long) {
        delegate.D(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun U(): jk5 {
        return delegate.U()
    }

    /**
     * The JVM name keeps this method from clashing with the property getter. ERROR level makes
     * Kotlin callers fail to compile.
     */
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR
    )
    fun delegate(): fk5 = delegate

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // Shows the subclass name wrapped around the delegate's own text.
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
