/*
 * Open ClassCastException subclass whose message defaults to null when none is given.
 */
package unnamed

open class CastFailedException(message: String? = null):
        ClassCastException(message)
