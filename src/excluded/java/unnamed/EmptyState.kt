/*
 * A state node with no parent list that is either active or new.
 */
package unnamed

class EmptyState(override val isActive: Boolean) : ActiveStateNode {
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
    override val list: ParentHandle? get() = null
}
