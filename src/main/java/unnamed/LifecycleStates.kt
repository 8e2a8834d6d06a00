/*
 * Compile-time string names for the created, running and suspended states.
 */
package unnamed

internal object LifecycleStates {
    const val CREATED_STATE = "CREATED"
    const val RUNNING_STATE = "RUNNING"
    const val SUSPENDED_STATE = "SUSPENDED"
}
