package unnamed

import java.io.Closeable

fun RequestSink.toBufferedSink(): BufferedSink {
    return RealBufferedSink(this)
}

fun StreamSource.toBufferedSource(): BufferedSource {
    return RealBufferedSource(this)
}

@JvmName("blackhole")
fun blackhole(): RequestSink {
    return DiscardSink()
}

/**
 * Runs [block] on this resource and closes it afterwards, keeping a close failure
 * as a suppressed exception of the block's failure.
 */
fun <T : Closeable?, R> T.use(block: (T) -> R): R {
    // The block's failure is kept so close still runs. A close failure alone is rethrown.
    var thrown: Throwable? = null
    val result: R? = try {
        block(this)
    } catch (t: Throwable) {
        thrown = t
        null
    }
    // A null resource is not closed.
    if (this != null) {
        try {
            close()
        } catch (t: Throwable) {
            if (thrown == null) {
                thrown = t
            } else {
                thrown.addSuppressed(t)
            }
        }
    }
    if (thrown != null) {
        throw thrown
    }
    return result as R
}
