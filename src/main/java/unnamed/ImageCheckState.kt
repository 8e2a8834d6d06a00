/*
 * Exposes an image check's result pair and its loading and finished flags.
 */
package unnamed

interface ImageCheckState {
    val checkResult: Pair<Boolean, String>
    val isLoading: Boolean
    val isFinished: Boolean
}
