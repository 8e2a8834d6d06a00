/*
 * A callback that, when invoked, marks the chat rewrite guide as shown.
 */
package unnamed

internal object DismissGuideAction : () -> Unit {
    override fun invoke() {
        GuideState.hasShownChatRewriteGuide = true
    }
}
