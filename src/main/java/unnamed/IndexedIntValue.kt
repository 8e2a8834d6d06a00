/*
 * Read-only pairing of an integer value with its index.
 */
package unnamed

interface IndexedIntValue {
    val index: Int
    val value: Int
}
