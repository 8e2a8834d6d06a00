/*
 * Loads one NPC's detail on a background dispatcher and publishes it on the main thread into
 * npcDetailInfo, from which most page state is derived through LiveData map and merge chains.
 * Map-based values compute only while observed, and those reading npcDetailInfo.value inside a map
 * see whatever is current when their own source emits. The view model also registers a
 * voice-player listener that drives the shared playState, and subscribes to avatar-change events
 * on the event bus. Both registrations are made in init and undone in onCleared. User actions such
 * as chat, delete and prologue playback go through methods that read the loaded detail and do
 * nothing useful before it arrives.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.npc.Remark
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.isAlive
import com.garsaren.glow.common.util.runOnceOnResume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The JvmName on the property getter keeps it from clashing on the JVM with the explicit
 * getNpcId() method further down.
 */
class NpcDetailViewModel(@get:JvmName("npcIdValue") val npcId: Long) : BaseViewModel() {

    /**
     * Set during loadData from existValidChatMessage on the NPC's IM account; stays false when the
     * detail or its imAccount is null.
     */
    private var easeBanned = false
    private var hasSeriesTask = false
    /**
     * A constant true, so enableEventBus always returns true and the bus registration in init and
     * onCleared always runs.
     */
    private val enabled = true

    // 页面信息
    val npcDetailInfo = MutableLiveData<NpcDetailInfo>()
    // 请求状态
    val statusMessage = MutableLiveData<StatusMessage>()

    /** The NPC's review state from the detail reply; null until loaded or when the reply has none. */
    val reviewState = MutableLiveData<NpcReviewState?>()

    /**
     * True when the page shows only the about tab: set on load for a blocked NPC (permission
     * status 2), whose topics and memories are not shown.
     */
    val singleTabMode = MutableLiveData(false)

    /**
     * Collapses each run of two or more newlines into one, so "a\n\n\nb" becomes "a\nb".
     */
    val descriptionText: LiveData<String> =
        npcDetailInfo.map { it.npcBean.desc.replace("\\n{2,}".toRegex(), "\n") }

    val isAuthorVerified: LiveData<Boolean?> = npcDetailInfo.map { it.npcBean.author?.isVerified }

    val isAuthorBlocked: LiveData<Boolean?> = npcDetailInfo.map { it.npcBean.author?.isBlocked }

    val isSelfAuthor: LiveData<Boolean> =
        npcDetailInfo.map {
            it.npcBean.author?.run {
                // A null author makes this false.
                id == AccountManager.getUserInfo().userId
            } ?: false
        }

    /**
     * The map result is a MediatorLiveData, which is a MutableLiveData, so the cast holds;
     * onAvatarChangeEvent writes it directly, and the next npcDetailInfo emission overwrites that
     * write.
     */
    val portraitUrl = npcDetailInfo.map { it.npcBean.portrait } as MutableLiveData<String>

    val npcAvatarLive = npcDetailInfo.map { it.npcBean.npcAvatarDetail } as MutableLiveData<NpcAvatar?>

    /**
     * Null tags give a null list, not an empty one.
     */
    val tagList: LiveData<List<NpcBigCardAdapter.NpcTagItem>?> =
        npcDetailInfo.map { it.npcBean.tags?.map(NpcBigCardAdapter::NpcTagItem) }

    val idText: LiveData<String> = npcDetailInfo.map { "ID：" + it.npcBean.displayId }

    // 自己的 NPC 显示完整数字，别人的显示格式化后的数字
    val linkedText: LiveData<String> = npcDetailInfo.map {
        // A system NPC shows " - "; the user's own NPC shows the raw number such as 12345; any
        // other NPC shows the count after TimeFormatUtils.formatCount.
        val count = if (isSystemNpc(it.npcBean)) {
            " - "
        } else if (it.npcBean.author?.id == AccountManager.getUserInfo().userId) {
            it.linkedUserNum.toString()
        } else {
            TimeFormatUtils.formatCount(it.linkedUserNum)
        }
        getString(R.string.linked_by_user_str, count)
    }

