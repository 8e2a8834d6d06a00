package unnamed

import androidx.fragment.app.FragmentManager

/**
 * The share panel, looked up through [ServiceLocator]; [ShareLauncher] is the implementation.
 * Every call shows the panel in the given fragment manager with the platforms that fit what is
 * shared; [eventParams] is reported with the share click event.
 */
interface ShareService {

    /**
     * Shares [content] rendered as an image. [listener] first gets
     * [CompletionCallback.onResult] with whether the image could be made (no panel is shown when
     * it could not), and later [CompletionCallback.onReset] when the share page resets.
     */
    fun share(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        content: ConversationGenerator,
        listener: ShareResultListener
    )

    /** Shares the link of [npc]'s profile page. */
    fun share(fragmentManager: FragmentManager, eventParams: ShareEventParams, npc: ShareNpc)

    /** Shares the app itself (invite friends) as a link. */
    fun show(fragmentManager: FragmentManager, eventParams: ShareEventParams)
}
