/*
 * Hosts a screen for picking which conversation messages go into a cover. It reads a parcelable
 * parameter from its arguments, builds CoverSelectViewModel from that parameter and binds the
 * layout to both itself and the view model. List behaviour is handed to a
 * ConversationListController. On submit, the selected messages are sent back to the host activity
 * as a result before it finishes.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverParam
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverResult
import com.garsaren.glow.common.bean.npc.NpcBaseBean

internal class ConversationCreateCoverFragment : BaseScreenFragment(),
    ConversationListBinder {

    /**
     * Extension form lets the fragment hand itself to the list controller; it is invoked from
     * onViewCreated once the view exists.
     */
    override fun ConversationCreateCoverFragment.registerConversationList() =
        listDelegate.attachFragment(this)

    override fun getListLoadedCallback() = listDelegate.getListLoadedCallback()

    private val listDelegate = ConversationListController()

    override fun getAdapter() = listDelegate.getAdapter()

    override val layoutId: Int get() = R.layout.conversation_create_cover

    override val viewModel by viewModels<CoverSelectViewModel> { CoverSelectViewModel.CoverSelectViewModelFactory(param) }

    override val viewBinding: ConversationCreateCoverBinding get() = super.viewBinding as ConversationCreateCoverBinding

    /**
     * Lazy so arguments are read only on first use; the view model factory depends on it, and a
     * missing argument throws through the non-null assertion.
     */
    private val param: MessagesToCoverParam by lazy {
        arguments?.getParcelable<MessagesToCoverParam>("COVER_PARAM")!!
    }

    override fun bindView(createdView: View): ViewBinding {
        // Rejects unusable input, such as the fallback parameter from newInstance with group id -1
        // or an empty selection, by finishing the activity; binding still proceeds afterward.
        if (param.npcBean.getNpcGroupId() <= 0 || param.selectedMessageIds.isEmpty()) {
            activity?.finish()
        }
        return ConversationCreateCoverBinding.bind(createdView).also { viewBinding ->
            viewBinding.fragment = this@ConversationCreateCoverFragment
            viewBinding.lifecycleOwner = this
            viewBinding.viewModel = viewModel
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view and binding exist before the list attaches.
        registerConversationList()
    }

    fun finishActivity() {
        activity?.finish()
    }

    fun submitCoverResult() {
        val selectIds = viewModel.selectIds.value
        // Only messages whose id is currently selected are returned; for example, selected ids 3
        // and 5 against messages 1, 3 and 4 yield just message 3.
        if (selectIds.isNullOrEmpty()) return
        val selectedInputIds = selectIds.toList()
        val selectMessages =
            viewModel.coverParam.messages.filter { selectedInputIds.contains(it.id) }
        if (selectMessages.isNotEmpty()) {
            // Result code 8765 carries the ids, the messages and the npc bean under COVER_RESULT;
            // the activity closes only when something matched.
            activity?.run {
                setResult(
                    8765,
                    Intent().putExtra(
                        "COVER_RESULT",
                        MessagesToCoverResult(
                            selectMessages.map { it.id },
                            selectMessages,
                            viewModel.coverParam.npcBean
                        )
                    )
                )
            }
            activity?.finish()
        }
    }

    companion object {

        fun newInstance(
            param: MessagesToCoverParam?
        ): ConversationCreateCoverFragment {
            val fragment = ConversationCreateCoverFragment()
            fragment.arguments = Bundle().apply {
                // A null parameter is replaced by a placeholder with group id -1, which bindView
                // then treats as invalid.
                putParcelable(
                    "COVER_PARAM",
                    param
                        ?: MessagesToCoverParam(NpcBaseBean(npcGroupId = -1L), emptyList(), emptyList())
                )
            }
            return fragment
        }
    }
}
