package unnamed

import java.io.IOException
import java.util.LinkedHashMap

internal class RequestRecorder(
    private val config: RecordConfig
) {

    /**
     * Created on first use and limited to the 200 newest entries.
     */
    val records: LinkedHashMap<Long, RecordItem> by lazy {
        RecentRecordMap()
    }

    @Synchronized
    fun addRecord(recordItem: RecordItem) {
        // Keyed by milliseconds, so a second record in the same millisecond replaces the first.
        records[System.currentTimeMillis()] = recordItem
    }

    @Throws(IOException::class)
    fun recordResponse(response: Response<String>) {
        // When disabled, nothing is read from the response.
        if (config.isDisabled) {
            return
        }

        val shandyRequest = response.i().i0()
        val request = shandyRequest?.u0()
        val contentBuffer = Buffer()
        request?.f()?.r(contentBuffer)
        val content = contentBuffer.K0()

        val headers = request?.q()
        val headersMap = LinkedHashMap<String, String?>()
        // Holds every request header by name, before the common parameter keys are applied to the
        // builder.
        headers?.R()?.forEach { name ->
            headersMap[name] = headers.P(name)
        }
        // Empty when the request has no headers or the builder is null.
        val headersContent = if (headers != null) {
            val headersBuilder = headers.H()
            if (headersBuilder != null) {
                config.getCommonParams().keys.forEach {
                    headersBuilder.J(it)
                }
                headersBuilder.h()?.toString() ?: ""
            } else {
                ""
            }
        } else {
            ""
        }
        // The item's own timestamp is read apart from the map key, so the two can differ.
        addRecord(
            RecordItem(
                System.currentTimeMillis(),
                headersContent,
                headersMap.toJsonString(),
                response.b(),
                request?.k()?.o()?.toJsonString(),
                content,
                response.f().o().toJsonString(),
                response.a()?.toJsonString()
            )
        )
    }

    fun Any.toJsonString(): String = config.gson.toJson(this)
}
