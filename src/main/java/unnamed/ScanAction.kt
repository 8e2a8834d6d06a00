/*
 * Enum of two constants, SKIP and TERMINATE, with no fields or behaviour.
 */
package unnamed

enum class ScanAction {
    SKIP, TERMINATE
}
