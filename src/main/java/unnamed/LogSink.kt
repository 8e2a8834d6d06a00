/*
 * Logging target with four levels, each taking a ReportConfig, a tag and a message.
 */
package unnamed

interface LogSink {
    fun verbose(config: ReportConfig, tag: String, msg: String)
    fun debug(config: ReportConfig, tag: String, msg: String)
    fun info(config: ReportConfig, tag: String, msg: String)
    fun warning(config: ReportConfig, tag: String, msg: String)
}
