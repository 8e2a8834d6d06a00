/*
 * Copies a ThreadSource's values once at construction, next to a ug3 context; Java sees
 * observedStackTrace through lastObservedStackTrace().
 */
package unnamed

internal class ThreadSnapshot(source: ThreadSource, val context: ug3) {
    val cause = source.cause
    val timestamp = source.timestamp
    val stackTrace = source.stackTrace
    val name = source.name
    val thread = source.thread
    val ancestor = source.ancestor
    @get:JvmName("lastObservedStackTrace")
    val observedStackTrace = source.observedStackTrace
}
