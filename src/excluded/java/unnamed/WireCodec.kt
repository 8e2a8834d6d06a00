/*
 * Describes one HTTP exchange over a connection: writing the request headers, streaming a body
 * into a sink, flushing and finishing the request, reading the response headers, then the body
 * source, content length and trailers, with cancel to abort. Most steps may throw IOException.
 */
package unnamed

import java.io.IOException

interface WireCodec {

    fun getConnection(): HttpConnection

    @Throws(IOException::class)
    fun writeRequestHeaders(request: RequestDraft)

    @Throws(IOException::class)
    fun createRequestBody(request: RequestDraft, contentLength: Long): RequestSink

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): RequestData.Builder?



    @Throws(IOException::class)
    fun getContentLength(response: RequestData): Long


    @Throws(IOException::class)
    fun openResponseBodySource(response: RequestData): BodySource


    @Throws(IOException::class)
    fun getTrailers(): HeaderSet

    fun cancel()

    companion object {


        const val DEFAULT_LIMIT = 100
    }
}
