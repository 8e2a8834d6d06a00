package unnamed

/**
 * A task together with its submission time and [TaskContext].
 *
 */
internal abstract class SubmittedTask(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {
    /**
     * The no-argument form starts with submission time zero and a non-blocking context.
     */
    constructor() : this(0, TaskContexts.NonBlocking)
    val priority: Int get() = taskContext.priority
}
