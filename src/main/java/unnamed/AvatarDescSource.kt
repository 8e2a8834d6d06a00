package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.ugc.CreateNpcReq
import com.garsaren.glow.common.bean.ugc.PortraitDescDetail
import java.util.Stack
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * State shared by the pages of the NPC creation flow (scoped to the hosting activity): which
 * steps are open, where the flow was entered from, and whether the flow is busy.
 */
open class AvatarDescSource(
    /** Where the creation page was opened from; sent with every analytics event of the flow. */
    val eventParams: UgcEventParams,
) : BaseViewModel(), NpcAvatarContract.AvatarViewActions, NpcAvatarContract.AvatarActions {

    /** The steps of the creation flow, in order. [Init] is the state before the first step shows. */
    enum class UgcNpcStep {
        Init,
        Step1,
        Step2,
        Step3,
        Step4,
    }

    /**
     * The open steps, the one on screen on top. It starts with [UgcNpcStep.Init]; each shown step
     * is pushed and each closed one popped, in step with the page's fragment back stack.
     */
    val stepStack: Stack<UgcNpcStep> = Stack<UgcNpcStep>().apply { push(UgcNpcStep.Init) }

    /** The blocks waiting in [runWhenReady], with the observers that will run them. */
    private val pendingObservers = mutableListOf<Observer<ContentBase>>()

    /**
     * Runs [block] on the main thread once nothing is loading: at once when [loadingState] is not
     * a [LoadingState], else as soon as it leaves that state. Blocks still waiting when the view
     * model is cleared never run.
     */
    fun runWhenReady(block: () -> Unit) {
        if (loadingState.value !is LoadingState) {
            block()
            return
        }
        val observer = object : Observer<ContentBase> {
            override fun onChanged(value: ContentBase) {
                if (value is LoadingState) return
                loadingState.removeObserver(this)
                pendingObservers.remove(this)
                block()
            }
        }
        pendingObservers.add(observer)
        loadingState.observeForever(observer)
    }

    /** The last input check that got an answer, with its outcome (see [checkInput]). */
    private var lastCheck: CheckCreateNpcReq? = null

    /** True while an input check waits for the server; a tap held back meanwhile is dropped. */
    private var checking = false

    /**
     * Checks the input of the step on screen with the server (/npc/api/check_if_create_npc_valid):
     * step 1 sends the name, setting, star, opening line and labels, step 2 the portrait
     * description. [onSuccess] runs on the main thread when the input passes; a refused input
     * toasts the server's reason and stays on the step. The same input checked again reuses the
     * last answer; a failed request toasts and is asked again on the next tap.
     */
    fun checkInput(onSuccess: () -> Unit) {
        val req = when (stepStack.peek()) {
            UgcNpcStep.Step1 -> CheckCreateNpcReq(
                nickName = nameLiveData.value.orEmpty().trim(),
                npcDesc = genderTextLiveData.value.orEmpty().trim(),
                referenceRole = referStarLiveData.value.orEmpty().trim(),
                opening = openingLiveData.value.orEmpty().trim(),
                tags = tagTexts(),
            )
            UgcNpcStep.Step2 -> CheckCreateNpcReq(portraitDescDetail = portraitDetail)
            else -> null
        }
        if (req == null) {
            onSuccess()
            return
        }
        val last = lastCheck
        if (req == last && last.success != null) {
            if (last.success == true) onSuccess() else MainThreadRunner.toast(last.errorMsg.orEmpty())
            return
        }
        if (checking) return
        checking = true
        loadingState.value = LoadingState()
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            val result = NpcRepository.checkCreateNpcValid(req)
            withContext(AsyncHandlers.fastMainScope) {
                loadingState.value = TextContent()
                checking = false
                if (result == null) {
                    MainThreadRunner.toastResource(R.string.network_error_retry)
                    return@withContext
                }
                lastCheck = req
                if (result.baseResp.isSuccess() && result.isValid) {
                    req.success = true
                    onSuccess()
                } else {
                    req.success = false
                    req.errorMsg = result.baseResp.getTextOrNull() ?: MainThreadRunner.getString(R.string.network_error_retry)
                    MainThreadRunner.toast(req.errorMsg.orEmpty())
                }
            }
        }
    }

    /**
     * Creates the NPC that the steps describe (/npc/api/create_npc, in the background) and then
     * runs [onEnd] on the main thread with whether it was created and the reply (its ids). The flow
     * shows as loading meanwhile; a refusal toasts the server's reason, a failed request the network
     * error.
     */
    fun createNpc(onEnd: (Boolean, CreateNpcResp?) -> Unit) {
        if (loadingState.value is LoadingState) return
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            // A portrait that is a local picture (a head crop) is uploaded first.
            if (imageUrl.value?.startsWith("http") == false) {
                imageUrl.value = uploadAvatar(this@AvatarDescSource) ?: return@launch onEnd(false, null)
            }
            val req = createNpcReq()
            loadingState.value = LoadingState()
            val result = withContext(AsyncHandlers.primaryDispatcher) { NpcRepository.createNpc(req) }
            withContext(AsyncHandlers.fastMainScope) {
                loadingState.value = TextContent()
                val created = result?.baseResp.isSuccess()
                if (!created) {
                    if (result == null) MainThreadRunner.toastResource(R.string.network_error_retry)
                    else result.baseResp.copyText()
                }
                onEnd(created, result)
            }
        }
    }

    /** The voices the NPC can speak with, one row each on the tone step; filled by [loadTones]. */
    val toneItems: MutableLiveData<List<ToneAdapter.ToneItem>> = MutableLiveData(emptyList())

    /** The submitted voice mix: each chosen tone's model name with its share in percent. */
    val toneMap: MutableLiveData<Map<String, Int>> = MutableLiveData(emptyMap())

    /** True while the tone rows hold a choice that differs from the submitted [toneMap]. */
    val hasContentLive: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The voice mix the tone rows show now: every row switched on, with its slider value. */
    private fun currentToneMap(): Map<String, Int> = toneItems.value.orEmpty()
        .filter { it.playingState.value == true }
        .associate { it.tone.modelName to (it.progressLive.value ?: 100) }

    private fun refreshHasContent() {
        hasContentLive.value = currentToneMap() != toneMap.value.orEmpty()
    }

    /** Fetches the voices from the server (in the background) into [toneItems]; a failed request keeps the old rows. */
    fun loadTones() {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            val tones = NpcRepository.getTones() ?: return@launch
            withContext(AsyncHandlers.fastMainScope) {
                toneItems.value = tones.map { ToneAdapter.ToneItem(it) }
                discardDraft()
            }
        }
    }

    /** A tone row was switched on or off ([playing] is its new state). */
    fun onToneClick(playing: Boolean) {
        refreshHasContent()
    }

    /** A tone row's share slider was moved. */
    fun onTonePercentChange() {
        refreshHasContent()
    }

    /** Keeps the voice mix the rows show as the NPC's [toneMap]. */
    fun submit() {
        toneMap.value = currentToneMap()
        hasContentLive.value = false
    }

    /** Drops the unsubmitted choice: the rows show the submitted [toneMap] again. */
    fun discardDraft() {
        val submitted = toneMap.value.orEmpty()
        toneItems.value.orEmpty().forEach { item ->
            item.playingState.value = submitted.containsKey(item.tone.modelName)
            item.progressLive.value = submitted[item.tone.modelName] ?: 100
        }
        hasContentLive.value = false
    }

    /**
     * Leaves the current step: waits until nothing is loading (see [runWhenReady]), drops an
     * unsubmitted tone choice and then runs [onExit].
     */
    fun tryExit(onExit: () -> Unit) {
        runWhenReady {
            discardDraft()
            onExit()
        }
    }

    // ---- Step 1: name, gender, setting, labels ----

    /** The NPC's name as typed on step 1. */
    val nameLiveData: MutableLiveData<String> = MutableLiveData("")

    /** The NPC's gender: 0 not chosen yet, 1 male, 2 female. */
    val genderLiveData: MutableLiveData<Int> = MutableLiveData(0)

    /** The setting text of step 1 (typed, or filled in by [onReady]'s random description). */
    val genderTextLiveData: MutableLiveData<String> = MutableLiveData("")

    /** The star the NPC is modelled on, as typed on step 1 (may stay empty). */
    val referStarLiveData: MutableLiveData<String> = MutableLiveData("")

    /** The NPC's opening line, as typed on step 1 (may stay empty). */
    val openingLiveData: MutableLiveData<String> = MutableLiveData("")

    /** The label chips: the user's labels in the order given, then the add chip (disabled at [MAX_TAGS]). */
    val tagsLiveData: MutableLiveData<List<UgcTag>> = MutableLiveData(listOf(UgcAddTag(true)))

    /** The text in the label input box. */
    val tagInputLiveData: MutableLiveData<String> = MutableLiveData("")

    /** A description the server generated: [sex] holds the setting text made for [gender]. */
    data class DescResult(val gender: Int, val sex: String)

    private var lastDescResult: DescResult? = null

    /** The last random description put into the setting field, or null before the first one. */
    fun descResult(): DescResult? = lastDescResult

    /** The user's labels (without the add chip). */
    fun tagTexts(): List<String> = tagsLiveData.value.orEmpty().filterIsInstance<UgcTextTag>().map { it.text }

    private fun publishTags(texts: List<String>) {
        tagsLiveData.value = texts.map { UgcTextTag(it) } + UgcAddTag(texts.size < MAX_TAGS)
    }

    /** A label chip was tapped: the label is taken off the NPC. */
    fun selectTag(tag: UgcTextTag) {
        publishTags(tagTexts() - tag.text)
    }

    /**
     * Adds [text] as a label. Blank text, a label already given and a label past [MAX_TAGS] are
     * ignored; the list is published again in every case, so the input box closes.
     */
    fun submitTag(text: String) {
        val texts = tagTexts()
        val label = text.trim()
        publishTags(if (label.isEmpty() || label in texts || texts.size >= MAX_TAGS) texts else texts + label)
        tagInputLiveData.value = ""
    }

    /**
     * Fills the setting field with a random description for the chosen gender (from
     * /npc/api/generate_npc_desc_v2) and then runs [block] on the main thread. The flow shows as
     * loading meanwhile; a call while loading is ignored. A failed request toasts and does not run
     * [block].
     */
    fun onReady(block: () -> Unit) {
        if (loadingState.value is LoadingState) return
        val gender = genderLiveData.value ?: 0
        loadingState.value = LoadingState()
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            val text = NpcRepository.generateNpcDesc(gender)?.settingDesc
            withContext(AsyncHandlers.fastMainScope) {
                loadingState.value = TextContent()
                if (text.isNullOrBlank()) {
                    MainThreadRunner.toastResource(R.string.network_error_retry)
                } else {
                    lastDescResult = DescResult(gender, text)
                    genderTextLiveData.value = text
                    block()
                }
            }
        }
    }

    /**
     * The summary of step 1 shown for confirmation before step 2: the name in bold, then the
     * setting, the star it is modelled on and the labels, one per line. Empty when no name and no
     * setting are given yet.
     */
    suspend fun generateDesc(): CharSequence {
        val name = nameLiveData.value.orEmpty().trim()
        val setting = genderTextLiveData.value.orEmpty().trim()
        if (name.isEmpty() && setting.isEmpty()) return ""
        val text = SpannableStringBuilder()
        if (name.isNotEmpty()) {
            text.append(name, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        listOf(setting, referStarLiveData.value.orEmpty().trim(), tagTexts().joinToString(" "))
            .filter { it.isNotEmpty() }
            .forEach { line -> if (text.isNotEmpty()) text.append('\n'); text.append(line) }
        return text
    }

    // ---- Step 2: portrait ----

    /** The reference image picked from the gallery for the portrait; null when none is picked. */
    override val imageData: MutableLiveData<Uri?> = MutableLiveData(null)

    /** The portrait on show: the same live data as [imageUrl], so a crop result becomes the NPC's portrait. */
    override val avatarUrl: MutableLiveData<String?>
        get() = imageUrl

    /** The portrait the user settled on in the picker dialog, with what produced it. */
    override val descLiveData: MutableLiveData<AvatarDescData?> = MutableLiveData(null)

    /** The 1-based page of generated portraits the user picked from. */
    override val selectedIndexLiveData: MutableLiveData<Int> = MutableLiveData(1)

    /** The last crop (cropped image and the area cut out); null before any crop. */
    override var cropResultPair: Pair<Uri, Rect>? = null

    /**
     * The style part of the portrait description, as typed in its tag editor. The tag editors
     * hold styled text: each starts with its coloured tag label.
     */
    val templateTag: MutableLiveData<CharSequence> = MutableLiveData("")

    /** The look part of the portrait description, as typed in its tag editor. */
    val lookTag: MutableLiveData<CharSequence> = MutableLiveData("")

    /** The expression part of the portrait description. */
    val expressionTag: MutableLiveData<CharSequence> = MutableLiveData("")

    /** The setting (surroundings) part of the portrait description. */
    val envTag: MutableLiveData<CharSequence> = MutableLiveData("")

    /** The free text of the portrait description. */
    val extraDesc: MutableLiveData<CharSequence> = MutableLiveData("")

    /**
     * The portrait style: [StyleVariant.NEW] describes it with a template (the style tag),
     * [StyleVariant.OLD] with free text only. Starts with the new style.
     */
    override val avatarStyle: MutableLiveData<StyleVariant> = MutableLiveData(StyleVariant.NEW)

    /** The portrait description as its parts; blank parts are null. */
    override val portraitDetail: PortraitDescDetail
        get() = PortraitDescDetail(
            filter = templateTag.value?.toString()?.trim()?.ifEmpty { null },
            look = lookTag.value?.toString()?.trim()?.ifEmpty { null },
            expression = expressionTag.value?.toString()?.trim()?.ifEmpty { null },
            env = envTag.value?.toString()?.trim()?.ifEmpty { null },
            extra = extraDesc.value?.toString()?.trim()?.ifEmpty { null },
        )

    /** The gender chosen on step 1 (0 none, 1 male, 2 female). */
    override fun getGenderState(): LiveData<Int> = genderLiveData

    // ---- Step 4: preview and creation rules ----

    /** The portrait the NPC will have (chosen on step 2); step 4 shows it and lets the user crop it. */
    val imageUrl: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Where step 4's preview link leads: an http(s) page once known; any other value
     * ([PREVIEW_PENDING]) means the page still has to be made by [fetchUrl].
     */
    val url: MutableLiveData<String?> = MutableLiveData(PREVIEW_PENDING)

    /** Whether the user accepted the creation rules; a change to false asks again on step 4. */
    val privacyAgreed: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The creation request made from everything the steps hold now. */
    fun createNpcReq(): CreateNpcReq = CreateNpcReq(
        nickName = nameLiveData.value.orEmpty().trim(),
        gender = genderLiveData.value ?: 0,
        portraitUrl = imageUrl.value.orEmpty(),
        npcDesc = genderTextLiveData.value.orEmpty().trim(),
        referenceRole = referStarLiveData.value.orEmpty().trim(),
        tone = toneMap.value.orEmpty(),
        prologue = openingLiveData.value.orEmpty().trim(),
        tags = tagTexts(),
        bustUrl = bustUrl.value.orEmpty(),
    )

    /**
     * Asks the server (/npc/api/preview_npc, in the background) for a preview page of the NPC
     * that [source] describes; returns its address, or null when the request failed.
     */
    suspend fun fetchUrl(source: AvatarDescSource): String? {
        val req = source.createNpcReq()
        return withContext(AsyncHandlers.primaryDispatcher) {
            NpcRepository.previewNpc(req)?.previewUrl
        }
    }

    /** Opens the page in [url] from [fragment] in the app's web page; does nothing without an http(s) address. */
    fun jumpTo(fragment: BaseScreenFragment) {
        val target = url.value?.takeIf { it.startsWith("http") } ?: return
        val context = fragment.context ?: return
        ServiceLocator.getFirst(WebPageLauncher::class.java)
            .startWebPage(context, target, context.getString(R.string.ugc_npc_preview_title))
    }

    // ---- Look update (NpcLookFragment): a new portrait for an existing NPC ----

    /**
     * The portrait's reference image: the picture and its address on the server. Null until
     * [loadRefBust]; the look page sets it to the NPC's current portrait.
     */
    var refBust: Pair<Uri, String>? = null
        private set

    /** Keeps [ref] (picture and server address) as the portrait's reference image. */
    fun loadRefBust(ref: Pair<Uri, String>) {
        refBust = ref
    }

    /**
     * The full half-body image of the portrait settled on in the picker (the crop editor opens on
     * it); null while none is picked. Follows [descLiveData]'s source image.
     */
    val bustUrl: MutableLiveData<String?> = MutableLiveData(null)

    private val bustFollower = Observer<AvatarDescData?> { data ->
        data?.source?.takeIf { it.isNotEmpty() }?.let { bustUrl.value = it }
        // The settled portrait (its head crop where one was made) is the one on show.
        data?.url?.takeIf { it.isNotEmpty() }?.let { imageUrl.value = it }
    }

    /**
     * Uploads the portrait on show ([avatarUrl], a local picture such as a crop result) and
     * returns its address on the server; null when there is nothing to upload or the upload
     * failed (a toast tells the user). [viewModel] shows as loading meanwhile.
     */
    suspend fun uploadAvatar(viewModel: BaseViewModel): String? {
        val uri = avatarUrl.value?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { Uri.parse(it) }.getOrNull() } ?: return null
        viewModel.loadingState.value = LoadingState()
        val url = withContext(AsyncHandlers.primaryDispatcher) {
            try {
                val resp = NpcRepository.uploadCommonPic(uri, mutableMapOf("picture_type" to "1".toRequestBody()))
                resp?.takeIf { it.code() == 200 }?.body()
                    ?.let { GsonProvider.gson.fromJson(it, UploadPicResult::class.java)?.imageUrl }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        viewModel.loadingState.value = TextContent()
        if (url.isNullOrBlank()) {
            MainThreadRunner.toastResource(R.string.network_error_retry)
            return null
        }
        return url
    }

    init {
        loadTones()
    }

    init {
        descLiveData.observeForever(bustFollower)
    }

    companion object {
        /** The most labels an NPC can have. */
        const val MAX_TAGS = 5

        /** The value of [url] while no preview page has been made. */
        const val PREVIEW_PENDING = "pending"
    }

    override fun onCleared() {
        pendingObservers.forEach { loadingState.removeObserver(it) }
        pendingObservers.clear()
        descLiveData.removeObserver(bustFollower)
        super.onCleared()
    }

    /** Makes the creation flow's view model for a page entered from [eventParams]. */
    class UgcNpcViewModelFactory(private val eventParams: UgcEventParams) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            require(modelClass.isAssignableFrom(AvatarDescSource::class.java)) {
                "UgcNpcViewModelFactory makes AvatarDescSource, not ${modelClass.name}"
            }
            return AvatarDescSource(eventParams) as T
        }
    }

    /** Same as [UgcNpcViewModelFactory], for pages that edit an existing NPC's look. */
    class Factory(private val eventParams: UgcEventParams) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            require(modelClass.isAssignableFrom(AvatarDescSource::class.java)) {
                "Factory makes AvatarDescSource, not ${modelClass.name}"
            }
            return AvatarDescSource(eventParams) as T
        }
    }
}
