/*
 * Derives a Java member's visibility and its final, static and abstract flags from its reflection
 * modifier bits, using java.lang.reflect.Modifier.
 */
package unnamed

import java.lang.reflect.Modifier

/**
 * @property modifiers The flags of the member. Use [Modifier] class to analyze it.
 */
interface JavaMember : JavaElement {
    val modifiers: Int

    override val visibility: Visibility2
        get() = when {
            Modifier.isPublic(modifiers) -> Visibilities.Public
            Modifier.isPrivate(modifiers) -> Visibilities.Private
            // Protected members are split by the static bit, so protected static and protected
            // instance members get different visibilities.
            Modifier.isProtected(modifiers) -> if (Modifier.isStatic(modifiers)) JavaVisibilities.ProtectedStaticVisibility else JavaVisibilities.ProtectedVisibility

            else -> JavaVisibilities.PackagePrivateVisibility
        }

    override val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)

    override val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)

    override val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)
}
