/*
 * Index-based item lookup, with a separate check for whether an index holds an item.
 */
package unnamed

internal interface IndexedSource {
    fun getItem(index: Int): IndexedItem
    fun hasItem(index: Int): Boolean
}
