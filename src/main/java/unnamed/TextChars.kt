package unnamed

/**
 * True for a character that counts as written text: a letter (any script, CJK included) or a
 * digit. Spaces, punctuation and symbols are not text.
 */
fun isTextChar(char: Char): Boolean = Character.isLetterOrDigit(char)
