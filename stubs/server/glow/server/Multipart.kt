// Stand-in for the app's backend (stubs/server): reads a multipart/form-data request body (the
// app's uploads) into the JSON object an endpoint handler gets: text parts as strings, file parts
// as their bytes in Base64 (with the file name under "<part>_filename").
package glow.server

import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets
import java.util.Base64

object Multipart {

    /** The parts of [bytes], a body of [contentType] "multipart/form-data; boundary=..." */
    fun parse(bytes: ByteArray, contentType: String): JsonObject {
        val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ')
        if (boundary.isEmpty()) throw ApiException(Status.INVALID_PARAM, "The multipart body has no boundary")
        val delimiter = "--$boundary".toByteArray(StandardCharsets.ISO_8859_1)
        val result = JsonObject()
        var start = indexOf(bytes, delimiter, 0)
        while (start >= 0) {
            val partStart = start + delimiter.size + 2 // past the delimiter and its CRLF
            val next = indexOf(bytes, delimiter, partStart)
            if (next < 0 || partStart > bytes.size) break
            val headerEnd = indexOf(bytes, "\r\n\r\n".toByteArray(), partStart)
            if (headerEnd in partStart until next) {
                val headers = String(bytes, partStart, headerEnd - partStart, StandardCharsets.UTF_8)
                val content = bytes.copyOfRange(headerEnd + 4, next - 2) // less the CRLF before the delimiter
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (name != null) {
                    if (fileName != null) {
                        result.addProperty(name, Base64.getEncoder().encodeToString(content))
                        result.addProperty("${name}_filename", fileName)
                    } else {
                        result.addProperty(name, String(content, StandardCharsets.UTF_8))
                    }
                }
            }
            start = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
