/*
 * Declares how a select instance registers a clause, given a parameter and a block run on Q.
 */
package unnamed

internal interface SelectClauseRegistrar<in Param, out Q> {
                        @SelectClauseApi
    fun <R> registerSelectClause(select: SelectInstance<R>, param: Param, block: suspend Q.() -> R)
}
