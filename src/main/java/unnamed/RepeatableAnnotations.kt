/*
 * Finds an annotation class's repeatable container through reflection on
 * java.lang.annotation.Repeatable, looking up the class and its value method once and caching
 * them.
 */
package unnamed

import java.lang.reflect.Method

object RepeatableAnnotations {
    class RepeatableInfo(val repeatableClass: Class<out Annotation>?, val valueMethod: Method?)
    var cache: RepeatableInfo? = null

    private fun loadRepeatableInfo(): RepeatableInfo {
        val repeatableClass = try {
            @Suppress("UNCHECKED_CAST")
            Class.forName("java.lang.annotation.Repeatable") as Class<out Annotation>
        } catch (e: ClassNotFoundException) {
            // When Repeatable is absent the cached info holds nulls, so every later call returns
            // null.
            return RepeatableInfo(null, null)
        }
        val valueMethod = repeatableClass.getMethod("value")
        return RepeatableInfo(repeatableClass, valueMethod)
    }

    fun getRepeatableContainer(klass: Class<out Annotation>): Class<out Annotation>? {
        val cache = cache ?: synchronized(this) {
            cache ?: loadRepeatableInfo().also { cache = it }
        }

        // Returns null when klass carries no Repeatable annotation; otherwise value() yields the
        // container class.
        val repeatable = cache.repeatableClass?.let { klass.getAnnotation(it) } ?: return null
        @Suppress("UNCHECKED_CAST")
        return (cache.valueMethod ?: return null).invoke(repeatable) as Class<out Annotation>
    }
}
