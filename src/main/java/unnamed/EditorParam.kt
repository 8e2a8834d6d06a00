package unnamed

/**
 * The newbie guide's text input step (e.g. the user's name): [hint] is shown in the empty box and
 * at most [maxLength] characters are taken (0 or less: no limit).
 */
data class EditorParam(
    override val title: String,
    override val jumpBlockString: String? = null,
    val hint: String = "",
    val maxLength: Int = 0,
) : FunctionParam(title, jumpBlockString)
