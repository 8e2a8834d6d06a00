/*
 * Contract for types that expose a read-only description string.
 */
package unnamed

interface DescriptionProvider {
    val description: String
}
