/*
 * Sealed base for main-thread dispatchers that exposes an immediate() variant and hands delay and
 * timeouts to the Delay defaults.
 */
package unnamed

sealed class MainDispatcher : CoroutineDispatcher(), Delay {
	abstract fun immediate() : MainDispatcher

	override suspend fun delay(time: Long) { super.delay(time); return }

	override fun invokeOnTimeout(timeMillis: Long, block: Runnable): DisposableHandle = super.invokeOnTimeout(timeMillis, block)
}
