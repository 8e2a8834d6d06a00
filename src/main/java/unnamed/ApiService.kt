package unnamed

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every call takes a nullable path (relative to the base URL, or absolute), the query parameters
 * and the request headers, and returns a Call of the raw String body.
 */
interface ApiService {
    @Multipart
    @POST
    fun uploadFiles(
        @Url path: String?,
        @QueryMap params: Map<String, String>?,
        @PartMap files: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part vararg parts: MultipartBody.Part,
    ): Call<String>


    @FormUrlEncoded
    @POST
    fun sendRequest(
        @Url path: String?,
        @QueryMap params: Map<String, String>?,
        @FieldMap encodedFields: Map<String, String>?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>

    @GET
    fun fetchHeaders(
        @Url path: String?,
        @QueryMap params: Map<String, String>?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>

    @POST
    fun postJson(
        @Url path: String?,
        @QueryMap params: Map<String, String>?,
        @Body body: JsonObject?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>
}
