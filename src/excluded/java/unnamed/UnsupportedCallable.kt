/*
 * Implements qt3 as a placeholder callable: a void return type, an empty list from a(), null from
 * b(), and every call throws.
 */
package unnamed

import java.lang.reflect.Type

internal object UnsupportedCallable : qt3 {

    override val returnType: Type
        get() = Void.TYPE

    override fun a(): List<Type> {
        return emptyList()
    }

    override fun b(): Void? {
        return null
    }

    override fun call(args: Array<Any>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
}
