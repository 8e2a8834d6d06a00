/*
 * Names the four states a load can be in: ready, not ready, done, failed.
 */
package unnamed

enum class LoadState2 {
    Ready,
    NotReady,
    Done,
    Failed
}
