/*
 * OkHttp response body that serves the supplied buffered source and length unchanged. The
 * content-type string is parsed on each call and gives null when it is absent or unparseable.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class SourceResponseBody(
    private val contentType: String?,
    private val contentLength: Long,
    private val bodySource: BufferedSource
) : ResponseBody() {
    override fun source(): BufferedSource = bodySource

    override fun contentLength(): Long = contentLength

    override fun contentType(): MediaType? = contentType?.toMediaTypeOrNull()
}
