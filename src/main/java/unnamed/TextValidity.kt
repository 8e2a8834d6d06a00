package unnamed

/** True when this text is present and has at least one non-whitespace character. */
fun String?.isValidText(): Boolean = !this.isNullOrBlank()
