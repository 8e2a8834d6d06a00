/*
 * True only when loading and generation are false and the preview is playing; null gives false.
 */
package unnamed

object BooleanTriplePredicate : Function3<Boolean?, Boolean?, Boolean?, Boolean> {
    override fun invoke(
        loading: Boolean?,
        isDescGenerating: Boolean?,
        isPreviewPlaying: Boolean?
    ): Boolean {
        return loading == false && isDescGenerating == false && isPreviewPlaying == true
    }
}
