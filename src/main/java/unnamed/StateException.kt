/*
 * An IllegalStateException subtype that carries only an optional message.
 */
package unnamed

class StateException(message: String?): IllegalStateException(message) {
}