    val nameTextLiveData: LiveData<String> = npcDetailInfo.map { ViewUtils.ellipsize(it.npcBean.name, 14) }

    val remarkText = npcDetailInfo.map { it.npcRemark } as MutableLiveData<Remark?>

    /**
     * A null or empty title falls back to a prompt built with the NPC name, read from
     * npcDetailInfo at the moment remarkText emits.
     */
    val remarkNameWithDefault = remarkText.map {
        it?.title.takeIf { text -> !text.isNullOrEmpty() }
            ?: getString(R.string.npc_call_me, npcDetailInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    val remarkNameText: LiveData<Boolean> =
        remarkText.map { it?.title.isValidText() }

    val remarkNoteWithDefault = remarkText.map {
        it?.note.takeIf { text -> !text.isNullOrEmpty() }
            ?: getString(R.string.extra_setting_to_npc, npcDetailInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    val remarkDescription: LiveData<Boolean> = remarkText.map { it?.note.isValidText() }

    /**
     * Gender 1 maps to male and 2 to female; null, 0, 3 or any other code falls back to the prompt
     * containing the NPC name.
     */
    val genderText = remarkText.map {
        it?.userGender?.run {
            when (this) {
                1 -> getString(R.string.male)
                2 -> getString(R.string.female)
                else -> null
            }
        } ?: getString(R.string.gender_to_npc, npcDetailInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    val hasValidGender: LiveData<Boolean> = remarkText.map { it?.userGender in 1..2 }

    /**
     * A null remark counts as empty, and so does one whose note and title are empty and whose
     * gender is outside 1..2, for example 0.
     */
    val isRemarkEmpty = remarkText.map {
        it?.let { remark ->
            remark.note.isEmpty()
                    && remark.title.isEmpty()
                    && remark.userGender !in 1..2
        } ?: true
    } as MutableLiveData<Boolean>

    /**
     * Its value is read once from ImConversationManager at construction.
     */
    val isLoginPending = MutableLiveData(ImConversationManager.isLoginPending())

    private val avatarShowFlag = MutableLiveData(false)

    /**
     * For other users' NPCs the bar always shows. For the user's own NPC it shows only when the
     * avatar flag is set or auto-send is possible, and login is not pending. It also shows before
     * npcDetailInfo arrives.
     */
    val showTopBar: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().merge(
        isLoginPending,
        npcDetailInfo,
        avatarShowFlag
    ) { status, info, dialog ->
        info?.let {
            // Example: for the user's own NPC with the avatar flag false and auto-send unavailable
            // this is false; for someone else's NPC it is true whatever the other sources hold.
            it.npcBean.author?.id != AccountManager.getUserInfo().userId
                    || ((dialog == true || canAutoSendMsg()) && status == false)
        } ?: true
    }

    /**
     * Needs an awake NPC, more than one stored message, and login not pending. isLoginPending is
     * read only when npcDetailInfo changes, so a change to it alone does not recompute this value.
     */
    val shouldShowChat: LiveData<Boolean> =
        npcDetailInfo.map {
            it.npcBean.awake
                    && ImConversationManager.getMessageCount(it.npcBean.imAccount) > 1
                    && isLoginPending.value == false
        }

    /**
     * Every flag is fixed except isSelfAuthor, which compares the author id with the current user
     * id.
     */
    val authorInfo: LiveData<NpcActionConfig> = npcDetailInfo.map {
        NpcActionConfig(
            isLoading = false,
            avatarShow = true,
            reject = true,
            isEditVisible = true,
            isDeleteVisible = false,
            isTaskSeries = false,
            isSelfAuthor = it.npcBean.author?.id == AccountManager.getUserInfo().userId
        )
    }

    // 屏蔽状态: permission status 2 marks a blocked NPC (as the memory and multi-select pages read it)
    val isBanned: LiveData<Boolean> = npcDetailInfo.map {
        it.npcBean.permissionStatus == 2
    }

    /**
     * A blocked NPC (as [isBanned]) can't be shared; false while the detail is not loaded. Read
     * from the detail itself, since [isBanned] holds a value only while observed.
     */
    fun isShareForbidden(): Boolean =
        npcDetailInfo.value?.let { it.npcBean.permissionStatus == 2 } ?: false

    val hasPrologue: LiveData<Boolean> = npcDetailInfo.map {
        // An empty prologue gives false.
        it.npcBean.prologue.length > 0
    }

    /**
     * Recomputed only when hasPrologue emits, reading npcDetailInfo at that moment. It needs a non-empty
     * tone map, a non-empty prologue, and text outside parentheses.
     */
    val hasOpeningTextFlag: LiveData<Boolean> = hasPrologue.map { prologueVisible ->
        npcDetailInfo.value?.npcBean?.npcTone?.isNotEmpty() == true
                && prologueVisible
                && hasTextOutsideParentheses(npcDetailInfo.value?.npcBean?.prologue.orEmpty())
    }

    val openingText: LiveData<String> = npcDetailInfo.map { it.npcBean.prologue }

    // 创建时间
    val createTime: LiveData<String> = npcDetailInfo.map {
        // onlineTime is taken as epoch milliseconds and formatted in the device's default time
        // zone; a new formatter is built per emission.
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            .format(Date(it.npcBean.onlineTime))
    }

    val callCount: LiveData<String> =
        npcDetailInfo.map { ImConversationManager.getMessageCount(it.npcBean.imAccount).toString() }

    /**
     * Shared voice state for the prologue: url caches the synthesized audio address after the
     * first successful fetch, and state is written by playVoice and voicePlayerListener.
     */
    val playState: NpcItemEvent = object : NpcItemEvent {
        private var url: String? = null

        override val state = MutableLiveData<PlaybackState>(PlaybackState.Normal)

        /** The synthesized voice of the prologue, once fetched. */
        override val source: String?
            get() = url

        /** The NPC's tone weights used to synthesize its voice. */
        override val counts: Map<String, Int>
            get() = npcDetailInfo.value?.npcBean?.npcTone ?: emptyMap()

        /** The text to speak: the NPC's prologue. */
        override val name: String
            get() = npcDetailInfo.value?.npcBean?.prologue ?: ""

        // Called by playVoice after a valid address is fetched, so later plays skip synthesis.
        override fun updateSource(source: String?) {
            this.url = source
        }

    }

    /**
     * This source only ever sets true, so a later npcDetailInfo without an upgrade leaves the earlier
     * value in place.
     */
    val avatarNoticeMerged: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(npcDetailInfo) {
            val needUpgrade =
                it.npcBean.npcAvatarDetail?.isNeedUpgrade() == true
            if (needUpgrade) {
                this.value = true
            }
        }
    }

    /**
     * Turns true only when the avatar needs an upgrade and the repository's shown list is loaded
     * and lacks this NPC's group id as a string; a null list leaves the value unset, since null ==
     * false is false.
     */
    val newAvatarNotice: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(npcDetailInfo) {
            val needUpgrade =
                it.npcBean.npcAvatarDetail?.isNeedUpgrade() == true
            if (needUpgrade) {
                val lastNoticeShownList =
                    NpcRepository2.imAccountsLiveData.value
                if (lastNoticeShownList?.contains(it.npcBean.npcGroupId.toString()) == false) {
                    this@apply.value = true
                }
            }
        }
    }

    /**
     * CREATE gives the create label, LIST gives the gallery label, and a null avatar or any other
     * state clears the label to null.
     */
    val privateGalleryLabel: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        addSource(npcAvatarLive) {
            when (it?.wallButtonState) {
                AlbumState.CREATE.code -> {
                    value = getString(R.string.npc_create_private_gallery)
                }

                AlbumState.LIST.code -> {
                    value = getString(R.string.npc_private_gallery)
                }

                else -> {
                    value = null
                }
            }
        }
    }

    /**
     * The callbacks ignore the uri, so any playback through ToastHelper moves this page's state;
     * an error resets it to Normal so playVoice can start again.
     */
    private val voicePlayerListener = object : ToastHelper.VoicePlayerListener {

        override fun onStart(uri: String) {
            playState.state.value = PlaybackState.Playing
        }

        override fun onEnd(uri: String) {
            playState.state.value = PlaybackState.Normal
        }

        override fun onError(uri: String) {
            playState.state.value = PlaybackState.Normal
        }
    }

    /**
     * Registrations come before loadData, and the launched load runs later, so results always
     * reach an already-listening view model.
     */
    init {
        ToastHelper.addListener(voicePlayerListener)
        // Receives AvatarChangeEvent while the view model lives; unregistered in onCleared.
        if (enableEventBus()) EventBusRegistry.getDefault().register(this)
        loadData()
    }

    private fun loadData() {
        // Fetches on the IO dispatcher, then writes all LiveData on the main dispatcher where
        // setValue is allowed.
        viewModelScope.launch(mainDispatcher()) {
            val bean = withContext(ioDispatcher()) {
                val detail = NpcRepository2.getNpcDetail(npcId)
                setEaseBanned(
                    ImConversationManager.existValidChatMessage(
                        detail?.npcBean?.imAccount ?: return@withContext detail,
                        100
                    )
                )
                detail
            }
            // Success needs both a zero count in baseResp and a non-null npcBean; anything else
            // reports a failure status.
            if (bean?.baseResp.isCountZero() && bean?.npcBean != null) {
                val statistics = bean.npcBean!!.npcStaticInfo
                val se = NpcDetailInfo(
                    bean.npcBean!!,
                    statistics.linkedUserNum,
                    statistics.topicNum,
                    bean.npcBean!!.npcRemark,
                    bean.npcBean!!.npcRemark?.autoSendMsg == true
                )
                // reviewState and singleTabMode are set before npcDetailInfo, so observers
                // reacting to the detail already see them.
                reviewState.value = bean.reviewState
                singleTabMode.value = bean.npcBean!!.permissionStatus == 2
                npcDetailInfo.value = se
                // The author's avatar entry is offered while the look can be upgraded; the series
                // task flag travels in the bean.
                avatarShowFlag.value = bean.npcBean!!.npcAvatarDetail?.isNeedUpgrade() == true
                setHasSeriesTask(bean.npcBean!!.hasSeriesTask == true)
                // Code 0 marks a successful load.
                statusMessage.value = StatusMessage(0)
            } else {
                // A null response gives code -1 and an empty message.
                statusMessage.value = StatusMessage(
                    code = bean?.baseResp?.statusCodeValue ?: -1,
                    message = bean?.baseResp?.statusMsgValue ?: ""
                )
            }
        }
    }

    /**
     * Code 0 means success; otherwise it is the server's status code or -1 when no response came
     * back.
     */
    class StatusMessage(
        val code: Int,
        val message: String = ""
    )

    /**
     * Delivered on the main thread, so writing LiveData with value is allowed; events for other
     * group ids, or arriving before the detail loads, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarChangeEvent(event: AvatarChangeEvent) {
        if (event.npcGroupId == npcDetailInfo.value?.npcBean?.npcGroupId) {
            // Also writes the bean so later reads of npcDetailInfo see the new portrait. Writing the
            // bean alone does not make npcDetailInfo emit.
            portraitUrl.value = event.avatarUrl
            npcDetailInfo.value?.npcBean?.portrait = event.avatarUrl
        }
    }

    /**
     * Ignores modelClass and always builds a NpcDetailViewModel for the given id.
     */
    class NpcDetailViewModelFactory(private val npcId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NpcDetailViewModel(npcId) as T
        }
    }

    /**
     * Removes the player listener and the bus subscription added in init, so neither outlives the
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        ToastHelper.removeListener(voicePlayerListener)
        if (enableEventBus()) EventBusRegistry.getDefault().unregister(this)
    }

    /**
     * Does nothing until the detail is loaded. If the NPC turns out deleted and the page is still
     * alive, the page finishes and a toast is queued for when the previous activity resumes.
     */
    fun onClickChat(f: NpcDetailPage) {
        npcDetailInfo.value?.npcBean?.run {
            viewModelScope.goToChatWithNpc(
                this,
                entrance = "chat_button",
                eventPage = "npc_detail_page",
                onNpcDelete = {
                    if (f.isAlive()) {
                        f.finishActivity()
                        (AppFrontBackHelper.getPreviousActivity() as? BaseActivity)?.runOnceOnResume {
                            toast(R.string.cannot_find_npc)
                        }
                    }
                }
            )
        }
    }

    /**
     * Shows loading, deletes on IO, waits at least one second after the response, then reports on
     * the main thread. Success posts NpcDeleteEvent with the IM account, which is null if the
     * detail never loaded, and passes true to onEnd; failure passes false.
     */
    fun deleteNpc(onEnd: (Boolean) -> Unit) {
        loadingState.value = LoadingState()
        viewModelScope.launch(ioDispatcher()) {
            val deleteResp = NpcRepository2.deleteNpc(npcId)
            delay(1000)
            withContext(mainDispatcher()) {
                loadingState.value = TextContent()
                if (deleteResp?.baseResp.isCountZero()) {
                    EventBusRegistry.getDefault().post(
                        NpcDeleteEvent(npcId, npcDetailInfo.value?.npcBean?.imAccount)
                    )
                    onEnd.invoke(true)
                } else {
                    deleteResp?.baseResp.copyText()
                    onEnd.invoke(false)
                }
            }
        }
    }

    /**
     * Acts as a toggle. With an empty tone map or empty prologue it returns at once. While Playing
     * it stops playback. While Loading it ignores the tap. Otherwise it sets Loading, uses the
     * cached address or synthesizes one from tones and prologue, and plays it; an invalid address
     * puts the state back to Normal.
     */
    fun playVoice() {
        playState.run {
            if (counts.isEmpty() || name.isEmpty()) {
                return
            }
            if (state.value == PlaybackState.Playing) {
                ToastHelper.stop()
                return
            } else if (state.value == PlaybackState.Loading) {
                return
            }
            state.value = PlaybackState.Loading

            viewModelScope.launch(ioDispatcher()) {
                // 优先使用已缓存的语音地址
                val url = source
                    .takeIf {
                        !it.isNullOrEmpty()
                    } ?: ServiceLocator.getFirst(UgcNavigator::class.java).buildPrologue(counts, name)

                withContext(mainDispatcher()) {
                    if (url.isValidText()) {
                        updateSource(url)
                        ToastHelper.play(url!!)
                    } else {
                        state.value = PlaybackState.Normal
                    }
                }
            }
        }
    }


    fun isEaseBanned(): Boolean {
        return this.easeBanned
    }

    fun setEaseBanned(b: Boolean) {
        this.easeBanned = b
    }

    fun setHasSeriesTask(hasSeriesTask: Boolean) {
        this.hasSeriesTask = hasSeriesTask
    }

    /** Whether this view model listens on the event bus (for avatar changes). */
    fun enableEventBus(): Boolean {
        return enabled
    }

    /**
     * Before the detail loads, the author id is null, so this compares null with the current user
     * id.
     */
    fun isOtherAuthor(): Boolean {
        return npcDetailInfo.value?.npcBean?.author?.id != AccountManager.getUserInfo().userId
    }

    /**
     * Needs both the avatar flag set in loadData and the user being the author.
     */
    fun canShowAvatarEntry(): Boolean {
        return avatarShowFlag.value == true
                && npcDetailInfo.value?.npcBean?.author?.id == AccountManager.getUserInfo().userId
    }

    /**
     * Reads the auto-send setting from UserService on each call, alongside the awake flag and a
     * login that is not pending.
     */
    fun canAutoSendMsg(): Boolean {
        return npcDetailInfo.value?.npcBean?.awake == true
                && ServiceLocator.getFirst(UserService::class.java).getNpcSetting().enableAutoSendMsg
                && isLoginPending.value == false
    }

    fun getNpcId(): Long {
        return npcId
    }

    fun hasSeriesTaskFlag(): Boolean {
        return hasSeriesTask
    }

}
