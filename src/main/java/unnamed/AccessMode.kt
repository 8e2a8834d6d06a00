/*
 * Enumerates two access modes, read-only and mutable, with no further behavior.
 */
package unnamed

internal enum class AccessMode {

    READ_ONLY,
    MUTABLE
}
