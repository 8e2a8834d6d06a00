package unnamed

/** The ways the app may show a splash ad, by their server code. */
enum class AdSwitchType(val code: Int) {
    /** Shown when the app comes back from the background. */
    SWITCH(2)
}
