/*
 * Kinds of class declaration, with objects and enum entries grouped by one flag.
 */
package unnamed

enum class ClassKind {
    CLASS,

    INTERFACE,

    ENUM_CLASS,

    ENUM_ENTRY,

    ANNOTATION_CLASS,

    OBJECT;

    val isObjectOrEntry: Boolean
        get() = this == OBJECT || this == ENUM_ENTRY
}
