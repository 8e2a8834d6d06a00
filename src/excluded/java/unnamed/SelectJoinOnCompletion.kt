/*
 * Completion listener that starts the select clause's block once the watched job finishes, unless
 * the clause is already cancelled; invoke delegates to onCompletion.
 */
package unnamed

class SelectJoinOnCompletion<R>(
    job: BaseJob,
    private val selectClause: SelectHandle<R>,
    private val block: suspend () -> R
) : JobListenerNode<BaseJob>(job = job) {
    override fun onCompletion(cause: Throwable?) {
        if (!selectClause.isCancelled) block.startCoroutineCancellable(completion = selectClause.completion)
    }

    override fun invoke(cause: Throwable?) = onCompletion(cause)

    override fun toString(): String = "SelectJoinOnCompletion[$selectClause]"
}
