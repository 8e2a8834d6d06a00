package unnamed

/**
 * An empty body, usable only at Kotlin API version 1.6 or later.
 */
@SinceKotlin("1.6")
fun noOp() {
}
