package unnamed

/**
 * A list change where [size] older entries were put at the start of the list; its entity name
 * is always "insertEarlier".
 */
data class InsertEarlier(
    val size: Int
) : NamedEntity(
    name = "insertEarlier"
)
