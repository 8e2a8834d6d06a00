/*
 * Wraps Charset.forName, which throws for unknown or illegal names.
 */
package unnamed

import java.nio.charset.Charset

private inline fun charsetFor(charsetName: String): Charset {
    return Charset.forName(charsetName)
}
