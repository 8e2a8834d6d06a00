/*
 * Tells source input apart from binary input by two constants.
 */
package unnamed

enum class SourceKind {
    SOURCE,
    BINARY
}
