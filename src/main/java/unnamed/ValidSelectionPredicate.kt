/*
 * True only when generation and preview playback are both false and isValidText accepts the
 * description text; null flags give false.
 */
package unnamed

object ValidSelectionPredicate : Function3<Boolean?, AvatarDescData?, Boolean?, Boolean> {
    override fun invoke(
        isDescGenerating: Boolean?,
        desc: AvatarDescData?,
        isPreviewPlaying: Boolean?,
    ): Boolean {
        return isDescGenerating == false && desc?.text.isValidText() && isPreviewPlaying == false
    }
}
