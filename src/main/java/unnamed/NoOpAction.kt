/*
 * Shared function object that does nothing when invoked; used as a default callback.
 */
package unnamed

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
