package unnamed

object AndroidEnvironment {

    /**
     * Evaluated once at object init; any failure to load the class counts as not Android.
     */
    private val IS_ANDROID =
        runCatching { Class.forName("android.os.Build") }.isSuccess

    /**
     * True when android.os.Build can be loaded at runtime.
     */
    val isAndroid: Boolean
        get() = IS_ANDROID
}
