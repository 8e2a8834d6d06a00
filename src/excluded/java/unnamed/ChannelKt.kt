package unnamed

/**
 * Creates a channel with the specified buffer capacity.
 *
 * @param capacity either a positive channel capacity or one of the special values 0, -1, -2 and [Int.MAX_VALUE].
 */
public fun <E> Channel2(
        capacity: Int = 0
): Channel2<E> =
        when (capacity) {
            // 0 is rendezvous, MAX_VALUE unlimited, -1 conflated, -2 default size; others size the
            // buffer.
            0 -> RendezvousChannel()
            Int.MAX_VALUE -> UnlimitedChannel()
            -1 -> ConflatedChannel()
            -2 -> BufferedChannel(Channel2.defaultBufferSize /* default */)
            else -> BufferedChannel(capacity)
        }
