/*
 * Keeps Okio's older object-style factory names as thin forwarders to the top-level extension
 * functions that their ReplaceWith expressions name. Every member is deprecated at ERROR level, so
 * any Kotlin call to it fails to compile, and the IDE offers the replacement expression as the
 * rewrite. Each forwarder only calls the matching extension and returns its result, so return
 * types and thrown exceptions are those of the extension.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path

/**
 * Deprecated forwarders to the extension functions named in each replacement.
 */
@Deprecated("changed in Okio 2.x")
object DeprecatedOkioFacade {
    @Deprecated(
        "moved to extension function",
        ReplaceWith("file.appendingSink()", "okio.appendingSink"),
        DeprecationLevel.ERROR
    )
    @Throws(FileNotFoundException::class)
    fun fileAppendingSink(file: File) = file.appendingSink()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("blackholeSink()", "okio.blackholeSink"),
        DeprecationLevel.ERROR
    )
    // Qualified so the call does not resolve to this member.
    fun blackholeSink() = unnamed.blackholeSink()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("sink.buffer()", "okio.buffer"),
        DeprecationLevel.ERROR
    )
    /**
     * The return type is inferred from the extension, so it always matches what buffer() on a Sink
     * returns.
     */
    fun bufferSink(sink: Sink) = sink.buffer()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("source.buffer()", "okio.buffer"),
        DeprecationLevel.ERROR
    )
    /**
     * The Source overload of buffer() is selected by the argument's static type, not by this
     * function's name.
     */
    fun bufferSource(source: Source) = source.buffer()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("file.sink()", "okio.sink"),
        DeprecationLevel.ERROR
    )
    @Throws(FileNotFoundException::class)
    fun fileSink(file: File) = file.sink()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("outputStream.sink()", "okio.sink"),
        DeprecationLevel.ERROR
    )
    fun outputStreamSink(outputStream: OutputStream) = outputStream.sink()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("socket.sink()", "okio.sink"),
        DeprecationLevel.ERROR
    )
    /**
     * Opening a sink on a socket can fail with IOException, and declaring it keeps that exception
     * visible to Java callers.
     */
    @Throws(IOException::class)
    fun socketSink(socket: Socket) = socket.sink()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("path.sink(*options)", "okio.sink"),
        DeprecationLevel.ERROR
    )
    /**
     * The spread operator passes the options array through unchanged, so with no options the
     * extension receives an empty array.
     */
    @Throws(IOException::class)
    fun pathSink(path: Path, vararg options: OpenOption) = path.sink(*options)
    @Deprecated(
        "moved to extension function",
        ReplaceWith("file.source()", "okio.source"),
        DeprecationLevel.ERROR
    )
    @Throws(FileNotFoundException::class)
    fun fileSource(file: File) = file.source()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("inputStream.source()", "okio.source"),
        DeprecationLevel.ERROR
    )
    fun inputStreamSource(inputStream: InputStream) = inputStream.source()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("socket.source()", "okio.source"),
        DeprecationLevel.ERROR
    )
    @Throws(IOException::class)
    fun socketSource(socket: Socket) = socket.source()
    @Deprecated(
        "moved to extension function",
        ReplaceWith("path.source(*options)", "okio.source"),
        DeprecationLevel.ERROR
    )
    /**
     * The same spread applies here; pathSource(p) forwards zero options, and pathSource(p, READ)
     * forwards one.
     */
    @Throws(IOException::class)
    fun pathSource(path: Path, vararg options: OpenOption) = path.source(*options)
}
