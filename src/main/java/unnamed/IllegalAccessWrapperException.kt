package unnamed

/**
 * A wrapper exception for [IllegalAccessException].
 */
@SinceKotlin("1.1") public class IllegalAccessWrapperException public constructor(cause: IllegalAccessException) : Exception(cause)
