/*
 * Maps a capacity code to a broadcast channel, rejecting unlimited and zero capacities with
 * IllegalArgumentException.
 */
package unnamed

@ExperimentalApi
fun <E> createBroadcastChannel(capacity: Int): BroadcastChannel<E> =
        // -1: conflated, Int.MAX_VALUE: unlimited, 0: rendezvous, -2: buffered with the default capacity
        when (capacity) {
            -1 -> ConflatedBroadcastChannel()
            Int.MAX_VALUE -> throw IllegalArgumentException("Unsupported UNLIMITED capacity for BroadcastChannel")
            0 -> throw IllegalArgumentException("Unsupported 0 capacity for BroadcastChannel")
            -2 -> ArrayBroadcastChannel(Channel2.DEFAULTS.defaultCapacity)
            else -> ArrayBroadcastChannel(capacity)
        }
