/*
 * Shows an NPC conversation in multi-select mode so the user can pick messages and either share
 * them as one long image or leave the mode. newInstance stores a MultiMessageParam in the
 * arguments; messageParam reads it lazily, and the view model is built from it. The list,
 * screenshot and bottom-bar behaviour come from delegates that onViewCreated registers, and the
 * param type picks which bar is used. Sharing passes a storage-permission step below Android 13,
 * then a group-detail check that can refuse, then the share service. The sharing flag blocks new
 * share taps until the service calls back. Two bottom dialogs explain memories and jump the list
 * to its newest or oldest end.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.pick

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.HandlerCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.AppSettingsOpener
import unnamed.AsyncHandlers
import unnamed.BaseScreenFragment
import unnamed.CommonInfoDoubleButtonDialogFragment
import unnamed.CompletionCallback
import unnamed.ContextUtils
import unnamed.ConversationCreateMemoryInfoDialogBinding
import unnamed.ConversationShareGenerator
import unnamed.DelegateContracts
import unnamed.DisplayUtils
import unnamed.ItemBindingBase
import unnamed.LoadMarker
import unnamed.LoadingState
import unnamed.MemoryLocationDialogBinding
import unnamed.MemoryParamType
import unnamed.MessageStore
import unnamed.MultiSelectConversationViewModel
import unnamed.MultiSelectListDelegate
import unnamed.MultiSelectOneButtonBottomBarDelegate
import unnamed.NpcRepository3
import unnamed.ScreenshotHelper
import unnamed.ServiceLocator
import unnamed.ShareEventParams
import unnamed.ShareService
import unnamed.TextContent
import unnamed.ThreadUtils
import unnamed.TwoButtonBarDelegate
import unnamed.ViewUtils
import unnamed.isCountZero
import kotlin.math.min

/**
 * Each contract is implemented by class delegation to a delegate object created with this fragment
 * instance, so the register calls in onViewCreated act on those objects.
 */
