package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal const val SCHEDULER_PROPERTY = "kotlinx.coroutines.scheduler"

private const val SEPARATOR = " @"

// An empty value or "on" enables the scheduler, "off" disables it
private val schedulerEnabled: Boolean = when (val value = systemProp(SCHEDULER_PROPERTY)) {
    // An unset property counts as enabled, so the scheduler is on by default; any value other than
    // empty, "on" or "off" throws when this value is first initialized.
    null, "", "on" -> true
    "off" -> false
    else -> error("System property '$SCHEDULER_PROPERTY' has unrecognized value '$value'")
}

internal fun selectDefaultDispatcher(): CoroutineDispatcher =
    if (schedulerEnabled) Scheduler else GlobalDispatcher

/**
 * Coroutine name followed by its id, or null when debug mode is off or the context has no id.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun getCoroutineName(context: CoroutineContext): String? {
    if (!DEBUG_PROPERTY) return null
    val coroutineId = context[CoroutineId] ?: return null
    val coroutineName = context[CoroutineName]
    // With no CoroutineName and id 5 this gives "coroutine#5".
    return "${coroutineName?.name ?: "coroutine"}#${coroutineId.id}"
}

val isSchedulerEnabled: Boolean
    get() = schedulerEnabled

/**
 * Creates a context for coroutine builder functions like [CoroutineScope.launch] and [CoroutineScope.async].
 * In debug mode a fresh coroutine id is added; [Dispatchers.Default] is used when no interceptor is present.
 */
@ExperimentalApi
internal fun CoroutineScope.newCoroutineContext(
    context: CoroutineContext
): CoroutineContext {
    val combined = coroutineContext + context
    // Each call takes the next counter value, so coroutines created in debug mode get distinct,
    // increasing ids.
    val debug = if (DEBUG_PROPERTY) combined + CoroutineId(coroutineIdCounter.incrementAndGet()) else combined
    // The check runs on the combined context without the id. Dispatchers.Default is added only
    // when no interceptor is present and the combined context is not Default itself.
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        debug + Dispatchers.Default else debug
}

/**
 * Runs [block] with the thread context elements of [context] installed and restores them afterwards.
 */
inline fun <T> withCoroutineContext(context: CoroutineContext, countOrElement: Any?, block: () -> T): T {
    // oldState must be passed back to restoreThreadContext, and the finally block restores it even
    // when block throws.
    val oldState = updateThreadContext(context, countOrElement)
    try {
        return block()
    } finally {
        restoreThreadContext(context, oldState)
    }
}
