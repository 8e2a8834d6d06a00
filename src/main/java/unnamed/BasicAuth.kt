/*
 * Builds an HTTP Basic authorization header value.
 */
package unnamed

import okio.ByteString.Companion.encode
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

object BasicAuth {

    @JvmStatic
    @JvmOverloads
    fun basic(username: String, password: String, charset: Charset = StandardCharsets.ISO_8859_1): String {
        val usernameAndPassword = "$username:$password"
        // Encodes "username:password" with charset, ISO-8859-1 by default, then Base64; for
        // example, a and b give "Basic YTpi".
        val encoded = usernameAndPassword.encode(charset).base64()
        return "Basic $encoded"
    }
}
