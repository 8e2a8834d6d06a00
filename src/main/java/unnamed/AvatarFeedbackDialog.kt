/*
 * Shows a bottom-sheet dialog where the user picks one or more avatars and one or more reasons,
 * and fills in the text that some checked reasons ask for. Launcher.show puts the avatar list into
 * the arguments as JSON, and the view model factory parses it back. The factory also builds a
 * reason list, which differs when the private-picture flag is set. Each avatar toggle, reason
 * toggle and text change calls refreshSubmitState, which drives submitEnabled. On submit, one
 * tracking event is sent per selected avatar, the dialog is dismissed and a toast follows.
 */
package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import com.garsaren.glow.common.util.safeDismiss
import com.drakeet.multitype.MultiTypeAdapter

class AvatarFeedbackDialog : BaseDialogFragment() {

    companion object Launcher {
        const val TAG = "UgcAvatarFeedbackDialog"

        private const val ARG_AVATAR_ITEMS = "avatar_items"
        private const val ARG_UGC_EVENT_PARAMS = "ugc_event_params"
        private const val ARG_NPC_ID = "npc_id"

        fun show(
            avatarItems: List<AvatarInfo>,
            ugcEventParams: UgcEventParams,
            isPrivatePic: Boolean = false,
            npcId: Long = 0L,
            fm: FragmentManager
        ) {
            // Returns early when a dialog with TAG is already attached, so repeated calls never
            // stack a second sheet.
            val tag = fm.findFragmentByTag(TAG)
            if (tag != null && tag is AvatarFeedbackDialog) {
                return
            }

            AvatarFeedbackDialog().apply {
                // Avatars travel as a JSON string, and the private flag uses a literal key that
                // must match the reads in the view model factory.
                arguments = bundleOf(
                    ARG_AVATAR_ITEMS to avatarItems.toJson(),
                    ARG_UGC_EVENT_PARAMS to ugcEventParams,
                    "is_private_picture" to isPrivatePic,
                    ARG_NPC_ID to npcId
                )
            }.show(fm, TAG)
        }
    }

    // 60%高度
    private val peekHeight: Int = (ContextUtils.getScreenHeight(AppHolder.instance.application) * 0.6).toInt()

    // 可用屏幕高度，用来限制最大展开高度
    private val availableHeight = AppHolder.instance.application.let {
        // Screen height minus status and navigation bars. For example, 2400 - 80 - 120 = 2200 px
        // here, while peekHeight would be 2400 * 0.6 = 1440 px.
        ContextUtils.getScreenHeight(it) - ContextUtils.getStatusBarHeight(it) - ContextUtils.getNavigationBarHeight(it)
    }

    /**
     * Null or empty JSON gives an empty avatar list, so nothing can be selected and submit stays
     * disabled. A missing flag reads as false and gives the five general reasons.
     */
    override val viewModel: AvatarFeedbackViewModel by viewModels {
        val avatarItemsJson = arguments?.getString(ARG_AVATAR_ITEMS)
        AvatarFeedbackViewModel.ViewModelFactory(
            if (avatarItemsJson.isNotNullOrEmpty()) avatarItemsJson!!.fromJson<List<AvatarInfo>>() else emptyList(),
            arguments?.getBoolean("is_private_picture") == true
        )
    }

    /**
     * Falls back to a default UgcEventParams when the argument is absent, so tracking always has
     * params.
     */
    private val eventParams: UgcEventParams by lazy {
        arguments?.getParcelable<UgcEventParams>(ARG_UGC_EVENT_PARAMS) ?: UgcEventParams()
    }

