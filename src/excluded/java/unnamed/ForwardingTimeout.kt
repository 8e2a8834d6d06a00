/*
 * Wraps a Timeout and forwards every overridden call to the delegate unchanged, so a subclass can
 * override only the calls it needs to change. The delegate is mutable: withDelegate replaces it
 * and returns this wrapper so calls can be chained.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit

open class ForwardingTimeout(@get:JvmName("delegate") var delegate: Timeout) : Timeout() {

    inline fun withDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }

    /**
     * Calls that return a Timeout return the delegate's result, not this wrapper.
     */
    override fun deadlineNanoTime(deadlineNanoTime: Long): Timeout {
        return delegate.deadlineNanoTime(deadlineNanoTime)
    }

    override fun i(duration: Long, unit: TimeUnit): Timeout {
        return delegate.i(duration, unit)
    }

    override fun f(): Boolean {
        return delegate.f()
    }

    override fun d(): Long {
        return delegate.d()
    }

    override fun b(): Timeout {
        return delegate.b()
    }

    override fun j(): Long {
        return delegate.j()
    }

    override fun a(): Timeout {
        return delegate.a()
    }

    @Throws(IOException::class)
    override fun h() {
        delegate.h()
    }
}
