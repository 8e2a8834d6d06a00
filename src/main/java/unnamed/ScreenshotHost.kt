package unnamed

/**
 * A page that is told (through [UriHandler.handleUri]) when the user takes a screenshot while it
 * is resumed; implemented by forwarding to a [ScreenshotMonitor].
 */
interface ScreenshotHost {
    /** Starts watching for screenshots on every resume of the page, stopping on pause. Call once. */
    fun BaseScreenFragment.registerScreenshotDelegate()
}
