package unnamed

/**
 * Fixed places of list entries that are not data rows (such as the "create" entry), so a list
 * can put them before or after its data.
 */
object ItemOrder {
    /**
     * An entry with a fixed place: lower [order] values come first.
     */
    interface Ordered {
        /** Where the entry goes relative to other ordered entries; lower comes first. */
        val order: Int
    }
}
