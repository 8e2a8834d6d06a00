/*
 * Lockable implementation whose lock and unlock calls do nothing at all.
 */
package unnamed

object NoOpLock : Lockable {
    override fun lock() {
    }

    override fun unlock() {
    }
}
