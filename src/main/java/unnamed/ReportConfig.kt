/*
 * Two reporting switches, stack traces and uploadToEM, both off by default.
 */
package unnamed

class ReportConfig(
    val stackTraceEnable: Boolean = false,
    val uploadToEM: Boolean = false
)
