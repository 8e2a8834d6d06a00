package unnamed

/**
 * A list change where the list was emptied or replaced as a whole, so everything is rebound.
 * A single shared instance whose name is the string "clear".
 */
object ClearAction : NamedEntity("clear")
