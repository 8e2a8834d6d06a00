/*
 * Wraps any okio Sink in a DeflaterSink, creating a default Deflater unless one is given.
 */
package unnamed

import java.util.zip.Deflater

fun okio.Sink.asDeflaterSink(deflater: Deflater = Deflater()): okio.DeflaterSink {
    return okio.DeflaterSink(this, deflater)
}
