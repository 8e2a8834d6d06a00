/*
 * A stateless singleton process state whose string form is Active.
 */
package unnamed

internal object ActiveState : ProcessState {
    override fun toString(): String = "Active"
}
