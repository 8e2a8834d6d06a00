/*
 * Declares a step that is handed a Chain, whose request() it can read and whose proceed() yields a
 * RequestData; Chain also carries the call, the connection and the timeouts.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit

interface Interceptor {
    companion object {
        /**
         * Wraps a lambda whose receiver is the Chain, so the block can call request() and
         * proceed() directly.
         */
        fun create(block: Interceptor.Chain.() -> RequestData): Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): RequestData {
                return block.invoke(chain)
            }
        }
    }

    interface Chain {
        fun request(): RequestDraft
        @Throws(IOException::class)
        fun proceed(request: RequestDraft): RequestData
        fun connection(): Connection?
        fun call(): Call

        fun connectTimeoutMillis(): Int
        fun withConnectTimeout(timeout: Int, unit: TimeUnit): Chain
        fun readTimeoutMillis(): Int
        fun withReadTimeout(timeout: Int, unit: TimeUnit): Chain
        fun writeTimeoutMillis(): Int
        fun withWriteTimeout(timeout: Int, unit: TimeUnit): Chain
    }
    @Throws(IOException::class)
    fun intercept(chain: Chain): RequestData
}
