/*
 * Supplies the label text size: 12 dp converted to pixels on each call.
 */
package unnamed

object TextSizeProvider : () -> Float {

    override fun invoke() = dpToPx(12f)
}
