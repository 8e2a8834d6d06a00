package unnamed

/**
 * The portrait the user settled on in the portrait step, with what produced it. Two values are
 * equal when all fields are, which the pages use to react only to a new choice.
 */
data class AvatarDescData(
    /** The picture to show and save: the cropped copy when cropping worked, else [source]. */
    val url: String?,
    /** The generated picture as the server returned it; empty or null when none was chosen. */
    val source: String?,
    /** The portrait description the picture was made from. */
    val text: String?,
    /** The crop or style data that goes with the picture, for tracking. */
    val styleData: String?,
    /** The generation task that made the picture, for tracking. */
    val taskId: String?,
    /** The batch of generated pictures it was picked from, for tracking. */
    val materialId: String?,
)
