/*
 * Gives any ItemCollection a size equal to its items count.
 */
package unnamed

val ItemCollection<*>.size: Int
    get() = items.size