    val avatarAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                AvatarItemBinder.AvatarItem::class.java,
                AvatarItemBinder(
                    onItemSelect = {
                        it.selected.updateValue(!(it.selected.value ?: false))
                        refreshSubmitState()
                    }
                )
            )
        }
    }

    val reasonAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                ReasonItemBinder.ReasonItem::class.java,
                ReasonItemBinder(
                    onClick = { model ->
                        model.checked.updateValue(!(model.checked.value ?: false))
                        refreshSubmitState()

                        if (model.checked.value == false && model.hasInput()) {
                            view?.postDelayed({
                                if (viewModel.reasons.value?.all { it.answered.value == false } == true) {
                                    adjustWindow()
                                }
                            }, 150L)
                        }
                    },
                    onFocusChange = {
                        adjustWindow()
                    }
                )
            )
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Starts at peekHeight; the keyboard callbacks later switch between this and
        // availableHeight.
        setSize(view, peekHeight)

        // Only reasons that take input are observed, with the dialog as lifecycle owner, so typing
        // re-evaluates the submit state. The list is built once in the view model, so these
        // observers cover every reason.
        viewModel.reasons.value?.filter { it.hasInput() }?.forEach {
            it.text.observe(this, Observer {
                refreshSubmitState()
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.ugc_avatar_feedback_dialog

    override fun getTheme(): Int = R.style.UgcBottomInOutDialog

    override fun bindView(view: View): ViewBinding {
        return UgcAvatarFeedbackDialogBinding.bind(view).apply {
            // Sets the layout's viewModel and handler variables, so the layout can reach this
            // dialog's public methods.
            viewModel = this@AvatarFeedbackDialog.viewModel
            handler = this@AvatarFeedbackDialog
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Each item gets 2 dp on every side, so neighbouring items sit 4 dp apart.
                val offset = dpToPxRounded(2f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.apply {
                        top = offset
                        left = offset
                        right = offset
                        bottom = offset
                    }
                }
            })

            // The lifecycle owner must be set for LiveData-bound views to update.
            // executePendingBindings then applies the first values at once.
            lifecycleOwner = this@AvatarFeedbackDialog
            executePendingBindings()

            dialog?.let {
                it.layoutBottom()
            }
        }
    }

    override val isWindowEffectEnabled: Boolean = true

    fun adjustWindow() {
        // Does nothing until the dialog has a window.
        dialog?.window?.let {
            StatusBarHelper.adjustWindow(this, it)
        }
    }

    // 点击关闭
    fun dismissDialog() {
        safeDismiss()
    }

    // 点击确定
    fun submitFeedback() {
        // Guards the click even if the button is enabled. While the rules in refreshSubmitState
        // are unmet, it shows a toast and sends nothing.
        if (viewModel.submitEnabled.value != true) {
            ContextUtils.toastResource(R.string.cannot_feedback_before_fill_reason)
            return
        }

        val reasons = viewModel.reasons.value?.filter { it.checked.value == true } ?: emptyList()

        // Comma-joined type numbers, for example "2,5" for CONTENT_DIFF plus EXTRA.
        val reasonType = reasons.map { it.type }.joinToString(",")

        // 序列化成json字符串，没有输入内容或失败时为空字符串
        val reasonDetail = reasons.filter { it.hasInput() }.let { list ->
            val map: MutableMap<String, String> = mutableMapOf()
            list.forEach {
                // Keys are the type numbers as strings, and a null text becomes "". For example, a
                // filled EXTRA gives {"5": "..."}.
                map[it.type.toString()] = it.text.value ?: ""
            }
            if (map.isNotEmpty()) map.toJson() ?: "" else ""
        }

        // Every selected avatar gets its own event carrying the same reasonType and reasonDetail.
        viewModel.avatarSelections.value
            ?.filter { it.selected.value == true }
            ?.map { it.avatarInfo }
            ?.forEach {
                PortraitEventTracker.trackFeedbackConfirm(
                    it,
                    eventParams,
                    reasonType,
                    reasonDetail,
                    mutableMapOf<String, Any>().also { map ->
                        arguments?.getLong(ARG_NPC_ID)?.let { id ->
                            if (id > 0) {
                                map["npc_id"] = id
                            }
                        }
                    }
                )
            }

        safeDismiss()

        // The runnable is a singleton posted on the main handler, so the toast shows after the
        // dialog is gone and holds no reference to it.
        ThreadUtils.getMainHandler().postDelayed(DoneToastRunnable, 300L)
    }

    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        super.onKeyboardHeightChanged(keyboardHeight)
        val height = view?.height.orDefault(0)
        // Only caps the height: a 2300 px view with availableHeight 2200 is set to 2200. A view
        // already within the limit is left unchanged.
        if (availableHeight < height) {
            view?.let {
                setSize(it, availableHeight)
            }
        }
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        view?.let {
            // Restores the peek height whenever the keyboard hides.
            setSize(it, peekHeight)
        }
    }

    /**
     * Makes the sheet [height] px tall (its width is kept) and lays it out again. A view not yet
     * in a parent gets full-width params of that height.
     */
    private fun setSize(view: View, height: Int) {
        val params = view.layoutParams
            ?: android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height)
        // The height is written even into the fallback params, which already carry it.
        params.height = height
        view.layoutParams = params
    }

    private object DoneToastRunnable : Runnable {
        override fun run() {
            ContextUtils.toastResource(R.string.feedback_done)
        }
    }

    class AvatarFeedbackViewModel(
        val avatarItems: List<AvatarInfo>,
        val isPrivatePic: Boolean
    ) : BaseViewModel() {

        /**
         * Stays false until refreshSubmitState first runs after a user action.
         */
        val submitEnabled = MutableLiveData(false)

        /**
         * Wraps each AvatarInfo so that its selection state lives in the item's own LiveData.
         */
        val avatarSelections = MutableLiveData<List<AvatarItemBinder.AvatarItem>>(
            avatarItems.map { AvatarItemBinder.AvatarItem(it) }
        )

        /**
         * Private pictures get LOOK_DIFF, MODIFY_NOT_WORK and EXTRA, each built with true and a
         * hint. Otherwise there are five reasons, of which only CONTENT_DIFF and EXTRA are built
         * with true and a hint.
         */
        val reasons = MutableLiveData(
            if (isPrivatePic) {
                listOf(
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_look_diff), true, ContextUtils.getString(R.string.feedback_reason_look_diff_hint), ReasonType.LOOK_DIFF.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_modify_not_work), true, ContextUtils.getString(R.string.feedback_reason_modify_not_work_hint), ReasonType.MODIFY_NOT_WORK.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_extra), true, ContextUtils.getString(R.string.feedback_reason_extra_hint), ReasonType.EXTRA.type),
                )
            } else {
                listOf(
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_gender), false, null, ReasonType.GENDER.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_content_diff), true, ContextUtils.getString(R.string.feedback_reason_content_diff_hint), ReasonType.CONTENT_DIFF.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_pic_low_quality), false, null, ReasonType.PIC_LOW_QUALITY.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_human_body), false, null, ReasonType.HUMAN_BODY.type),
                    ReasonItemBinder.ReasonItem(ContextUtils.getString(R.string.feedback_reason_extra), true, ContextUtils.getString(R.string.feedback_reason_extra_hint), ReasonType.EXTRA.type),
                )
            }
        )

        class ViewModelFactory(
            private val avatarItems: List<AvatarInfo>,
            private val isPrivatePic: Boolean
        ) : ViewModelProvider.Factory {
            // Ignores modelClass and always builds this view model, so the factory must only serve
            // AvatarFeedbackViewModel requests.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AvatarFeedbackViewModel(avatarItems, isPrivatePic) as T
            }
        }

        /**
         * These numbers appear in reasonType and as reasonDetail keys, so changing one changes the
         * tracked values.
         */
        enum class ReasonType(val type: Int) {
            GENDER(1),
            CONTENT_DIFF(2),
            PIC_LOW_QUALITY(3),
            HUMAN_BODY(4),
            EXTRA(5),
            LOOK_DIFF(6), // 头像与预期差异太大
            MODIFY_NOT_WORK(7) // 改了与没改一样
        }
    }

    // 至少选中一个头像和一个原因，且选中的需要输入的原因都已填写
    private fun refreshSubmitState() {
        // A null reason list counts as false. For example, a checked CONTENT_DIFF with blank text
        // makes this false even when other reasons are filled.
        val checkedAnswered = viewModel.reasons.value?.let { reasons ->
            reasons.any { it.checked.value == true } &&
                reasons.none { it.checked.value == true && it.hasInput() && it.text.value.isNullOrBlank() }
        } ?: false
        viewModel.submitEnabled.value =
            viewModel.avatarSelections.value?.any { it.selected.value == true } == true && checkedAnswered
    }
}