class MultiSelectConversationFragment :
    BaseScreenFragment(),
    DelegateContracts.ConversationListDelegate by MultiSelectListDelegate(),
    DelegateContracts.ScreenshotDelegate by ScreenshotHelper(),
    DelegateContracts.OneButtonDelegate by MultiSelectOneButtonBottomBarDelegate(),
    DelegateContracts.BottomBarDelegate by TwoButtonBarDelegate() {

    companion object {
        /**
         * A null param is replaced with a CREATE_STUFF fallback whose npcGroupId is -1. Because
         * that id is not positive, bindView finishes the host activity for such an instance.
         */
        fun newInstance(param: MultiMessageParam?): MultiSelectConversationFragment {
            return MultiSelectConversationFragment().also {
                val bundle = Bundle()
                bundle.putParcelable(
                    "MULTI_MESSAGE_PARAM",
                    param ?: MultiMessageParam(
                        type = MemoryParamType.CREATE_STUFF,
                        npcBean = NpcBaseBean(npcGroupId = -1L),
                        npcBackground = "",
                    )
                )
                it.arguments = bundle
            }
        }
    }

    override val isStatusBarEnabled = true

    override val layoutId: Int = R.layout.conversation_multi_select

    override val viewBinding: ItemBindingBase
        get() = super.viewBinding as ItemBindingBase

    /**
     * Lazy and non-null asserted: it throws if the arguments are missing or lack the key, so the
     * fragment must be built through newInstance or given an equivalent bundle.
     */
    val messageParam by lazy {
        arguments?.getParcelable<MultiMessageParam>("MULTI_MESSAGE_PARAM")!!
    }

    /**
     * The factory reads messageParam, so the first access to viewModel also forces the arguments
     * to be read.
     */
    override val viewModel: MultiSelectConversationViewModel by viewModels {
        MultiSelectConversationViewModel.ViewModelFactory(messageParam)
    }

    override fun bindView(view: View): ViewBinding {
        // A non-positive group id, for example the -1 fallback, finishes the activity, but binding
        // still goes ahead and returns normally.
        if (messageParam.npcBean.getNpcGroupId() <= 0) {
            activity?.finish()
        }
        return ItemBindingBase.bind(view).apply {
            setFragment(this@MultiSelectConversationFragment)
            setLifecycleOwner(this@MultiSelectConversationFragment)
            setViewModel(this@MultiSelectConversationFragment.viewModel)
        }
    }

    /**
     * The apply block calls closeSelf as a side effect and still yields true, so every back press
     * is consumed here.
     */
    override fun canHandleBack() = true.apply {
        closeSelf()
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        context?.let { context ->
            viewModel.isListEmptyLiveData.observe(viewLifecycleOwner) {
                if (it) { ContextUtils.toastOnActivity(R.string.empty_valid_message) }
            }
            // 背景图
            messageParam.npcBackground.takeIf { it.isNotEmpty() }?.let { path ->
                ViewUtils.loadImage(viewBinding.bgIv, path, isBlur = true) {
                    viewBinding.bgIv.alpha = 0.2f
                }
            }
            // recyclerView
            viewBinding.recyclerView.apply {
                layoutManager = SafeLinearLayoutManager(context)
                // Setting itemAnimator to null turns off item change animations for the list.
                itemAnimator = null
            }
            // Presses shrink the view to 95% and release or cancel scales it back. The
            // interpolator's control point of 1.3 makes the motion overshoot slightly.
            viewBinding.scaleView.setOnTouchListener { view, event ->
                val interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        view.animate().scaleX(0.95f).scaleY(0.95f)
                            .setDuration(100).setInterpolator(interpolator).start()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.animate().scaleX(1f).scaleY(1f)
                            .setDuration(100).setInterpolator(interpolator).start()
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                false
            }
            // Both analytics events are sent only when the fragment has a context at this point.
            AnalyticsEvent(
                name = "page_view",
                mapOf(
                    "type" to "page_view",
                    "event_page" to "memory_detail_page",
                    "npc_id" to messageParam.npcBean.getNpcGroupId()
                )
            ).send()
            AnalyticsEvent(
                name = "memory_detail_page_enter",
                mapOf(
                    "type" to "element_click",
                    "npc_id" to messageParam.npcBean.getNpcGroupId(),
                    "entrance" to messageParam.eventParam.entrance,
                    "event_page" to messageParam.eventParam.page,
                    "tab" to messageParam.eventParam.tab,
                )
            ).send()
        }
    }

    /**
     * For CREATE_STUFF the screen only leaves multi-select through the bar delegate; for any other
     * type the whole activity is finished.
     */
    fun closeSelf() {
        if (messageParam.type == MemoryParamType.CREATE_STUFF) {
            exitMultiSelect()
        } else {
            activity?.finish()
        }
    }

    fun onShareClicked() {
        // A share already in progress ignores the tap, and an empty or null selection only shows a
        // hint.
        if (sharing) return
        val itemList = viewModel.selectedItems.value
        if (itemList.isNullOrEmpty()) {
            ContextUtils.toastResource(R.string.min_multi_select_tip_to_long_image)
            return
        }
        val alsoAction: () -> Unit = {
            doShare(itemList)
        }
        // On API 33 and above the share starts right away; below it, doShare runs only from
        // grantedRunnable after write-storage permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            alsoAction()
        } else {
            requestPermission(
                this,
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                needShowDescriptionDialog = true,
                rejectedRunnable = { result ->
                    if (!result) {
                        ContextUtils.toastOnActivity(R.string.not_have_permission)
                    } else {
                        CommonInfoDoubleButtonDialogFragment.show(
                            fragmentManager = childFragmentManager,
                            title = "",
                            subTitle = ContextUtils.getString(R.string.glow_not_have_permission),
                            left = ContextUtils.getString(R.string.delay_wait),
                            right = ContextUtils.getString(R.string.go_setting),
                            onClick = { isCancel ->
                                if (!isCancel) {
                                    // The click lambda stops here if the fragment is no longer
                                    // attached to an activity.
                                    val activity = activity ?: return@show
                                    AppSettingsOpener.openAppSettings(activity)
                                }
                            }
                        )
                    }
                },
                grantedRunnable = alsoAction
            )
        }
    }

    /**
     * Set to true only after every group check passes and cleared in onResult, so it guards the
     * share service call and not the detail fetch.
     */
    private var sharing = false

    private fun doShare(itemList: List<MessageStore>) {
        // 如果这个群组已经被封禁或者被删除，则禁止分享
        this.lifecycleScope.launch(AsyncHandlers.fastMainScope) {
            // Loading shows while the detail is fetched, and each early return below puts the
            // TextContent state back.
            viewModel.loadingState.value = LoadingState()
            // The detail request runs on primaryDispatcher and the coroutine resumes on the fast
            // main scope to update the UI.
            val npcGroupDetail = withContext(AsyncHandlers.primaryDispatcher) {
                ServiceLocator.getFirst(NpcRepository3::class.java)
                    .getNpcGroupDetail(viewModel.param.npcBean.getNpcGroupId())
            }

            // The checks run in order, and the first that fails shows its toast and ends the
            // coroutine. A null detail passes this one and the next two, since they test for true,
            // for a non-null status and for 2.
            if (npcGroupDetail?.isDeleted == true) {
                ContextUtils.toastResource(R.string.npc_can_not_share)
                viewModel.loadingState.value = TextContent()
                return@launch
            }

            // Any review status present and other than 1, such as 0 or 2, blocks sharing.
            if (npcGroupDetail?.reviewStatus != null && npcGroupDetail.reviewStatus != 1) {
                ContextUtils.toastResource(R.string.npc_can_not_share)
                viewModel.loadingState.value = TextContent()
                return@launch
            }

            // A permissionStatus of 2 blocks sharing with a separate self-visible message.
            if (npcGroupDetail?.permissionStatus == 2) {
                ContextUtils.toastResource(R.string.npc_self_see_can_not_share)
                viewModel.loadingState.value = TextContent()
                return@launch
            }

            // The base response must satisfy isCountZero; otherwise it is treated as a network
            // error and the user is asked to retry.
            if (npcGroupDetail?.baseResp.isCountZero().not()) {
                ContextUtils.toastResource(R.string.network_error_retry)
                viewModel.loadingState.value = TextContent()
                return@launch
            }

            sharing = true
            // The generator renders the selected messages as a single long image for the memory
            // detail page.
            val generator = ConversationShareGenerator(
                npc = viewModel.param.npcBean.toNpcBean(),
                messages = itemList,
                isLongImage = true,
                Position("memory_detail_page")
            )

            ServiceLocator.getFirst(ShareService::class.java).share(
                childFragmentManager,
                ShareEventParams(
                    page = "memory_detail_page",
                    entrance = "memory_detail_share",
                    npcId = viewModel.param.npcBean.getNpcGroupId()
                ),
                generator,
                object : CompletionCallback {
                    // Success and failure are handled the same way: the guard is released and the
                    // loading state is cleared.
                    override fun onResult(success: Boolean) {
                        sharing = false
                        viewModel.loadingState.value = TextContent()
                    }

                    // A reset finishes the host activity on the main thread; the sharing flag and
                    // loading state are not touched on this path.
                    override fun onReset() {
                        ThreadUtils.runOnMainThread {
                            activity?.finish()
                        }
                    }
                }
            )
        }
    }

    fun showMemoryInfo() {
        context?.let {
            MemoryInfoDialog(it).show()
        }
    }

    /**
     * The callback receives true for the latest end and false for the oldest. It does nothing when
     * the message list or its items are null, and otherwise posts its work to the main thread.
     */
    fun showTimeOrderDialog() {
        context?.let {
            TimeOrderDialog(it).apply {
                onSelected = { forward ->
                    viewModel.messageList.value?.items?.let { list ->
                        ThreadUtils.runOnMainThread {
                            if (forward) {
                                // A last item that is not a load marker, or a marker with
                                // loadOldest set, means the newest messages are already in the
                                // list, so the code scrolls. A marker with loadOldest false asks
                                // the view model for the latest messages.
                                val itemToCheck = list.lastOrNull() as? LoadMarker.LoadMarkerItem
                                if (itemToCheck == null || itemToCheck.loadOldest) {
                                    viewBinding.recyclerView.layoutManager?.let {
                                        if (it is LinearLayoutManager) {
                                            // If the last index is not fully visible the list
                                            // jumps there; otherwise the user is told it is
                                            // already at the latest position.
                                            if (it.findLastCompletelyVisibleItemPosition() != list.lastIndex) {
                                                val layoutManager =
                                                    viewBinding.recyclerView.layoutManager as? LinearLayoutManager
                                                layoutManager?.scrollToPosition(list.lastIndex)
                                            } else {
                                                ContextUtils.toastOnActivity(R.string.already_at_latest_position)
                                            }
                                        }
                                    }
                                } else {
                                    viewModel.loadLatestMessages()
                                }
                            } else {
                                // This mirrors the forward case: a first item that is a marker
                                // with loadOldest set loads the oldest messages, and any other
                                // first item means scrolling to index 0, or a toast if index 0 is
                                // already fully visible.
                                val itemToCheck = list.firstOrNull() as? LoadMarker.LoadMarkerItem
                                if (itemToCheck != null && itemToCheck.loadOldest) {
                                    viewModel.loadOldestMessages()
                                } else {
                                    viewBinding.recyclerView.layoutManager?.let {
                                        if (it is LinearLayoutManager) {
                                            if (it.findFirstCompletelyVisibleItemPosition() != 0) {
                                                val layoutManager =
                                                    viewBinding.recyclerView.layoutManager as? LinearLayoutManager
                                                layoutManager?.scrollToPosition(0)
                                            } else {
                                                ContextUtils.toastOnActivity(R.string.already_at_oldest_position)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * CREATE_STUFF screens get the two-button bar and every other type gets the one-button bar,
     * matching how closeSelf exits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerConversationList()
        registerScreenshot()
        if (messageParam.type == MemoryParamType.CREATE_STUFF) {
            registerTwoButtonsBottomBar()
        } else {
            registerOneButtonBottomBar()
        }
    }

    /**
     * A nested class with no link to the fragment, shown at the bottom of the screen at full
     * width, with its text laid out as a bulleted list.
     */
    class MemoryInfoDialog(context: Context) : Dialog(context, R.style.ConversationBottomInOutDialog) {

        class CustomBulletSpan(gapWidth: Int, color: Int) : BulletSpan(gapWidth, color) {
            override fun getBulletRadius(): Int {
                // The bullet radius is a fixed 2.5dp converted to pixels, whatever the span's
                // default would be.
                return DisplayUtils.dpToPxRounded(2.5f)
            }
        }

        private val binding = ConversationCreateMemoryInfoDialogBinding.inflate(LayoutInflater.from(context))

        init {
            setContentView(binding.root)
            val window = window
            if (window != null) {
                val decorView = window.decorView
                // Clearing the decor padding lets the full-width layout reach the screen edges.
                decorView.setPadding(0, 0, 0, 0)
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            binding.closeIcon.setOnClickListener {
                dismiss()
            }
            // The four strings are joined with no separator, so any line breaks must come from the
            // strings themselves; each line becomes one bullet.
            val dialogContent =
                ContextUtils.getString(R.string.create_memory_info_dialog_content1) +
                    ContextUtils.getString(R.string.create_memory_info_dialog_content2) +
                    ContextUtils.getString(R.string.create_memory_info_dialog_content3) +
                    ContextUtils.getString(R.string.create_memory_info_dialog_content4)
            val spanBuilder = SpannableStringBuilder(dialogContent)
            var start = 0
            // Each span covers a segment plus its newline and is capped at the text length. For
            // "ab\ncd", "ab" gets 0 to 3, start moves to 3, and "cd" gets 3 to min(6, 5) = 5.
            dialogContent.split("\n").forEach { segment ->
                spanBuilder.setSpan(
                    CustomBulletSpan(DisplayUtils.dpToPxRounded(8f), ContextUtils.getColor(R.color.c1)),
                    start,
                    min(start + segment.length + 1, spanBuilder.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                start += segment.length + 1
            }
            binding.subtitleText.text = spanBuilder
        }
    }

    /**
     * An inner class, so it can check the fragment's UI state and report show and dismiss through
     * setDialogShowing.
     */
    inner class TimeOrderDialog(context: Context) : Dialog(context, R.style.ConversationBottomInOutDialog) {

        /**
         * A no-op until showTimeOrderDialog assigns the handler before showing the dialog.
         */
        var onSelected: (Boolean) -> Unit = {}

        private val binding = MemoryLocationDialogBinding.inflate(LayoutInflater.from(context))

        init {
            setOnShowListener {
                setDialogShowing(true)
            }
            setOnDismissListener {
                setDialogShowing(false)
            }
            setContentView(binding.root)
            val window = window
            if (window != null) {
                val decorView = window.decorView
                decorView.setPadding(0, 0, 0, 0)
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            binding.cancelTv.setOnClickListener {
                dismiss()
            }
            binding.latestTimeTv.setOnClickListener {
                // The option is marked selected at once, and the action runs 200 ms later on the
                // main handler. If the fragment is no longer safe for UI by then, neither the
                // callback nor the dismiss runs.
                it.isSelected = true
                HandlerCompat.postDelayed(
                    ThreadUtils.mainHandler,
                    {
                        if (this@MultiSelectConversationFragment.isSafeForUI()) {
                            onSelected.invoke(true)
                            dismiss()
                        }
                    },
                    null,
                    200
                )
            }
            binding.oldestTimeTv.setOnClickListener {
                it.isSelected = true
                // Same delayed flow as the latest option, but it passes false to select the oldest
                // end.
                HandlerCompat.postDelayed(
                    ThreadUtils.mainHandler,
                    {
                        if (this@MultiSelectConversationFragment.isSafeForUI()) {
                            onSelected.invoke(false)
                            dismiss()
                        }
                    },
                    null,
                    200
                )
            }
        }
    }
}
