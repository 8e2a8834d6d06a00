/*
 * Turns a reflected method into a signature string: name, parameter types in parentheses, return
 * type.
 */
package unnamed

import java.lang.reflect.Method

object MethodSignatures {
    @JvmStatic
    fun methodSignature(method: Method): String {
        return buildSignature(method)
    }

    private fun buildSignature(method: Method): String {
        // Parameter typeName results are joined with no separator between them.
        return method.name +
                method.parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")") { typeName(it) } +
                typeName(method.returnType)
    }
}
