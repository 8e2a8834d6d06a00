/*
 * Decides whether a selectable is toString, hashCode or equals as declared on java.lang.Object,
 * checking the name and parameter list.
 */
package unnamed

object SpecialMethodUtils {
    private fun hasObjectEqualsSignature(method: v54): Boolean {
        // Any failed step, whether a null from ld3.V4, a type that is not n54 or a classifier that
        // is not k54, makes the answer false.
        val type = ld3.V4(method.i())?.b() as? n54
            ?: return false

        val classifier = (type.a() as? k54)?.g()
            ?: return false

        return classifier.b() == "java.lang.Object"
    }

    private fun isObjectMethodSignature(method: v54): Boolean {
        val methodName = method.name.b()

        return when (methodName) {
            "toString", "hashCode" -> method.i().isEmpty()
            "equals" -> hasObjectEqualsSignature(method)
            else -> false
        }
    }

    fun isBuiltinObjectMethod(selectable: u54): Boolean {
        // Short-circuits, so the signature is only inspected after R().M() holds and the cast to
        // v54 succeeds.
        return selectable.R().M() && selectable is v54 && isObjectMethodSignature(
            selectable
        )
    }
}
