/*
 * Enum with two constants, SKIP and ERROR, for choosing how failures are handled.
 */
package unnamed

enum class ErrorPolicy {
    SKIP,
    ERROR
}
