/*
 * Builds and serves the MultiTypeAdapter for the backup-message list in
 * ReplaceMessageDialogFragment and handles that list's clicks. registerBackupList must run before
 * any click, because every handler reads the fragment and its viewModel through it. Tapping a
 * message makes it the only selected one. Refresh and edit taps open RewriteDialogFragment with
 * that message's text, apply the result through the viewModel, then scroll the list to its last
 * row.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.conversation.ui.replace.rewrite.RewriteParam
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.drakeet.multitype.MultiTypeAdapter

class ReplaceListContractDelegate() : ScopeContract.Configurer {

    /**
     * Read once when the delegate is constructed, so a later change is not seen; it is only passed
     * to the editable-message binder.
     */
    private val isFeatureEnabled: Boolean = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()

    /**
     * Set only by registerBackupList; a click handled before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ReplaceMessageDialogFragment
    /**
     * Built on the first getItem call; stable ids are turned on before any binder is registered.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                DividerBinder.Item::class.java,
                DividerBinder()
            )
            register(
                BackupMessageAdapter.MessageItem::class.java,
                BackupMessageAdapter(::clickBackupMessage)
            )
            // Refresh passes the text of the first selected message as content, or null when
            // nothing is selected.
            register(
                RefreshBinder.Item::class.java,
                RefreshBinder {
                    // 重新 refresh 需要拿到当前选中的消息
                    clickUserRewrite(fragment.viewModel.backupMessages.value
                        ?.filterIsInstance<BackupMessageItem>()
                        ?.firstOrNull { it.selected.value == true }
                        ?.message?.text)
                }
            )
            // 注册可编辑消息 Adapter
            register(
                BackupEditedMessageAdapter.EditableMessageItem::class.java,
                BackupEditedMessageAdapter(
                    ::clickBackupMessage,
                    { clickUserRewrite(content = it.message.text) },
                    isFeatureEnabled
                )
            )
        }
    }
    override fun getItem(): MultiTypeAdapter {
        return adapter
    }

    /**
     * Single selection: every item is cleared first, so at most one stays selected. If the list
     * value is null, only the tapped item is set.
     */
    private fun clickBackupMessage(item: BackupMessageItem) {
        // 取消所有选中
        fragment.viewModel.backupMessages.value
            ?.filterIsInstance<BackupMessageItem>()?.forEach {
                it.selected.value = false
            }
        // 选中当前
        item.selected.value = true
    }

    override fun ReplaceMessageDialogFragment.registerBackupList() {
        this@ReplaceListContractDelegate.fragment = this
    }

    /**
     * Callers pass content only: the refresh row gives the selected text, the edit button gives
     * its own message text.
     */
    private fun clickUserRewrite(hint: String? = null, content: String? = null) {
        // Stops here when the fragment is not fit for UI work, so no dialog is shown.
        if (!fragment.isSafeForUI()) return
        val replaceParam = fragment.viewModel.replaceParam
        RewriteDialogFragment.show(
            fragment.childFragmentManager,
            RewriteParam(
                npc = replaceParam.npcBaseBean,
                easeMid = replaceParam.easeMsgId,
                hint = hint,
                content = content
            ),
            onResult = { rewrote ->
                fragment.viewModel.applyRewrite(rewrote) {
                    // Runs after the rewrite is applied; if the coroutine is cancelled during the
                    // 300 ms delay, the scroll is skipped.
                    fragment.lifecycleScope.launch(
                        AsyncHandlers.fastMainScope
                    ) {
                        try {
                            delay(300L)
                        } catch (e: Exception) {
                            return@launch
                        }
                        try {
                            // With 5 items lastIndex is 4 and the list scrolls to row 4; with no
                            // items lastIndex is -1 and takeIf skips the scroll.
                            fragment.getItem().items.lastIndex.takeIf { it >= 0 }?.let {
                                fragment.viewBinding.recyclerView.scrollToPosition(it)
                            }
                        } catch (e: Exception) {}
                    }
                }
            }
        )
    }
}
