package unnamed

private val REHASH = Symbol("REHASH")

private val HASH_MAGIC = -0x61c88647
private val HASH_SHIFT = 16

private val NULL_VALUE = ValueHolder(null)
private val TRUE_VALUE = ValueHolder(true)

internal val rehash: Symbol get() = REHASH

/**
 * Null and true always come back as shared instances, so callers must not rely on getting a new
 * holder.
 */
internal fun wrapValue(value: Any?): ValueHolder = wrap(value)

/**
 * Its Nothing return type lets callers use it wherever a value is expected.
 */
internal fun throwNotImplemented(): Nothing = throw UnsupportedOperationException("not implemented")

// null and true share one holder each; any other value gets a new one.
private fun wrap(value: Any?): ValueHolder = when {
    value == null -> NULL_VALUE
    value == true -> TRUE_VALUE
    else -> ValueHolder(value)
}
