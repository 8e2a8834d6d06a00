package unnamed

/**
 * The form the NPC portrait page sends for audit (see UgcNpcAvatarViewModel.onConfirmClick):
 * [name] is the portrait description text, [remark] the reference picture's address,
 * [description] the address of the portrait the NPC will have, and [avatarUrl] the portrait on
 * show (confirming needs it to be a valid address). Null means not given.
 */
data class UgcState(
    val name: String? = null,
    val remark: String? = null,
    val description: String? = null,
    val avatarUrl: String? = null,
)
