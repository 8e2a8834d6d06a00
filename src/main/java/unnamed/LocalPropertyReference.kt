/*
 * Calling getLocalPropertyReference always throws UnsupportedOperationException.
 */
package unnamed

fun getLocalPropertyReference(): Nothing = throwNotSupported()

private fun throwNotSupported(): Nothing {
  throw UnsupportedOperationException("Not supported for local property reference.")
}
