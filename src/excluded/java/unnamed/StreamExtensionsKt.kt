/*
 * Top-level Kotlin entry points that wrap files, streams, sockets, paths and crypto objects into
 * the library's RequestSink, StreamSource and Source types. Each function is a single expression
 * that forwards to another call, mostly on SourceFactory, so the real behaviour lives there and
 * these only add extension-call syntax. The @Throws annotations expose checked exceptions to Java
 * callers, because Kotlin does not declare them. The crypto wrappers pair a RequestSink or a
 * StreamSource with a Cipher, MessageDigest or Mac.
 */
package unnamed

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac

@Throws(FileNotFoundException::class)
fun fileSource(file: File): RequestSink = SourceFactory.fileSource(file)

fun resourceSource(loader: ClassLoader): Source = SourceFactory.resourceSource(loader)

/**
 * Fixes the JVM method name that Java callers see, so it stays blackhole whatever the Kotlin name
 * becomes.
 */
@JvmName(name = "blackhole")
fun blackhole(): RequestSink = blackholeSink()

fun RequestSink.buffer(): BufferedSink = this.toBufferedSink()

fun StreamSource.buffer(): BufferedStreamSource = this.toBufferedSource()

fun RequestSink.cipherSource(cipher: Cipher): CipherSource = SourceFactory.cipherSource(this, cipher)

fun StreamSource.cipherSink(cipher: Cipher): CipherSink = SourceFactory.cipherSink(this, cipher)

fun RequestSink.hashingSource(digest: MessageDigest): HashingSource = SourceFactory.hashingSource(this, digest)

fun RequestSink.hmacSource(mac: Mac): HashingSource = SourceFactory.hmacSource(this, mac)

fun StreamSource.hashingSink(digest: MessageDigest): HashingSink = SourceFactory.hashingSink(this, digest)

fun StreamSource.hmacSink(mac: Mac): HashingSink = SourceFactory.hmacSink(this, mac)

fun AssertionError.isAssertionError(): Boolean = SourceFactory.isAssertionError(this)

@Throws(IOException::class)
fun Source.withOptions(options: Options): Source = SourceFactory.withOptions(this, options)

@Throws(FileNotFoundException::class)
fun fileSourceLegacy(file: File): RequestSink = SourceFactory.fileSourceLegacy(file)

/**
 * Also generates a Java overload taking only the file, in which append is false.
 */
@JvmOverloads
@Throws(FileNotFoundException::class)
fun fileSourceAppend(file: File, append: Boolean = false): RequestSink = SourceFactory.fileSourceAppend(file, append)

fun OutputStream.outputStreamSink(): RequestSink = SourceFactory.outputStreamSink(this)

@Throws(IOException::class)
fun Socket.socketSink(): RequestSink = SourceFactory.socketSink(this)

/**
 * Tells the Animal Sniffer check to skip this function, whose java.nio.file types may be missing
 * from the checked JRE signature.
 */
@IgnoreJRERequirement
@Throws(IOException::class)
fun pathSink(path: Path, vararg options: OpenOption): RequestSink = SourceFactory.pathSink(path, *options)

@Throws(FileNotFoundException::class)
fun File.fileSink(): StreamSource = SourceFactory.fileSink(this)

fun InputStream.inputStreamSource(): StreamSource = SourceFactory.inputStreamSource(this)

@Throws(IOException::class)
fun Socket.socketSource(): StreamSource = SourceFactory.socketSource(this)

@IgnoreJRERequirement
@Throws(IOException::class)
fun pathSource(path: Path, vararg options: OpenOption): StreamSource = SourceFactory.pathSource(path, *options)

inline fun <T : Closeable, R> T.use(block: (T) -> R): R = useAndClose(block)
