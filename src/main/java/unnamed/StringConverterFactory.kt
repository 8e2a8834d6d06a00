/*
 * Retrofit converter factory that reads a response body into a String when the declared type is
 * exactly String; returning null for other types and all request bodies lets Retrofit try its
 * other factories.
 */
package unnamed

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class StringConverterFactory : Converter.Factory() {

    private fun readString(body: ResponseBody): String {
        return body.string()
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, String>? {
        return if (type == String::class.java) Converter<ResponseBody, String> { body -> readString(body) } else null
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return null
    }
}
