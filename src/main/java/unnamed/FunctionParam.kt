package unnamed

/**
 * What the newbie guide's function panel should ask for at the current step (a date, a gender,
 * a name, tags ...); each kind of input is a subclass carrying its own settings.
 *
 * @param title the panel's title.
 * @param jumpBlockString the tip shown when the user tries to skip a step that cannot be skipped
 * yet; null when skipping is allowed.
 */
abstract class FunctionParam(
    open val title: String,
    open val jumpBlockString: String?
) {
    /**
     * True when a tap on the skip button is blocked and only shows [skipTips]: that is the case
     * exactly when there is a [jumpBlockString].
     */
    val isSkippable: Boolean
        get() = jumpBlockString != null

    /** The tip shown on a blocked skip tap; same as [jumpBlockString]. */
    val skipTips: String?
        get() = jumpBlockString
}
