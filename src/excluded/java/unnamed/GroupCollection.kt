package unnamed

/**
 * extension of [unnamed.GroupList] that returns a group by its name.
 */
@SinceKotlin("1.2")
fun GroupList.getGroupByName(name: String): Group? =
    ((this as? ComponentRegistry) ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform."))[name]
