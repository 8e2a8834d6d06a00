package unnamed

import java.util.zip.Deflater

/**
 * When no Deflater is passed, each call creates a new one with default settings.
 */
fun RequestSink.asDeflaterSink(deflater: Deflater = Deflater()): DeflaterSink {
    return DeflaterSink(this, deflater)
}
