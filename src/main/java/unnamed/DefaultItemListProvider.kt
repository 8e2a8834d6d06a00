/*
 * Factory that builds a new single-item list holding DefaultItem(1) on each call.
 */
package unnamed

class DefaultItemListProvider : Factory<List<DefaultItem>> {
    override fun create(): List<DefaultItem> {
        return listOf(DefaultItem(1))
    }
}
