package unnamed

/** The name [ShareLauncher] was declared against; the service is [ShareService]. */
typealias ShareDialogLauncher = ShareService
