package unnamed

// Only usable as an intrinsic; a direct call always throws.
@SinceKotlin("1.6")
@WasExperimentalApi(markerClass = [ExperimentalLibraryApi::class])
fun <T> createPlatformIntrinsic(): DurationSource =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
