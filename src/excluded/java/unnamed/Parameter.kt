/*
 * Describes one parameter: its kind, index, optional name, type, and vararg and optional flags.
 */
package unnamed

interface Parameter : AnnotationProvider {
    enum class Kind {
        INSTANCE,

        EXTENSION_RECEIVER,

        VALUE,
    }

    val type: DurationSource
    val isOptional: Boolean
    val isVararg: Boolean

    val name: String?
    val index: Int
    val kind: Kind
}
