package unnamed

// Markers available since 1.2.
@SinceKotlin("1.2")
internal fun noopFirst(): Unit {}

/**
 * Empty body; callers compiling against API versions below 1.2 cannot see it.
 */
@SinceKotlin("1.2")
internal fun noopSecond(): Unit {}
