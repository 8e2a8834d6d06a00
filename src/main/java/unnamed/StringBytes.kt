/*
 * Packs the chars of all the strings into one byte array.
 */
package unnamed

/** 拼接所有字符串，每个字符只保留低 8 位 */
internal fun Array<out String>.toBytes(): ByteArray {
    val bytes = ByteArray(sumOf { it.length })
    var offset = 0
    for (string in this) {
        for (char in string) {
            // Code 233 is stored as -23, and code 321 as 65.
            bytes[offset++] = char.code.toByte()
        }
    }
    return bytes
}
