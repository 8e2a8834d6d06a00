package unnamed

/**
 * The name the share dialog and launcher use for [ShareType]: the same five constants, and
 * ShareLauncher passes a ShareSource straight to ShareImageGenerator, which takes a ShareType.
 */
typealias ShareSource = ShareType
