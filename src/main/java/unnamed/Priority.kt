/*
 * Four priority levels declared from lowest to highest, so their ordinals rise in the same order.
 */
package unnamed

enum class Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
