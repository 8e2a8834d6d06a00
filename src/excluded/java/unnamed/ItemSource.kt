/*
 * Interface supplying all items, the selected items and a set of unique items.
 */
package unnamed

interface ItemSource {

    fun getItems(): List<SourceItem>

    fun getSelectedItems(): List<SourceItem>

    /**
     * Returns unique items
     */
    fun getUniqueItems(): Set<SourceItem>
}
