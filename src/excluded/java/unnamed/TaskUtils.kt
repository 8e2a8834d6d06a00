/*
 * Thin helpers that run a task context through its P, read a submitted task's context, or do
 * nothing.
 */
package unnamed

internal fun runTask(taskContext: TaskContext) {
    taskContext.P()
}

internal fun getTaskContext(submittedTask: SubmittedTask): TaskContext {
    return submittedTask.taskContext
}

internal fun doNothing(submittedTask: SubmittedTask) {
}
