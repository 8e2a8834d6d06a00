/*
 * Pairs a nullability qualifier with a warnings-only flag that defaults to false.
 */
package unnamed

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: NullabilityQualifier,
    val isForWarningOnly: Boolean = false
)
