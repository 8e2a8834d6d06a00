package unnamed

/** How a splash ad on screen ended. */
enum class SplashAdEventType {
    Click,
    Skip,
    Timeout
}
