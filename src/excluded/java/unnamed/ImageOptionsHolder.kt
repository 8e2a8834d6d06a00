/*
 * Builds three h94.b option objects once; the third is built from the second.
 */
package unnamed

object ImageOptionsHolder {

    val options: h94.b = h94.d.c()
    private val placeholderOptions: h94.b = h94.d.c()
    private val avatarOptions: h94.b = h94.d.b(placeholderOptions)
}
