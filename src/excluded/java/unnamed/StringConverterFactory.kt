package unnamed

import java.lang.reflect.Type

/**
 * Supplies a converter only when the target type is String; every other type gets null.
 */
class StringConverterFactory : wv5.a() {

    private fun readString(body: te5): String {
        return body.L()
    }

    override fun d(type: Type, annotations: Array<Annotation?>, retrofit: jw5): wv5<te5, String>? {
        return if (type == String::class.java) wv5<te5, String> { body -> readString(body) } else null
    }

    /**
     * Never supplies a converter in this direction.
     */
    override fun c(type: Type, parameterAnnotations: Array<Annotation?>, methodAnnotations: Array<Annotation?>, retrofit: jw5): wv5<*, re5>? {
        return null
    }
}
