/*
 * Enumerates three nullability qualifiers, including forced flexibility.
 */
package unnamed

enum class NullabilityQualifier {
    FORCE_FLEXIBILITY, NULLABLE, NOT_NULL
}
