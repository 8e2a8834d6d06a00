package unnamed

/**
 * One candidate reply offered by the replace-message dialog for an NPC message: the server's
 * message id [mid], its [text] and, for a voiced reply, its [voiceUri]. [isUserRewrite] marks a
 * candidate the user rewrote earlier (the server's user_rewrite_msgs).
 */
data class ChatMessage(
    val mid: String,
    val text: String,
    val voiceUri: String? = null,
    val isUserRewrite: Boolean = false
) {
    /** True when the candidate comes with a voice recording. */
    val isAudio: Boolean get() = !voiceUri.isNullOrEmpty()

    /**
     * True for a user-rewritten candidate: it replaces (deletes) the NPC's own wording, which the
     * dialog reports apart from the plain candidates.
     */
    fun isDeleted(): Boolean = isUserRewrite
}
