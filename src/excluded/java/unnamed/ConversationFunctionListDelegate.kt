package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationFunctionListDelegate : ConversationContract.ListStateContract {
    private lateinit var viewModel: ConversationViewModel
    private val functionListData = MutableLiveData<List<Any>>()

    /**
     * The view model must be stored before any refresh; refresh reads this lateinit field and
     * throws if it was never set.
     */
    override fun applyChange(viewModel: ConversationViewModel) {
        this.viewModel = viewModel
        viewModel.refresh()
    }

    override fun getItems(): MutableLiveData<List<Any>> {
        return functionListData
    }

    override fun refresh() {
        // The coroutine keeps working with the view model registered at launch time
        val viewModel = viewModel
        viewModel.viewModelScope.launch(AppDispatchers.fastMainScope) {
            // Restricted users get only the report and guide entries, and the record lookup is
            // skipped.
            if (ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn()) {
                viewModel.getItems().value =
                    listOf(
                        FunctionListItem.Entry(FunctionInfo.REPORT_NPC),
                        FunctionListItem.Entry(FunctionInfo.CHAT_GUIDE)
                    )
            } else {
                val functionList = mutableListOf<Any>()
                // The record check runs on primaryDispatcher. The result is applied back on the
                // launch dispatcher.
                val hasRecord = withContext(AppDispatchers.primaryDispatcher) {
                    ImConversationManager.logLoginResultDelayed(
                        viewModel.npcBean.chatListLiveData,
                        100
                    )
                }
                if (hasRecord) {
                    functionList.add(FunctionListItem.Entry(FunctionInfo.BACK_TRACK_MEMORY))
                    functionList.add(FunctionListItem.Entry(FunctionInfo.RESTART_NPC))
                }
                if (viewModel.npcBean.isShareable()) {
                    functionList.add(FunctionListItem.Entry(FunctionInfo.SHARE))
                }
                // hasRecord is checked twice so that SHARE sits between RESTART_NPC and
                // GENERATE_MEMORY. List order is the order shown.
                if (hasRecord) {
                    functionList.add(FunctionListItem.Entry(FunctionInfo.GENERATE_MEMORY))
                }
                functionList.add(FunctionListItem.Entry(FunctionInfo.CHAT_GUIDE))
                functionList.add(FunctionListItem.Entry(FunctionInfo.REPORT_NPC))
                // LiveData.value must be set on the main thread, so this stays outside
                // withContext.
                viewModel.getItems().value = functionList
            }
        }
    }
}
