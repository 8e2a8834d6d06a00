/*
 * Turns each Retrofit response into a RecordItem and stores it under its capture time in
 * milliseconds. The records go in a RecentRecordMap, which drops the oldest entries.
 * recordResponse gathers the request body, query parameters, URL, headers and response body,
 * serialising maps and body through config.gson.
 */
package unnamed

import okio.Buffer
import retrofit2.Response
import java.io.IOException
import java.util.LinkedHashMap

class RequestRecorder(
    private val config: NetworkConfig
) {

    /**
     * Typed as LinkedHashMap but built as RecentRecordMap, so old records are evicted.
     */
    val records: LinkedHashMap<Long, RecordItem> by lazy {
        RecentRecordMap()
    }

    @Synchronized
    fun addRecord(recordItem: RecordItem) {
        // Records added in the same millisecond share a key, so the later one replaces the
        // earlier.
        records[System.currentTimeMillis()] = recordItem
    }

    @Throws(IOException::class)
    fun recordResponse(response: Response<String>) {
        if (config.isDisabled) {
            return
        }

        val request = response.raw().request
        val contentBuffer = Buffer()
        // Without a request body the buffer stays empty.
        request.body?.writeTo(contentBuffer)
        val content = contentBuffer.readUtf8()

        // Here headers is the request URL; its query parameters, not HTTP headers, fill
        // headersMap.
        val headers = request.url
        val headersMap = LinkedHashMap<String, String?>()
        // Holds every query parameter of the sent URL by name, the common parameters included.
        headers.queryParameterNames.forEach { name ->
            headersMap[name] = headers.queryParameter(name)
        }
        // The sent URL with the common parameters taken out again.
        val headersContent = run {
            val headersBuilder = headers.newBuilder()
            config.getCommonParams().keys.forEach {
                headersBuilder.removeAllQueryParameters(it)
            }
            headersBuilder.build().toString()
        }
        addRecord(
            RecordItem(
                System.currentTimeMillis(),
                headersContent,
                headersMap.toJsonString(),
                response.code(),
                request.headers.toMultimap().toJsonString(),
                content,
                response.headers().toMultimap().toJsonString(),
                response.body()?.toJsonString()
            )
        )
    }

    fun Any.toJsonString(): String = config.gson.toJson(this)
}
