/*
 * Backs a multi-select cover page. loadCoverMessages turns the param's messages into UI items,
 * marks the preselected ones, publishes the list in coverResult and seeds selectIds. After that,
 * toggleItemSelection and clearSelection keep each item's flag LiveData in step with selectIds.
 * hasSelection is derived from selectIds, and selection is capped at maxSelectCount.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverParam
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcBean

class CoverSelectViewModel(val coverParam: MessagesToCoverParam) : BaseViewModel() {
    /**
     * Hands the constructor param to the new view model; the cast is unchecked because it returns
     * CoverSelectViewModel whatever class is requested.
     */
    class CoverSelectViewModelFactory(private val param: MessagesToCoverParam) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CoverSelectViewModel(param) as T
        }
    }

    /**
     * Example: with five ids already selected, a sixth select shows the tip toast and leaves both
     * the item flag and the set unchanged.
     */
    private val maxSelectCount = 5
    val selectIds = MutableLiveData<MutableSet<String>>()
    val coverResult = MutableLiveData<ConversationListState>()

    // 是否有选中的消息
    val hasSelection: LiveData<Boolean> = selectIds.map(HasSelectionFunction()::apply)

    fun toggleItemSelection(item: SelectableItem, toSelect: Boolean) {
        // The current set is changed in place and then reassigned at the end, so a null value
        // starts a fresh set.
        val newSelect = selectIds.value ?: mutableSetOf()
        if (toSelect) {
            // 选中
            if (newSelect.size == maxSelectCount) {
                // This only blocks at exactly the cap, so a set already above five from
                // loadCoverMessages could still grow.
                MainThreadRunner.toast(
                    MainThreadRunner.getString(
                        R.string.max_multi_select_tip,
                        maxSelectCount
                    )
                )
            } else {
                item.getFlagLiveData().value = true
                newSelect.add(item.message.id)
            }
        } else {
            // 取消选中
            item.getFlagLiveData().value = false
            // Removing an id that is not in the set does nothing to the set, but the flag is still
            // forced to false.
            newSelect.remove(item.message.id)
        }
        // Reassigning the same instance still notifies observers, so hasSelection recomputes after
        // every toggle.
        selectIds.value = newSelect
    }

    fun clearSelection() {
        // Returns without change if nothing is selected or no list has been loaded yet.
        val selectSet = selectIds.value ?: return
        val list = coverResult.value?.items?.filterIsInstance<SelectableItem>() ?: return
        selectSet.forEach { selectId ->
            list.firstOrNull { it.message.id == selectId }?.let { item ->
                item.getFlagLiveData().value = false
            }
        }
        // A new empty set replaces the old one rather than clearing it in place.
        selectIds.value = LinkedHashSet()
    }

    /**
     * The account user id is read only when the first non-received message needs a sender.
     */
    private val defaultSenderId by lazy(DefaultSenderIdSupplier)

    private fun newNpcHolder(): CoverNpcHolder {
        return CoverNpcHolder()
    }

    fun loadCoverMessages() {
        //选中的消息 id
        val hasSelectIds = coverParam.selectedMessageIds.toSet()
        //convert to ui message items
        val uiMessageItems = coverParam.messages.mapNotNull { message ->
            val sender = when (message.direct) {
                MessageDirection.RECEIVED -> Sender(
                    coverParam.npcBean.displayName,
                    coverParam.npcBean.getPortrait()
                )
                else -> Sender(defaultSenderId)
            }
            // Non-empty voice URIs are preloaded while mapping, before the list is published.
            message.getBody().voiceUri?.takeIf {
                it.isNotEmpty()
            }?.let {
                PreloadManager.preload(it)
            }

            message.toUIMessageItem(
                eventParam = newNpcHolder(),
                receivedMode = ChatMode2.MULTI_SELECT,
                position = Position("memory_create_cover_page"),
                sender = sender
            )
        }.ifEmpty { null }?.also {
            // If mapping produced no items, this block is skipped and coverResult and selectIds
            // keep their previous values.
            for (item in it) {
                // Only SelectableItem entries whose id was preselected get their flag set to true.
                if (item is SelectableItem && hasSelectIds.contains(item.message.id)) {
                    //init selected state
                    item.getFlagLiveData().value = true
                }
            }

            coverResult.value = ConversationListState(RefreshAction, it)

            // Seeded after coverResult is set, straight from the param ids.
            selectIds.value = hasSelectIds.toMutableSet()
        }
    }

    class HasSelectionFunction : Function<MutableSet<String>, Boolean> {
        override fun apply(input: MutableSet<String>): Boolean {
            // An empty set gives false.
            return input.size > 0
        }
    }

    object DefaultSenderIdSupplier : () -> String {
        override fun invoke(): String {
            return AccountManager.getUserInfo().userId.toString()
        }
    }

    class CoverNpcHolder : NpcProvider {
        private var npc: NpcBean? = null

        /**
         * Returns the held npc, which starts null and is not assigned in this class.
         */
        override fun provideNpc(): NpcBean? {
            return npc
        }
    }

}
