/*
 * Builds the function entries shown in a conversation and publishes them through the view model's
 * LiveData. registerFunctionList must run first, because it sets the lateinit view model that
 * refreshFunctionList reads. A refresh launches on the view model scope and checks teenager mode.
 * Otherwise it queries the chat history off the main dispatcher before assembling the list.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationFunctionListDelegate : ConversationContract.ListStateContract {
    private lateinit var viewModel: ConversationViewModel
    private val functionListData = MutableLiveData<List<Any>>()

    /**
     * Calling refreshFunctionList before this throws UninitializedPropertyAccessException, because
     * the view model is lateinit.
     */
    override fun registerFunctionList(viewModel: ConversationViewModel) {
        this.viewModel = viewModel
        viewModel.refreshFunctionList()
    }

    override fun functionListLiveData(): MutableLiveData<List<Any>> {
        return functionListData
    }

    override fun refreshFunctionList() {
        // The coroutine keeps working with the view model registered at launch time
        val viewModel = viewModel
        viewModel.viewModelScope.launch(AppDispatchers.fastMainScope) {
            // Teenager mode shows only the report and chat guide entries and skips the history
            // lookup.
            if (ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn()) {
                viewModel.functionListLiveData().value =
                    listOf(
                        ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.REPORT_NPC),
                        ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.CHAT_GUIDE)
                    )
            } else {
                val functionList = mutableListOf<Any>()
                // The history check runs on the primary dispatcher, and its Boolean result resumes
                // on the main scope.
                val hasRecord = withContext(AppDispatchers.primaryDispatcher) {
                    ImConversationManager.existValidChatMessage(
                        viewModel.npcBean.imAccount,
                        100
                    )
                }
                // The order sets the display order: memory and restart first, then share, then
                // generate memory, with chat guide and report always last.
                if (hasRecord) {
                    functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.BACK_TRACK_MEMORY))
                    functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.RESTART_NPC))
                }
                if (viewModel.npcBean.isShareable()) {
                    functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.SHARE))
                }
                if (hasRecord) {
                    functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.GENERATE_MEMORY))
                }
                functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.CHAT_GUIDE))
                functionList.add(ConversationFunctionAdapter.ConversationFunctionItem(FunctionInfo.REPORT_NPC))
                viewModel.functionListLiveData().value = functionList
            }
        }
    }
}
