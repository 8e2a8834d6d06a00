package unnamed

interface Channel2<E> : ElementSender<E>, ElementReceiver<E> {
    /**
     * 定义 Channel2 的常量
     */
    companion object ChannelDefaults {
        /**
         * Zero and negative values are mode markers, not sizes, so no real buffer capacity can use
         * them.
         */
        const val UNLIMITED = Int.MAX_VALUE
        const val RENDEZVOUS = 0
        const val CONFLATED = -1
        const val BUFFERED = -2
        const val OPTIONAL_CHANNEL = -3

        /**
         * Read once, when the companion initializes; the default buffer stays below UNLIMITED, so
         * it never means unlimited.
         */
        const val DEFAULT_BUFFER_PROPERTY_NAME = "kotlinx.coroutines.channels.defaultBuffer"

        /**
         * Buffer size taken from [DEFAULT_BUFFER_PROPERTY_NAME], with `64` as default
         * and `1..UNLIMITED - 1` as range.
         */
        val defaultBufferSize: Int =
            SystemProps.getInt(
                DEFAULT_BUFFER_PROPERTY_NAME,
                64,
                1,
                UNLIMITED - 1
            )
    }
}
