package unnamed

import okio.ByteString
import okio.ByteString.Companion.decodeHex

/**
 * Constants of raw deflate streams as used by message compression.
 */
internal object DeflateConstants {
    /**
     * An empty stored deflate block (header byte 00, then LEN 0000 and NLEN ffff), which a sync
     * flush of a raw deflate stream emits at its end. Compressed messages are sent without its
     * last 4 bytes (00 00 ff ff).
     */
    val endBytes: ByteString = "000000ffff".decodeHex()
}
