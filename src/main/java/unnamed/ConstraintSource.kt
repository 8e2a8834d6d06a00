/*
 * Three constants labelling where a constraint came from, in declared ordinal order.
 */
package unnamed

enum class ConstraintSource {
    FOR_SUBTYPING,

    FOR_INCORPORATION,

    FROM_EXPRESSION,
}
