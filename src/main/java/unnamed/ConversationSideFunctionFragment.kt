/*
 * A side panel fragment for a conversation with one NPC. It reads an NpcInfo and a request key
 * from its arguments, builds a TopicSharedViewModel from that NpcInfo, and shares a
 * ContainerViewModel with its parent fragment. When the view model emits quest info, the fragment
 * passes it to the parent as a fragment result and posts CloseSideFunctionEvent. The add button
 * toggles a popup whose two options are shown only for the NPC's owner or when the chat has valid
 * messages. Pager registration is handed to a SidePagerDelegate once the view exists.
 */
package unnamed

import android.os.Bundle
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationTopicAddPopupBinding
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.quest.QuestInfo
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationSideFunctionFragment: BaseScreenFragment(), SidePagerContract.PagerRegistrar {
    companion object {
        const val ARG_NPC_INFO_KEY = "NPC_INFO_KEY"
        const val ARG_REQUEST_KEY = "REQUEST_KEY"
        const val FRAGMENT_TAG = "ConversationSideFunctionFragment"
        /**
         * Both values go into the fragment arguments. The NPC must be set, because the view model
         * factory force-unwraps it.
         */
        fun newInstance(npc:NpcInfo, requestKey: String): Fragment {
            return ConversationSideFunctionFragment().apply {
                arguments = bundleOf(
                    ARG_NPC_INFO_KEY to npc,
                    ARG_REQUEST_KEY to requestKey
                )
            }
        }
    }

    override val layoutId: Int get() {
       return R.layout.conversation_side_function_fragment
    }

    override val isEventBusEnabled: Boolean get() = true

    /**
     * The view model is built from the NpcInfo argument, so a fragment created without that
     * argument throws NullPointerException when this is first read.
     */
    override val viewModel by viewModels<TopicSharedViewModel>(
        factoryProducer = {
            TopicSharedViewModel.Factory(
                arguments?.getParcelable<NpcInfo>(ARG_NPC_INFO_KEY)!!
            )
        }
    )

    /**
     * This view model is scoped to the parent fragment, so its visible, npcInfo and npcBackground
     * state comes from there. requireParentFragment throws if this fragment is not nested.
     */
    val containerViewModel by viewModels<ContainerViewModel>(
        ownerProducer = {requireParentFragment()}
    )

    /**
     * This is the currently shown popup, or null if none is shown. onClickAdd uses it as an
     * open/close toggle.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The key is read lazily and may be null. In that case the quest result is never sent, but the
     * panel still closes.
     */
    private val requestKey by lazy { requireArguments().getString(ARG_REQUEST_KEY) }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Null emissions are skipped. The key serves as both the request key and the bundle entry
        // key, so key "k" delivers bundleOf("k" to questInfo).
        viewModel.questInfo.observe(viewLifecycleOwner) {
            it ?: return@observe
            requestKey?.let {key->
                setFragmentResult(key, bundleOf(key to it))
            }
            closePopup()
        }
        // When the container becomes hidden, any open popup is dismissed. When it becomes visible
        // again, the side data is reloaded.
        containerViewModel.visible.observe(viewLifecycleOwner, Observer {
            if (!it) {
                popupWindow?.dismiss()
            }else{
                viewModel.refresh()
            }
        })
    }

    /**
     * The subscription is sticky, so an event posted before this fragment registers is still
     * delivered. The pager then jumps to page 0 without animation, but only if it already has
     * children.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun doOnLocateTopic(event: OpenSideFunctionEvent) {
        if (viewBinding.pager.childCount > 0) {
            viewBinding.pager.setCurrentItem(
                0, false
            )
        }
    }

    /**
     * The popup is closed before CloseSideFunctionEvent goes out, which closes the side panel.
     */
    fun closePopup() {
        popupWindow?.dismiss()
        EventBus.getDefault().post(CloseSideFunctionEvent())
    }

    override val viewBinding: ConversationSideFunctionBinding get() {
        // The cast holds because bindView returns this binding type.
        return super.viewBinding as ConversationSideFunctionBinding
    }

    override fun bindView(rootView: View): ConversationSideFunctionBinding {
        return ConversationSideFunctionBinding.bind(rootView).apply {
            // The layout receives this fragment as its functions variable and the shared view
            // model as its side data. The view lifecycle owner lets bound LiveData update.
            setFunctionsViewModel(this@ConversationSideFunctionFragment)
            lifecycleOwner = this@ConversationSideFunctionFragment.viewLifecycleOwner
            setSideViewModel(viewModel)
        }
    }

    fun onClickAdd() {
        // The chat check runs on the primary dispatcher, and the popup is then built back on the
        // main scope.
        lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
            // A second tap closes the popup that is already shown
            if (popupWindow != null){
                popupWindow?.dismiss()
                popupWindow = null
                return@launch
            }
            // Passed to existValidChatMessage together with the IM account.
            val limit = 50
            val hasValidConversation = withContext(AsyncHandlers.getPrimaryDispatcher()) {
                ImConversationManager.existValidChatMessage(viewModel.npcInfo.imAccount, limit)
            }
            // Only the NPC's owner keeps the link-topic option.
            val isSelf = viewModel.npcInfo.ownerId == AccountManager.getUserInfo().userId
            ConversationTopicAddPopupBinding.inflate(LayoutInflater.from(context)).apply {
                if (!isSelf) {
                    linkTopic.visibility = View.GONE
                }
                if (!hasValidConversation) {
                    createMemory.visibility = View.GONE
                }
                linkTopic.setOnSingleClick {
                    popupWindow?.dismiss()
                    // The topic sheet is shown only when isSafeForUI allows it, and only if the
                    // container has loaded npcInfo.
                    if (isSafeForUI()) {
                        containerViewModel.npcInfo.value?.toNpcBean()?.let {
                            ServiceLocator.getFirst<TopicNavigator>().showNpcTopics(childFragmentManager, it, ServiceLocator.getFirst<UserService>().isSystemDarkMode())
                        }
                    }
                }
                createMemory.setOnSingleClick {
                    popupWindow?.dismiss()
                    context?.let { context ->
                        MultiSelectConversationActivity.start(
                            context, MultiMessageParam(
                            type = ConversationCreateType.CREATE_STUFF,
                            npcBean = viewModel.npcInfo.toNpcBean().toNpcBaseBean(),
                            npcBackground = containerViewModel.npcBackground.value?:"",
                            eventParam = MultiMessageEventParam(
                                entrance = "msg_multi_choice",
                                page = "chat_side_bar_page",
                                tab = "memory_album_detail")
                        ))
                    }
                }
                // Measuring with UNSPECIFIED gives the content's natural size, which becomes the
                // fixed popup size.
                root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                popupWindow = PopupWindow(root, root.measuredWidth, root.measuredHeight)
                popupWindow?.apply {
                    enterTransition = Fade()
                    exitTransition = Fade()
                    setBackgroundDrawable(getDrawable(if (ServiceLocator.getFirst<UserService>().isSystemDarkMode()) R.drawable.common_small_popup_bg_night else R.drawable.common_small_popup_bg))
                    elevation = intDpToPx(8).toFloat()
                    // Any finger lift dismisses the popup. Returning false leaves the touch
                    // unconsumed, so the popup's buttons still receive their clicks.
                    setTouchInterceptor { _, event ->
                        if (event.actionMasked == MotionEvent.ACTION_UP) {
                            dismiss()
                        }
                        false
                    }
                    // Clearing is delayed so that the tap which dismissed the popup does not reopen it
                    setOnDismissListener {
                        ThreadUtils.getMainHandler().postDelayed({ popupWindow = null }, 100L)
                    }
                    // The popup takes no focus, and touches outside it dismiss it.
                    isFocusable = false
                    isOutsideTouchable = true
                    // The popup drops below the background image, aligned to its end edge and
                    // shifted 8dp toward the start.
                    showAsDropDown(
                        viewBinding.backgroundImage,
                        intDpToPx(-8),
                        0,
                        Gravity.END
                    )
                }
            }
        }
    }

    fun onClickGuide() {
        // Nothing opens if the fragment has no context.
        ServiceLocator.getFirst<WebPageLauncher>().startWebPage(context?:return, "https://m.guide-site.example/guide?locate=对话攻略", resString(R.string.conversation_guide), true)
    }

    /**
     * This delegate holds the pager registration logic that registerPager forwards to.
     */
    private val pagerRegistrar = SidePagerDelegate ()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration runs after the base class has finished its own view setup.
        registerPager()
    }

    override fun ConversationSideFunctionFragment.registerPager() {
        // The with block makes the delegate the dispatch receiver, so registerPager here runs the
        // delegate's version on this fragment rather than recursing.
        with(pagerRegistrar) { registerPager() }
    }
}
