package unnamed

import com.google.gson.JsonObject

/**
 * Every call takes a nullable path and header maps and returns sv5 of a raw String body.
 */
interface RequestService {
    @dx5
    @gx5
    fun uploadFiles(
        @qx5 path: String?,
        @mx5 headers: Map<String, String>?,
        @jx5 files: Map<String, @JvmSuppressWildcards re5>,
        @ix5 vararg parts: le5.c,
    ): sv5<String>


    @ww5
    @gx5
    fun sendRequest(
        @qx5 path: String?,
        @mx5 headers: Map<String, String>?,
        @vw5 encodedFields: Map<String, String>?,
        @bx5 headerMap: Map<String, String>?,
    ): sv5<String>

    @xw5
    fun fetchHeaders(
        @qx5 path: String?,
        @mx5 headers: Map<String, String>?,
        @bx5 headerMap: Map<String, String>?,
    ): sv5<String>

    @gx5
    fun postJson(
        @qx5 path: String?,
        @mx5 headers: Map<String, String>?,
        @sw5 body: JsonObject?,
        @bx5 headerMap: Map<String, String>?,
    ): sv5<String>
}
