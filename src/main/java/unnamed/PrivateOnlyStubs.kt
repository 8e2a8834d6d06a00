/*
 * Both internal functions always throw UnsupportedOperationException through a private helper,
 * whatever value is passed; the argument is ignored.
 */
package unnamed

internal fun privateOnlyFunc1(value: Any?) {
    failPrivateOnlyFunc1(value)
}

internal fun privateOnlyFunc2(value: Any?) {
    failPrivateOnlyFunc2(value)
}

private fun failPrivateOnlyFunc1(value: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun failPrivateOnlyFunc2(value: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")
}
