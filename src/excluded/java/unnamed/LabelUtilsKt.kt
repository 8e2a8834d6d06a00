/*
 * Exposes a nullable label on any oq3, read through I() on every access.
 */
package unnamed

inline val oq3<*>.label: String?
get() = I()
