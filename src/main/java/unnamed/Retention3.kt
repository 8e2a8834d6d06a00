/*
 * Lists three retention levels, in order: runtime, binary, source.
 */
package unnamed

enum class Retention3 {
    RUNTIME,
    BINARY,
    SOURCE
}
