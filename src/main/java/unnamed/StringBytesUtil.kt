package unnamed

/**
 * String 转 ByteArray，使用 utf8 编解码格式。
 */
fun String.toUtf8Bytes(): ByteArray = this.toByteArray(Charsets.UTF_8)

/**
 * ByteArray 转 String，使用 utf8 编解码格式。
 */
fun ByteArray.fromUtf8Bytes(): String = String(this, Charsets.UTF_8)


/**
 * Runs block while holding lock's monitor and returns its result.
 */
inline fun <R> synchronizedRun(lock: Any, block: () -> R): R {
    return synchronized(lock) {
        block()
    }
}
