/*
 * Holds a KotlinType and its parent node, and a null parent ends the chain.
 */
package unnamed

class TypeNode(
    val type: KotlinType,
    val parent: TypeNode?
)
