package unnamed

// Base class for entities that have a name.
sealed class NamedEntity(val name: String)
