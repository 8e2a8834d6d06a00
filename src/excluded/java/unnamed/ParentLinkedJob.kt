/*
 * A completable job that links to an optional parent when it is built. Its handlesException is
 * true when any job up the parent chain handles exceptions. complete and completeExceptionally
 * both go through makeCompleting.
 */
package unnamed

internal open class ParentLinkedJob( parent: Job? ) : JobSupport(active = true), CompletableJob {
    init { initParentJobInternal(parent) }

    override val onCancelComplete: Boolean get() = true
    override val handlesException: Boolean get() = handlesExceptionFlag

    /**
     * This initializer runs after the init block has linked the parent, so parentHandle is already
     * set when computeRootFlag walks up the chain. With no parent, or no linked job, the flag is
     * false.
     */
    @Suppress("LeakingThis")
    private val handlesExceptionFlag = computeRootFlag()

    // 沿父 Job 链向上查找，任一父 Job 处理异常即返回 true
    private fun computeRootFlag(): Boolean {
        val parentNode =
            parentHandle as? ChildHandleNode
            ?: return false
        var parentJob =
            parentNode.job
            ?: return false
        while (true) {
            if (parentJob.handlesException) return true
            val nextNode =
                parentJob.parentHandle as? ChildHandleNode
                ?: return false
            parentJob = nextNode.job
                ?: return false
        }
    }


    override fun completeExceptionally(exception: Throwable): Boolean = makeCompleting(CompletedExceptionally(exception))
    override fun complete(): Boolean = makeCompleting(Unit)
}
