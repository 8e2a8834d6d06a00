/*
 * Declares selectWith, which pairs a select instance with a suspending block.
 */
package unnamed

interface SelectScope {
    @InternalApi
    public fun <R> selectWith(
        select: SelectInstance<in R>,
        block: suspend () -> R
    )
}
