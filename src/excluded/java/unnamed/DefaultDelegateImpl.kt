package unnamed

// Every member falls back to the default implementations declared in the interface.
object DefaultDelegateImpl: TypeSystemContext
