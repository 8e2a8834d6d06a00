/*
 * Runs the block while holding the lock object's monitor, returning its result.
 */
package unnamed

// 内联函数实现同步锁
@InlineOnly
@Suppress("NOTHING_TO_INLINE")
private inline fun <R> synchronizedOn(lock: Any, block: () -> R): R {
    return synchronized(lock) {
        block()
    }
}
