/*
 * Lets an AsyncTimeout close a socket when the timeout fires and logs any failure to close it.
 * Timeouts are reported as SocketTimeoutException.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/**
 * Closes properly when a socket call times out.
 */
internal class TimeoutSocket(private val socket: Socket) : AsyncTimeout() {
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            SourceFactory.logger().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        } catch (e: AssertionError) {
            // An AssertionError is rethrown unless isAssertionError accepts it; an accepted one is
            // only logged.
            if (!isAssertionError(e)) throw e
            SourceFactory.logger().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        }
    }

    override fun newTimeoutException(cause: IOException?): IOException {
        val ioException = SocketTimeoutException("timeout")
        // With a null cause, the returned exception carries no cause.
        if (cause != null) {
            ioException.initCause(cause)
        }
        return ioException
    }
}
