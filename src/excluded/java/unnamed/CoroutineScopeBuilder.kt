package unnamed

/**
 * Receiver for registering select clauses that produce a result of type [R].
 */
interface CoroutineScopeBuilder<in R> {

    /**
     * Registers a clause that carries no value.
     */
    fun handleWith(scope: SelectScope, block: suspend () -> R)

    /**
     * Registers a clause that takes a parameter, passing `null` for it.
     */
    fun <P, Q> processWithoutParam(clause: SelectClauseRegistrar<P?, Q>, block: suspend (Q) -> R) {
        // The clause takes a nullable parameter type P?, so null is always an accepted argument.
        // This lets it reuse processWithParam instead of needing a separate registration path.
        processWithParam(clause, null, block)
    }

    /**
     * Registers a clause with the given parameter.
     */
    fun <P, Q> processWithParam(clause: SelectClauseRegistrar<P, Q>, param: P, block: suspend (Q) -> R)

    /**
     * Registers a clause that delivers a value of type [Q].
     */
    fun <Q> collectFrom(source: SelectSource<Q>, block: suspend (Q) -> R)

    /**
     * Registers a clause bound to a timeout of [timeMillis] milliseconds.
     */
    @ExperimentalApi
    fun runAfterDelay(timeMillis: Long, block: suspend () -> R)
}
