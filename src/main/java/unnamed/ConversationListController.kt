package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * The message list of the cover picker: an adapter for every message row type, whose selection
 * clicks toggle the row in the page's [CoverSelectViewModel], and the first-fill positioning at
 * the first selected message.
 */
internal class ConversationListController {

    /** Set by [attachFragment]; the lazy members below read it, so none may be used before. */
    private lateinit var fragment: ConversationCreateCoverFragment
    private val impressionManager by lazy { ImpressionManager(fragment) }

    @get:JvmName("lazyAdapter")
    private val adapter by lazy {
        SafeMultiTypeAdapter().also {
            it.setHasStableIds(true)
            it.register(
                UserMessageDelegate.ConversationMessageModel::class.java,
                UserMessageDelegate(
                    onSelectClick = { item, isSelected -> toggle(item, isSelected) },
                    impressionManager = impressionManager,
                    onExpand = { item -> item.getExpandedState().value = false }
                )
            )
            it.register(
                AiMessageDelegate.AiMessageModel::class.java,
                AiMessageDelegate(
                    onVoiceClick = { voice -> ToastHelper.play(voice.url) },
                    { emptyList() },
                    { emptyList() },
                    { _, _, _ -> },
                    { },
                    { _, _ -> },
                    onSelectClick = { item, isSelected -> toggle(item, isSelected) },
                    { },
                    onExpand = { item -> item.getExpandedState().value = false },
                    impressionManager = impressionManager,
                    showReaction = false,
                )
            )
            it.register(
                SelectableAdapter.SelectableItem::class.java,
                SelectableAdapter(
                    impressionManager = impressionManager,
                    onSelectClick = { item, isSelected -> toggle(item, isSelected) }
                )
            )
            it.register(
                AiBackupMessageAdapter.BackupMessageItem::class.java,
                AiBackupMessageAdapter(
                    impressionManager = impressionManager,
                    onSelectClick = { item, isSelected -> toggle(item, isSelected) }
                )
            )
            it.register(
                AiMessageImageItemBinder.Item::class.java,
                AiMessageImageItemBinder(impressionManager = impressionManager, enableClick = false)
            )
        }
    }

    /** A click on a selected row unselects it, on any other row selects it. */
    private fun toggle(item: SelectableItem, isSelected: Boolean) {
        fragment.viewModel.toggleItemSelection(item, !isSelected)
    }

    /** Binds the list to [fragment] and loads the messages that may become the cover. */
    fun attachFragment(fragment: ConversationCreateCoverFragment) {
        this.fragment = fragment
        impressionManager.setRecyclerView(fragment.viewBinding.recyclerView)
        fragment.viewModel.loadCoverMessages()
    }

    /** On the first fill, shows the first selected message; without one, the latest message. */
    fun getListLoadedCallback(): (List<Any>) -> Unit = { items ->
        val recyclerView = fragment.viewBinding.recyclerView
        val firstSelected = items.indexOfFirst { it is SelectableItem && it.getFlagLiveData().value == true }
        val target = if (firstSelected >= 0) firstSelected else items.lastIndex
        // The page layout gives the list a LinearLayoutManager.
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(target, 0)
    }

    fun getAdapter(): SafeMultiTypeAdapter = adapter
}
