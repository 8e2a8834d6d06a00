/*
 * Declares an owner of descriptor members with finality, nesting, outer class and source, where
 * hidden and deprecated default to false.
 */
package unnamed

interface DescriptorOwner : DeclarationDescriptorBase {
    fun getMembers(): Collection<DescriptorMember>
    fun isFinal(): Boolean

    fun isNested(): Boolean

    val outerClass: ClassId?
    val source: JavaClassRequest?

    fun isHidden(): Boolean = false

    fun isDeprecated(): Boolean = false
}
