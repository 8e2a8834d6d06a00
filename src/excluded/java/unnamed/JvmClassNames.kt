/*
 * Turns the relative class name's dots into dollar signs and prefixes h() plus a dot unless
 * h().d() holds.
 */
package unnamed

fun getJvmName(classId: ea4): String {
    return (classId.computeJvmName())
}

private fun ea4.computeJvmName(): String {
    val classNameWithDollars = relativeClassName.asString().replace('.', '$')
    return if (!h().d()) h().toString() + "." + classNameWithDollars else classNameWithDollars
}
