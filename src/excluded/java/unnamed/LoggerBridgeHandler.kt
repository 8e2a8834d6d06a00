/*
 * Forwards each logging record's logger name, mapped level, message and throwable to LogBridge;
 * flush and close do nothing.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

object LoggerBridgeHandler : Handler() {
    override fun publish(record: LogRecord) {
        LogBridge.log(record.loggerName, levelOf(record), record.message, record.thrown)
    }

    override fun flush() {
    }

    override fun close() {
    }
}
