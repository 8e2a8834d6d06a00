package unnamed

import java.io.IOException

/**
 * A request that has been prepared for execution.
 */
interface Call : Cloneable {
    /** Returns the request of this call. */
    fun request(): okhttp3.Request

    /** Returns the timeout of this call. */
    fun timeout(): okio.Timeout

    /**
     * Returns true if this call has been executed.
     */
    fun isExecuted(): Boolean

    /**
     * Returns true if this call was canceled by calling [cancel].
     */
    fun isCanceled(): Boolean

    /**
     * Creates a new call identical to this one.
     */
    fun cloneCall(): Call


    /**
     * Cancels the request, if possible.
     */
    fun cancel()

    /**
     * Executes the request and returns its result.
     */
    @Throws(IOException::class)
    fun execute(): okhttp3.Response
    /**
     * Returns nothing; the outcome reaches the caller only through completion, unlike execute.
     */
    fun enqueue(completion: Callback2)
    /**
     * A fun interface, so a factory can be written as a lambda.
     */
    fun interface Factory {
        /**
         * Returns a new [Call] for [request].
         */
        fun newCall(request: okhttp3.Request): Call
    }
}
