package unnamed

import androidx.fragment.app.FragmentManager

/**
 * The fallback share service when the share module is absent: no panel is shown, and content
 * shared as an image is reported as not made.
 */
@DefaultImpl(ShareService::class)
class SecondaryShareService : ShareService {
    override fun share(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        content: ConversationGenerator,
        listener: ShareResultListener
    ) {
        listener.onResult(false)
    }

    override fun share(fragmentManager: FragmentManager, eventParams: ShareEventParams, npc: ShareNpc) {}

    override fun show(fragmentManager: FragmentManager, eventParams: ShareEventParams) {}
}
