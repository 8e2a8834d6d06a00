package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateActivity
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateParam
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment

/**
 * The two-button bar of the create-stuff page: "select" turns the selected messages into a new
 * memory (the memory-create page), "more" shares them as a long image.
 */
class TwoButtonBarDelegate : DelegateContracts.BottomBarDelegate {

    private lateinit var fragment: MultiSelectConversationFragment
    private var memoryLauncher: ActivityResultLauncher<Intent>? = null

    /** Must run before the fragment is started, since it registers the memory-create launcher. */
    override fun MultiSelectConversationFragment.registerTwoButtonsBottomBar() {
        fragment = this
        memoryLauncher = registerForActivityResult(MemoryCreateActivity.createContract()) { result ->
            // No result means the memory page was left without saving: the selection stays.
            result ?: return@registerForActivityResult
            if (result.finishPage || messageParam.goBackWhenFinish) {
                activity?.finish()
            } else {
                clearSelection()
            }
        }
    }

    override fun onSelectClicked() {
        val selected = fragment.viewModel.selectedItems.value
        if (selected.isNullOrEmpty()) {
            ContextUtils.toastResource(R.string.multi_select_pick_first)
            return
        }
        val launcher = memoryLauncher ?: return
        MemoryCreateActivity.launch(
            launcher,
            MemoryCreateParam(
                npcBean = fragment.messageParam.npcBean,
                messages = selected.map { it.message },
            )
        )
    }

    override fun onMoreClicked() {
        fragment.onShareClicked()
    }

    override fun exitMultiSelect() {
        if (fragment.viewModel.selectedItems.value.isNullOrEmpty()) {
            fragment.activity?.finish()
        } else {
            clearSelection()
        }
    }

    /** Unmarks every selected row and empties the selection. */
    private fun clearSelection() {
        fragment.viewModel.selectedItems.value?.forEach { it.getFlagLiveData().value = false }
        fragment.viewModel.selectedItems.value = emptyList()
    }
}
