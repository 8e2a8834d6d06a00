package unnamed

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

@ServiceImpl(ShareDialogLauncher::class)
class ShareLauncher : ShareDialogLauncher {
    override fun showConversationDialog(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        conversationGenerator: ConversationGenerator,
        listener: ShareResultListener
    ) {
        val source = if (conversationGenerator.isLongConversation()) ShareSource.ConversationLong else ShareSource.ConversationScreenshot
        ShareImageGenerator(source).generate(conversationGenerator) { bitmap ->
            listener.onResult(bitmap != null)
            if (bitmap != null) {
                ShareDialogFragment.listener = WeakReference(listener)
                val npcBean = conversationGenerator.npc().toShareNpcBean()
                val channels = ShareDialogFragment.shareChannels(source)
                if (source == ShareSource.ConversationScreenshot && conversationGenerator.fitsInScreenshot()) {
                    channels.remove(ShareChannel.LongImage)
                }
                ShareDialogFragment.show(fragmentManager, source, eventParams, bitmap, npcBean, channels)
            }
        }
    }

    override fun showNpcDialog(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        npcBean: ShareNpc
    ) {
        val source = ShareSource.Npc
        ShareDialogFragment.show(
            fragmentManager, source, eventParams,
            npcBean = npcBean,
            channels = ShareDialogFragment.shareChannels(source)
        )
    }

    override fun showMemoryDialog(
        fragmentManager: FragmentManager,
        eventParams: ShareEventParams,
        memoryGenerator: AttributesProvider,
        listener: ShareResultListener
    ) {
        ShareImageGenerator(ShareSource.Memory).generate(memoryGenerator) { bitmap ->
            listener.onResult(bitmap != null)
            if (bitmap != null) {
                ShareDialogFragment.listener = WeakReference(listener)
                val source = ShareSource.Memory
                ShareDialogFragment.show(
                    fragmentManager, source, eventParams, bitmap,
                    memoryGenerator.npc().toShareNpcBean(),
                    ShareDialogFragment.shareChannels(source)
                )
            }
        }
    }

    override fun showGlowDialog(fragmentManager: FragmentManager, eventParams: ShareEventParams) {
        val source = ShareSource.Glow
        ShareDialogFragment.show(
            fragmentManager, source, eventParams,
            channels = ShareDialogFragment.shareChannels(source)
        )
    }
}
