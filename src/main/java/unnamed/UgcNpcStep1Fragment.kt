/*
 * Runs the first step of an NPC creation flow: name, description, reference, opening line and tag
 * inputs, bound to an activity-scoped view model. bindView sets up the data binding. onViewCreated
 * then wires the tag input box. The tag add panel opens through tagSubmitAction and closes
 * whenever the tag list changes. Random description asks for confirmation first if it would
 * overwrite a result that does not match. onStepNextClick guards against reentry through
 * loadingState, generates a preview, and only moves to the next step after the preview dialog is
 * confirmed or when the preview is empty.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.runOnceOnStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UgcNpcStep1Fragment : BaseUgcStepFragment() {
    private val layoutResId: Int = R.layout.ugc_npc_step1_fragment
    /**
     * Scoped to the activity, so every fragment in the same activity that asks for
     * AvatarDescSource this way gets this same instance and its state.
     */
    override val viewModel: AvatarDescSource by activityViewModels()
    override val adjustResize = true
    /**
     * Per fragment instance, so the mismatch toast shows at most once until the fragment is
     * recreated.
     */
    private var hasShownGenderWarning = false

    fun adjustSoftInputMode() {
        // The window is switched to resize mode only when the base class agrees; otherwise the
        // current soft input mode stays.
        if (shouldAdjustSoftInput()) {
            activity?.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    @get:JvmName("lazyNameFilters")
    private val nameFilters by lazy {
        arrayOf<InputFilter>(ViewUtils.createAlphanumericFilter(), ViewUtils.createLengthFilters(this, binding.ugcNpcNameEdt, 14)[0])
    }

    @get:JvmName("lazyDescFilters")
    private val descFilters by lazy {
        arrayOf<InputFilter>(ViewUtils.createLengthFilters(this, binding.ugcNpcSettingDescEdt, 300)[0], ViewUtils.createCollapseNewlinesFilter())
    }

    @get:JvmName("lazyReferFilters")
    private val referFilters by lazy {
        arrayOf<InputFilter>(ViewUtils.createLengthFilters(this, binding.ugcNpcReferStarEdt, 14)[0], ViewUtils.createReplaceBlankFilter())
    }

    @get:JvmName("lazyOpeningFilters")
    private val openingFilters by lazy {
        arrayOf<InputFilter>(ViewUtils.createLengthFilters(this, binding.ugcNpcOpeningEdt, 40)[0], ViewUtils.createReplaceBlankFilter())
    }

    @get:JvmName("lazyTagFilters")
    private val tagFilters by lazy {
        // Unlike the other fields, this one uses the single-filter createLengthFilter, with a
        // limit of 4.
        arrayOf<InputFilter>(ViewUtils.createAlphanumericFilter(), ViewUtils.createLengthFilter(this, binding.ugcTagInputEdt, 4))
    }

    /**
     * A text tag is handed straight to the view model. An enabled add tag opens the inline input.
     * A disabled add tag only shows the max-tags toast.
     */
    private val tagSubmitAction: (UgcTag) -> Unit = { tag: UgcTag ->
        when (tag) {
            is UgcTextTag -> {
                viewModel.selectTag(tag)
            }
            is UgcAddTag -> {
                if (tag.enabled) {
                    UgcAnalytics.trackAddLabelClick(viewModel.eventParams)
                    // The click is tracked even when the window lacks focus, but the panel and
                    // keyboard then stay hidden.
                    if (activity?.hasWindowFocus() == true) {
                        // Clears leftover text from an earlier attempt, so each time the panel
                        // opens it starts empty.
                        binding.ugcTagInputEdt.setText(null)
                        binding.ugcTagInputLyt.visibility = View.VISIBLE
                        binding.ugcTagInputBlankArea.visibility = View.VISIBLE
                        binding.ugcTagInputEdt.requestFocus()
                        ViewUtils.showSoftInput(binding.ugcTagInputEdt)
                    }
                } else {
                    MainThreadRunner.toastOnActivity(R.string.add_key_tag_max_limit)
                }
            }
        }
    }

    override fun onFirstShow() {
        // Makes sure the tag input panel starts collapsed on first display.
        refreshTagInputVisibility()
        // 创建引导按钮延后一点再显示
        if (isSafeForUI()) {
            val createTv = binding.ugcNpcCreateTv
            // Shown 100 ms after first show; any keyboard height change hides it again right away.
            createTv.postDelayed({ createTv.visibility = View.VISIBLE }, 100)
        }
    }

    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        super.onKeyboardHeightChanged(keyboardHeight)
        if (isSafeForUI()) {
            binding.ugcNpcCreateTv.visibility = View.GONE // 软键盘变化时立即隐藏
        }
    }

    override val binding: UgcNpcStep1FragmentBinding
        get() = super.binding as UgcNpcStep1FragmentBinding

    override fun bindView(view: View): ViewBinding {
        // Exposes this fragment and the shared view model to the layout, with the view lifecycle
        // owner for its LiveData.
        return UgcNpcStep1FragmentBinding.bind(view).apply {
            fragment = this@UgcNpcStep1Fragment
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@UgcNpcStep1Fragment.viewModel
            // Posted so both views are measured first. If the content is 800 px tall and the
            // scroll view 1200 px, the content gets a minimum height of 1200 px and fills the
            // viewport; taller content is left unchanged.
            ugcNpcStep1Sv.post {
                ugcNpcStep1Lyt.apply {
                    if (height < ugcNpcStep1Sv.height) {
                        minimumHeight = ugcNpcStep1Sv.height
                    }
                }
            }
        }
    }

    /**
     * 隐藏添加标签的输入框
     */
    fun refreshTagInputVisibility() {
        binding.ugcTagInputLyt.visibility = View.GONE
        binding.ugcTagInputBlankArea.visibility = View.GONE
        binding.ugcTagInputEdt.hideSoftInput()
    }

    override val layoutId: Int get() = layoutResId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UgcAnalytics.trackBasisPageView(viewModel.eventParams)
        // Any update to the tags, including one caused by submitting a tag, collapses the input
        // panel and hides the keyboard.
        viewModel.tagsLiveData.observe(viewLifecycleOwner) {
            refreshTagInputVisibility()
        }
        // Consuming long clicks, together with the action mode callback below that refuses to
        // create a menu, keeps the selection and copy-paste menu from appearing in the tag box.
        binding.ugcTagInputEdt.setOnLongClickListener {
            true
        }
        binding.ugcTagInputEdt.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Mirrors every edit into the view model, with null text stored as an empty
                // string.
                viewModel.tagInputLiveData.value = p0?.toString() ?: ""
            }
        })
        binding.ugcTagInputEdt.customSelectionActionModeCallback = object : android.view.ActionMode.Callback {
            override fun onCreateActionMode(p0: android.view.ActionMode?, p1: Menu?) = false
            override fun onPrepareActionMode(p0: android.view.ActionMode?, p1: Menu?) = false
            override fun onActionItemClicked(p0: android.view.ActionMode?, p1: android.view.MenuItem?) = false
            override fun onDestroyActionMode(p0: android.view.ActionMode?) {}
        }
    }

    fun openCreateGuide() {
        val navigator = ServiceLocator.getFirst(WebPageLauncher::class.java)
        // If the fragment has no context, the method returns without opening anything.
        navigator.startWebPage(context ?: return, "https://m.app.example/guide?locate=\u521b\u5efa\u653b\u7565",
                MainThreadRunner.getString(R.string.create_npc_guide))
    }

    fun submitTagInput() {
        // Trimmed before use. This path logs a label-finish event, while the keyboard send path
        // below submits without one.
        val inputText = binding.ugcTagInputEdt.text.toString().trim()
        UgcAnalytics.trackLabelFinish(inputText, viewModel.eventParams)
        viewModel.submitTag(inputText)
    }

    fun onTagEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME send action is consumed. Returning false for every other action leaves it
        // to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            viewModel.submitTag(textView.text.toString().trim())
            return true
        }
        return false
    }

    /**
     * 随机填充描述，如果原先存在不同的描述，则弹框确认是否覆盖
     */
    fun requestRandomDesc() {
        // 禁止在未设置性别的情况下出现「随机描述」或者修改描述
        if (viewModel.genderLiveData.value != 1 && viewModel.genderLiveData.value != 2) {
            MainThreadRunner.toastResource(R.string.select_gender_before_random_desc)
            return
        }
        // Confirmation is needed only when a result exists, the gender text is non-empty, and that
        // text differs from the result's sex. For example, a stored sex equal to the current
        // gender text skips the dialog.
        val needConfirm = if (viewModel.descResult() != null) {
            val genderText = viewModel.genderTextLiveData.value
            genderText.isNotNullOrEmpty() && genderText != viewModel.descResult()?.sex
        } else
            false // 没有结果的时候不弹框确认
        if (needConfirm) {
            ConfirmDialogFragment.show(
                childFragmentManager,
                title = MainThreadRunner.getString(R.string.this_action_will_erase_old_content),
                desc = "",
                btnCancel = MainThreadRunner.getString(R.string.think_more),
                btnConfirm = MainThreadRunner.getString(R.string.ok)
            ) { confirmed ->
                if (confirmed) {
                    // Declining the dialog does nothing. Confirming defers to onReady, and once
                    // that runs the cursor is put at the end of the description after 150 ms, if
                    // the view is still usable.
                    this@UgcNpcStep1Fragment.viewModel.onReady {
                        if (this@UgcNpcStep1Fragment.isSafeForUI()) {
                            val descEdt = this@UgcNpcStep1Fragment.binding.ugcNpcSettingDescEdt
                            descEdt.postDelayed({
                                ViewUtils.focusEnd(descEdt)
                            }, 150)
                        }
                    }
                }
            }
        } else {
            viewModel.onReady {
                if (isSafeForUI()) {
                    val descEdt = binding.ugcNpcSettingDescEdt
                    descEdt.postDelayed({
                        ViewUtils.focusEnd(descEdt)
                    }, 150)
                }
            }
        }
    }

    override fun onStepNextClick() {
        // 生成的提示内容不为空时先弹框展示，否则直接进入下一步
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // A LoadingState already in place means a previous click is still working, so repeated
            // taps are ignored.
            if (viewModel.loadingState.value is LoadingState) {
                return@launch
            }
            viewModel.loadingState.value = LoadingState()
            // Runs on Main.immediate, so the guard and the loading state above take effect in the
            // same frame as the click.
            val descSpanned = viewModel.generateDesc()
            val spanned = if (descSpanned.isNotEmpty()) descSpanned else null
            if (spanned != null) {
                // The loading state is replaced with TextContent in both branches, clearing the
                // guard before leaving this step.
                viewModel.loadingState.value = TextContent()
                UgcPromptDialog.show(childFragmentManager, previewText = spanned,
                    ugcPromptEventParams = UgcPromptEventParams("npc_create_page", spanned.toString(), "npc_create_basis_set_page", viewModel.eventParams.entrance)) {
                    // Moves to the next step only through the dialog's callback.
                    super.onStepNextClick()
                }.runOnceOnStart {
                    warnIfGenderMismatch()
                }
            } else {
                viewModel.loadingState.value = TextContent()
                super.onStepNextClick()
            }
        }
    }

    private fun warnIfGenderMismatch() {
        // Warns when gender value 1 is paired with gender text containing the female string, or
        // value 2 with text containing the male string.
        if (
            (viewModel.genderLiveData.value == 1 && viewModel.genderTextLiveData.value?.contains(MainThreadRunner.getString(R.string.female)) == true) ||
            (viewModel.genderLiveData.value == 2 && viewModel.genderTextLiveData.value?.contains(MainThreadRunner.getString(R.string.male)) == true)
        ) {
            if (!hasShownGenderWarning) {
                hasShownGenderWarning = true
                MainThreadRunner.toastResource(R.string.npc_desc_include_diff_gender)
            }
        }
    }

    /**
     * Plain accessors. Reading any of the filter getters builds its lazy array on first call, so
     * it must come after the binding exists.
     */
    fun getTagSubmitAction() = tagSubmitAction

    fun getTagFilters() = tagFilters
    fun getOpeningFilters() = openingFilters
    fun getDescFilters() = descFilters
    fun getReferFilters() = referFilters
    fun getNameFilters() = nameFilters

    companion object {
        const val TAG = "UgcNpcStep1Fragment"
    }
}
