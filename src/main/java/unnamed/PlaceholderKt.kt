/*
 * Declares top-level functions that take no arguments and do nothing, each visible only from the
 * Kotlin API version its @SinceKotlin names.
 */
package unnamed

/**
 * Code compiled against an API version below 1.6 cannot see this function.
 */
@SinceKotlin("1.6")
fun noOp() {
}

// Empty functions, each tagged with a Kotlin version.

@SinceKotlin("1.3")
fun firstKotlin13Marker() {}

/**
 * Hidden from code compiled against API versions below 1.1.
 */
@SinceKotlin("1.1")
fun firstKotlin11Marker() {}

@SinceKotlin("1.1")
fun secondKotlin11Marker() {}

@SinceKotlin("1.1")
fun thirdKotlin11Marker() {}

@SinceKotlin("1.3")
fun secondKotlin13Marker() {}

@SinceKotlin("1.1")
fun fourthKotlin11Marker() {}

@SinceKotlin("1.1")
fun fifthKotlin11Marker() {}

@SinceKotlin("1.1")
fun sixthKotlin11Marker() {}

@SinceKotlin("1.1")
fun seventhKotlin11Marker() {}

@SinceKotlin("1.1")
fun eighthKotlin11Marker() {}

@SinceKotlin("1.1")
fun ninthKotlin11Marker() {}

@SinceKotlin("1.1")
fun tenthKotlin11Marker() {}

@SinceKotlin("1.1")
fun eleventhKotlin11Marker() {}

@SinceKotlin("1.1")
fun twelfthKotlin11Marker() {}

@SinceKotlin("1.1")
fun thirteenthKotlin11Marker() {}
