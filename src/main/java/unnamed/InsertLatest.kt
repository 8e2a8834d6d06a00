/*
 * Data class holding a size and passing the fixed name insertLatest to NamedEntity.
 */
package unnamed

data class InsertLatest(
    val size: Int
): NamedEntity(
    name = "insertLatest"
)
