/*
 * Declares how values of a non-null type are created, copied, parsed and serialized.
 */
package unnamed

internal interface ValueCodec<T : Any> {
    fun createEmpty(): T
    fun copyOf(value: T): T
    fun fromRawString(raw: String): T
    fun fromKind(kind: ValueKind): T
    fun serialize(value: T): String
    fun parseString(rawValue: String): T
}
