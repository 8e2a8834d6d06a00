/*
 * Replaces each character that is neither a Unicode letter nor a digit with an underscore, one for
 * one, so "a b-1" becomes "a_b_1".
 */
package unnamed

object NameSanitizer {
    private val NON_LETTER_PATTERN = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String): String {
        return name.replace(NON_LETTER_PATTERN, "_")
    }
}
