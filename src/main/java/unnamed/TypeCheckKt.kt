/*
 * Reports whether this throwable handler is an instance of T.
 */
package unnamed

inline fun <reified T> ((Throwable) -> Unit).isThrowableFunction(): Boolean {
    return this is T
}
