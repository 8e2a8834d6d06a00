package unnamed

/**
 * An item of a list or pager that carries its own identity. Adapters use [id] as the stable id,
 * to match items across updates and to skip items that are already shown.
 */
interface Identifiable {
    /**
     * Identifies the item among the items of the same list; two items that stand for the same row
     * must give the same id.
     */
    val id: Long
}
