/*
 * Two style variants, each tied to a fixed integer styleId.
 */
package unnamed

enum class StyleVariant(val styleId: Int) {
    NEW(1), OLD(0)
}
