/*
 * Maps every item, at any position, to the first registered type, index 0.
 */
package unnamed

class ConstantItemTypes<T> : com.drakeet.multitype.Linker<T> {
    override fun index(position: Int, item: T): Int = 0
}
