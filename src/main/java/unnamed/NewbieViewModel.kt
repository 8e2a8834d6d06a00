/*
 * Runs a step-by-step newbie guide shown as a chat, using a cached guide config and one step per
 * index. Writing stepIndex renders that step through showGuideStep, which adds an item to messages
 * and sets prompt to the input panel the step waits for. Each answer, skip, timed loading step or
 * recommended NPC then calls moveToNextStep, which renders the next step. The panel listener turns
 * the user's picks into reply bubbles, and it drops tags that were already chosen by checking
 * selectedTagIds. stepState reports when the guide must be skipped for lack of a config, or when
 * the recommendation fails.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.business.guide.impl.newbie.view.NewbieFunctionPanelLayout
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.garsaren.glow.common.bean.user.PreferTagCategory
import com.garsaren.glow.common.content.NewbieGuidePageParam
import com.garsaren.glow.common.content.NewbieGuideStep
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewbieViewModel : BaseViewModel() {

    /**
     * buildStepItem returns null while this is empty, so no step item appears before initGuideData
     * sets the cached config.
     */
    val guideParam: MutableLiveData<NewbieGuidePageParam> = MutableLiveData()

    /**
     * 喜好标签分类数据，key为分类标签Id，等同于向导咨询面板Id
     */
    val categoryMap: MutableMap<Long, PreferTagCategory> = mutableMapOf()

    /**
     * Every change builds a new list and assigns it, rather than mutating the current value, so
     * observers always receive a fresh list.
     */
    val messages: MutableLiveData<List<Any>> = MutableLiveData()

    /**
     * 用户已选咨询标签Id列表
     */
    val selectedTagIds: MutableList<Long> = mutableListOf()

    /**
     * Set to SKIP when there is no usable cached guide, and to ERROR when the recommendation reply
     * fails its isCountZero check or holds no NPC.
     */
    val stepState = MutableLiveData<ErrorPolicy>()

    /**
     * Each value set here, including the one from requestRecommendNpc, advances the guide by one
     * step through the forever observer.
     */
    var npcLiveData: MutableLiveData<NpcBean> = MutableLiveData<NpcBean>().apply {
        observeForever { moveToNextStep() }
    }

    /**
     * Because this observer calls showGuideStep, writing the index is what renders a step.
     */
    val stepIndex = MutableLiveData<Int>().apply {
        observeForever { each -> this@NewbieViewModel.showGuideStep(each) }
    }

    /**
     * The item carries the step, its index, and the guide's NPC portrait and name.
     */
    private fun buildStepItem(step: NewbieGuideStep, indexKey: Int): GuideNewbieStepAdapter.GuideStepItem? {
        val current = guideParam.value ?: return null
        return GuideNewbieStepAdapter.GuideStepItem(step, current.npcPortrait, current.npcName, indexKey)
    }

    /** 用户向导功能条相关数据 **/
    val prompt: MutableLiveData<FunctionParam?> = MutableLiveData(null)

    /** 用户回应功能条数据**/
    val panelListener: NewbieFunctionPanelLayout.FunctionListener = object : NewbieFunctionPanelLayout.FunctionListener {
        override fun onGenderPicked(finish: Boolean, gender: Int) {
            if (!finish) {
                insertJumpStep()
                return
            }
            prompt.value = null
            // A gender of 1 gives the male label; every other value gives the female label.
            val genderStr = if (gender == 1) {
                ContextUtils.getString(R.string.male)
            } else {
                ContextUtils.getString(R.string.female)
            }
            appendMessage("${ContextUtils.getString(R.string.gender)}：$genderStr")
        }

        override fun onEditorInput(finish: Boolean, content: String) {
            if (!finish) {
                insertJumpStep()
                return
            }
            prompt.value = null
            appendMessage(content)
        }

        override fun onDatePicked(finish: Boolean, timestamp: Long) {
            if (!finish) {
                insertJumpStep()
                return
            }
            prompt.value = null
            // SimpleDateFormat uses the device's default time zone, so the day shown depends on
            // where the picker ran.
            val birthDay = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(timestamp))
            appendMessage("${ContextUtils.getString(R.string.birth)}：$birthDay")
        }

        override fun onTagsPicked(finish: Boolean, categoryId: Long, tags: List<PreferTagBean>) {
            if (!finish) {
                insertJumpStep()
                return
            }
            prompt.value = null

            val tagIds = tags.map(PreferTagBean::id)
            // Only tags not picked before are counted: with selected [1, 2] and picked [2, 3],
            // only 3 is added and only tag 3's name is shown.
            val newTagIds = tagIds.filterNot(selectedTagIds::contains)
            selectedTagIds += newTagIds
            //新选tag
            val newTags = tags.filter { newTagIds.contains(it.id) }
            // If every picked tag was chosen before, no reply is shown, but the guide still
            // advances.
            if (newTags.isEmpty()) {
                moveToNextStep()
                return
            }
            var selectedTagNames = newTags.joinToString("、") { it.name }
            // The category name is added as a prefix only once fetchTags has filled categoryMap;
            // before that, the tag names appear alone.
            categoryMap[categoryId]?.name?.let {
                selectedTagNames = "$it：$selectedTagNames"
            }
            appendMessage(selectedTagNames)
        }
    }

    init {
        initGuideData()
    }

    private fun showGuideStep(stepIndex: Int) {
        // Removes earlier loading-step items, so a loading step disappears once the following step
        // is shown.
        val lastList = messages.value?.filterNot { it is GuideNewbieStepAdapter.GuideStepItem && it.step.isLoading }?.toMutableList()
            ?: mutableListOf()
        // An index past the last step returns here and leaves messages and prompt unchanged.
        val step = guideParam.value?.steps?.getOrNull(stepIndex) ?: return

        // The tip appears only for a step that cannot be skipped and has remain above zero. For
        // example, canSkip false with remain 2 formats not_skip_tips with 2.
        val tips = if (step.canSkip || step.remain <= 0) {
            null
        } else {
            ContextUtils.getString(R.string.not_skip_tips, step.remain)
        }

        // The first matching waiting flag picks the panel. A step with none of them gets a null
        // prompt.
        val functionParam: FunctionParam? = when {
            step.isWaitingUserEditBirthday -> {
                DatePickerParam(step.title, tips, System.currentTimeMillis())
            }

            step.isWaitingUserEditGender -> {
                GenderPickerParam(step.title, tips)
            }

            step.isWaitingUserEditName -> {
                EditorParam(step.title, tips, ContextUtils.getString(R.string.edit_user_name_hint), 7)
            }

            step.isWaitingUserEditTag -> {
                // If the tags for this panelId have not loaded yet, the picker gets an empty list.
                val tags = categoryMap[step.panelId]?.children ?: emptyList()
                TagPickerParam(step.title, tips, step.panelId, tags)
            }

            else -> null
        }

        val stepItem = buildStepItem(step, stepIndex)
        // With no guideParam, no item is added and no step behavior runs, but prompt is still
        // assigned below.
        if (stepItem != null) {
            lastList.add(stepItem)
            messages.value = lastList
            when {
                step.isLoading -> {
                    viewModelScope.launch(AsyncHandlers.fastMainScope) {
                        // A negative aliveTimeMs is clamped to 0, so the step advances without
                        // waiting.
                        delay(maxOf(step.aliveTimeMs, 0L))
                        this@NewbieViewModel.moveToNextStep()
                    }
                }

                step.isWaitingUserRecommend -> requestRecommendNpc()
                // Reads messages again, which now holds this step's item, and adds the card only
                // if an NPC has already arrived.
                step.isUserRecommendNpcShow -> npcLiveData.value?.let { npcBean ->
                    messages.value = messages.value.orEmpty() + NpcCardAdapter.NpcCardItem(npcBean)
                }
            }
        }
        prompt.value = functionParam
    }

    private fun initGuideData() {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val cachedGuide = NewUserRepository.cachedGuide
            // A cached guide whose baseResp fails isCountZero is treated as missing.
            val cachedNewbieGuide = if (cachedGuide != null && cachedGuide.baseResp.isCountZero()) cachedGuide.newbieConfig else null
            if (cachedNewbieGuide == null) {
                stepState.value = ErrorPolicy.SKIP
                return@launch
            }
            guideParam.value = cachedNewbieGuide
            // Index 0 renders the first step at once. Tag loading runs afterwards in a child
            // coroutine, so it does not hold up the first step.
            stepIndex.value = 0

            launch {
                // The fetch runs on primaryDispatcher, and the result is merged into categoryMap
                // back in the main scope.
                val tagsResp = withContext(AsyncHandlers.primaryDispatcher) { NewUserRepository.fetchTags() }
                if (tagsResp?.baseResp?.isCountZero() == true) {
                    categoryMap.putAll(tagsResp.tags.associateBy { it.id })
                }
            }
        }
    }

    private fun requestRecommendNpc() {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val resp = withContext(AsyncHandlers.primaryDispatcher) {
                NewUserRepository.fetchRecommend()
            }

            // A null response changes neither npcLiveData nor stepState, so the guide stays on the
            // waiting step.
            resp?.let {
                val recommendNpc = it.npcList.firstOrNull()
                if (it.baseResp?.isCountZero() == true && recommendNpc != null) {
                    npcLiveData.value = recommendNpc
                } else {
                    stepState.value = ErrorPolicy.ERROR
                }
            }
        }
    }

    fun insertJumpStep() {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val lastList = messages.value?.toMutableList() ?: mutableListOf()
            // Shows the skip aside, waits one second, then advances.
            lastList.add(GuideNewbieAsideAdapter.AsideItem(ContextUtils.getString(R.string.newbie_guide_jump_step_tip)))
            messages.value = lastList
            delay(1_000L)
            moveToNextStep()
        }
    }

    fun appendMessage(content: String) {
        val lastList = messages.value?.toMutableList() ?: mutableListOf()
        lastList.add(NewbieUserReplyListAdapter.ReplyItem(content))
        messages.value = lastList
        moveToNextStep()
    }

    fun moveToNextStep() {
        // A null index counts as 0, so the first call sets 1.
        stepIndex.value = (stepIndex.value ?: 0) + 1
    }
}
