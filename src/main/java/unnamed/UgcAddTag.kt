package unnamed

/**
 * The "add label" chip. [enabled] is false once the label limit is reached; tapping it then only
 * tells the user so.
 */
data class UgcAddTag(val enabled: Boolean) : UgcTag()
