package unnamed

// Markers available since 1.1, one of them since 1.4.
@SinceKotlin("1.1")
internal val markerOne: Unit
    get() {}

/** @suppress */
@SinceKotlin("1.4")
@OptIn(a93::class)
internal val markerTwo: Unit
    get() {}

/** @suppress */
@SinceKotlin("1.1")
internal val markerThree: Unit
    get() {}
