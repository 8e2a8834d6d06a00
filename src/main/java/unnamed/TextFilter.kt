package unnamed

/**
 * Checks on texts received from the server (such as generated picture addresses).
 */
object TextFilter {
    /** True when [text] is non-null and holds something besides whitespace. */
    @JvmStatic
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
