/*
 * Implements ShareService by showing ShareDialogFragment with the platforms for one of three share
 * sources. The conversation path first renders an image asynchronously, tells the listener whether
 * that worked, and shows the dialog only when a bitmap exists. The npc and Glow paths show the
 * dialog at once, without a bitmap or listener.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

@ServiceImpl(ShareService::class)
class ShareLauncher : ShareService {
    override fun share(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        conversationGenerator: ConversationGenerator,
        listener: ShareResultListener
    ) {
        val source = conversationGenerator.shareType
        ShareImageGenerator(source).generate(conversationGenerator, eventParams) { bitmap ->
            listener.onResult(bitmap != null)
            if (bitmap != null) {
                // The listener is handed over weakly so the dialog does not keep the caller's
                // listener reachable.
                ShareDialogFragment.setListener(WeakReference(listener))
                val npcBean = conversationGenerator.npc.toShareNpcBean()
                val channels = ShareDialogFragment.getPlatformsFor(source).toMutableList()
                // A screenshot whose conversation already fits one screen drops the long-image
                // option from the offered channels.
                if (source == ShareSource.ConversationScreenshot && conversationGenerator.fitsInScreenshot()) {
                    channels.remove(SharePlatform.LongImage)
                }
                ShareDialogFragment.show(fragmentManager, source, eventParams, bitmap, npcBean, channels)
            }
        }
    }

    override fun share(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        npcBean: ShareNpc
    ) {
        // The npc share needs no rendered image, so the dialog gets only the npc and its
        // platforms.
        val source = ShareSource.Npc
        ShareDialogFragment.show(
            fragmentManager, source, eventParams,
            shareNpc = npcBean,
            sharePlatforms = ShareDialogFragment.getPlatformsFor(source)
        )
    }

    override fun show(fragmentManager: FragmentManager, eventParams: ShareEventParams) {
        val source = ShareSource.Glow
        ShareDialogFragment.show(
            fragmentManager, source, eventParams,
            sharePlatforms = ShareDialogFragment.getPlatformsFor(source)
        )
    }
}
