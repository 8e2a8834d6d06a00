package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.conversation.ui.chat_list.ChatRecordParam
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * A read-only chat record: the messages of [ChatRecordParam] drawn with the conversation's
 * message rows (user and NPC texts and voices, images, questions, selectable and backup
 * replies), as the memory detail page shows a memory. Rows of other kinds (asides) are left out.
 * Its [ChatRecordViewModel] belongs to the parent fragment when there is one, so the parent
 * reads the same rows (e.g. to share them).
 */
class ChatRecordListFragment : Fragment() {

    companion object {
        private const val KEY_PARAM = "CHAT_RECORD_PARAM"

        /** A record of [param]'s messages. */
        fun newInstance(param: ChatRecordParam): ChatRecordListFragment = ChatRecordListFragment().apply {
            arguments = bundleOf(KEY_PARAM to param)
        }
    }

    private val param: ChatRecordParam by lazy {
        // Fragments built by newInstance always carry the param.
        requireArguments().getParcelable<ChatRecordParam>(KEY_PARAM)!!
    }

    private val viewModel: ChatRecordViewModel by viewModels(
        ownerProducer = { parentFragment ?: this },
        factoryProducer = { ChatRecordViewModelFactory(param) }
    )

    private val impressionManager by lazy { ImpressionManager(this) }

    /** The row types registered in [adapter]; rows of any other type are not shown. */
    private val shownTypes = mutableSetOf<Class<*>>()

    private val adapter: MultiTypeAdapter by lazy {
        val night = param.nightMode
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                UserMessageDelegate.ConversationMessageModel::class.java,
                UserMessageDelegate({ _, _ -> }, impressionManager = impressionManager, isNightMode = night, onExpand = {})
            )
            register(
                AiMessageDelegate.AiMessageModel::class.java,
                AiMessageDelegate(
                    { _ -> }, { _ -> emptyList() }, ::usableEmojis, ::handleEmojiClick, { _ -> },
                    { _, _ -> }, { _, _ -> }, { _ -> }, { _ -> },
                    // A tap on a reply (memory display) opens or closes its reaction panel.
                    onShowFunctionMenu = { model -> model.getLongPressState().value = model.getLongPressState().value != true },
                    impressionManager = impressionManager,
                    isNightMode = night
                )
            )
            register(AiMessageImageItemBinder.Item::class.java, AiMessageImageItemBinder(impressionManager, enableClick = false))
            register(QuestionMessageDelegate.QuestionMessageItem::class.java, QuestionMessageDelegate(impressionManager))
            register(SelectableAdapter.SelectableItem::class.java, SelectableAdapter(impressionManager, { _, _ -> }, night))
            register(AiBackupMessageAdapter.BackupMessageItem::class.java, AiBackupMessageAdapter(impressionManager, { _, _ -> }, isNightMode = night))
            shownTypes += listOf(
                UserMessageDelegate.ConversationMessageModel::class.java,
                AiMessageDelegate.AiMessageModel::class.java,
                AiMessageImageItemBinder.Item::class.java,
                QuestionMessageDelegate.QuestionMessageItem::class.java,
                SelectableAdapter.SelectableItem::class.java,
                AiBackupMessageAdapter.BackupMessageItem::class.java,
            )
        }
    }

    /** The configured reactions, as the panel offers them. */
    private val emojis by lazy {
        ConversationRepository.getReactionList().map { EmojiItem(it.id, it.title, it.description, it.type) }
    }

    /** The reactions the panel offers for a row: those the user has not highlighted on it. */
    private fun usableEmojis(group: EmojiGroup): List<EmojiItem> {
        val activeIds = group.emojiList.value.orEmpty().filter { it.highlight }.map { it.id }
        return emojis.filterNot { it.id in activeIds }
    }

    /**
     * A reaction picked in the panel ([isAdd]) is added to the row; a tap on a shown reaction
     * toggles the user's own. The row changes at once, and an [EmojiAction] tells the page (which
     * keeps it on the server) about the message.
     */
    private fun handleEmojiClick(isAdd: Boolean, group: EmojiGroup, emoji: EmojiItem) {
        val mid = (group as? Identifiable)?.id ?: return
        val current = group.emojiList.value.orEmpty()
        val old = current.firstOrNull { it.id == emoji.id }
        val add = isAdd || old?.highlight != true
        val count = (old?.count ?: 0L) + if (add) 1 else -1
        val changed = old?.copy(count = count, description = emojiName(old, count), highlight = add)
            ?: emoji.copy(count = 1, highlight = true)
        group.emojiList.value = when {
            old == null -> current + changed
            count <= 0L -> current - old
            // A new reaction of the user's own moves to the end.
            add -> current - old + changed
            else -> current.map { if (it === old) changed else it }
        }
        EventBusRegistry.getDefault().post(EmojiAction(mid, emoji.id, add))
    }

    /** A single reaction shows its name, more show their count. */
    private fun emojiName(emoji: EmojiItem, count: Long): String =
        if (count == 1L) emojis.firstOrNull { it.id == emoji.id }?.description ?: emoji.description else TimeFormatUtils.formatCount(count)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
            clipToPadding = false
            setPadding(0, param.paddingTop, 0, 0)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view as RecyclerView
        list.adapter = adapter
        impressionManager.setRecyclerView(list)
        viewModel.messageListData.observe(viewLifecycleOwner) { rows ->
            adapter.items = rows.orEmpty().filter { row -> shownTypes.any { it.isInstance(row) } }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }
}
