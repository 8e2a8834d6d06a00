/*
 * toString returns each constant's stored text rather than its enum name.
 */
package unnamed

enum class Direction(private val value: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString() = value
}
