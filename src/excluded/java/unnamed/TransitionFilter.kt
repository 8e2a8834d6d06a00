/*
 * Single-method predicate over a pair of declaration descriptors; the nested AllowAll object
 * returns true for every pair.
 */
package unnamed

fun interface TransitionFilter {

    fun allow(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean

    object AllowAll : TransitionFilter {

        override fun allow(
            what: DeclarationDescriptor,
            from: DeclarationDescriptor
        ): Boolean {
            return true
        }
    }
}
