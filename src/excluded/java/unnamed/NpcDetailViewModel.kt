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
import com.garsaren.glow.common.util.runOnBaseActivityRun
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NpcDetailViewModel(private val npcId: Long) : BaseViewModel() {

    private var easeBanned = false
    private var hasSeriesTask = false
    private val enabled = true

    // 页面信息
    val npcInfo = MutableLiveData<NpcDetailInfo2>()
    // 请求状态
    val loadStatus = MutableLiveData<ErrorState>()

    /**
     * Collapses each run of two or more newlines into one, so "a\n\n\nb" shows as "a\nb".
     */
    val descriptionText: LiveData<String> =
        npcInfo.map { it.npcBean.desc.replace("\\n{2,}".toRegex(), "\n") }

    val isSfw: LiveData<Boolean> = npcInfo.map { it.npcBean.sfw == 1 }

    val isAuthorVerified: LiveData<Boolean?> = npcInfo.map { it.npcBean.author?.isVerified }

    val isAuthorBlocked: LiveData<Boolean?> = npcInfo.map { it.npcBean.author?.isBlocked }

    val isSelfAuthor: LiveData<Boolean> =
        npcInfo.map {
            it.npcBean.author?.run {
                id == AccountManager.getUserInfo().userId
            } ?: false
        }

    val avatarUrlLiveData = npcInfo.map { it.npcBean.portrait } as MutableLiveData<String>

    val avatarInfo = npcInfo.map { it.npcBean.npcAvatarDetail } as MutableLiveData<NpcAvatar?>

    val tagList: LiveData<List<NpcTagList.NpcTagItem>?> =
        npcInfo.map { it.npcBean.npcLabelList?.map(NpcTagList::NpcTagItem) }

    val idText: LiveData<String> = npcInfo.map { "ID：" + it.npcBean.displayId }

    // 自己的 NPC 显示完整数字，别人的显示格式化后的数字
    val linkedText: LiveData<String> = npcInfo.map {
        // A hidden count shows " - ". The author sees the exact number, and everyone else sees
        // formatCount's output.
        val count = if (isLinkCountHidden(it.npcBean)) {
            " - "
        } else if (it.npcBean.author?.id == AccountManager.getUserInfo().userId) {
            it.linkCount.toString()
        } else {
            formatCount(it.linkCount)
        }
        stringOf(R.string.linked_by_user_str, count)
    }

    val nameTextLiveData: LiveData<String> = npcInfo.map { ellipsize(it.npcBean.name, 14) }

    val isLoadingAuthorFlag = MutableLiveData(false)

    val remarkText = npcInfo.map { it.remark } as MutableLiveData<Remark?>

    /**
     * Falls back to the default text when the title is null or empty, using the NPC name current
     * at that moment.
     */
    val remarkNameWithDefault = remarkText.map {
        it?.title.takeIf { text -> !text.isNullOrEmpty() }
            ?: stringOf(R.string.npc_call_me, npcInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    val remarkNameText: LiveData<Boolean> =
        remarkText.map { hasText(it?.title) }

    val remarkNoteWithDefault = remarkText.map {
        it?.note.takeIf { text -> !text.isNullOrEmpty() }
            ?: stringOf(R.string.extra_setting_to_npc, npcInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    val remarkDescription: LiveData<Boolean> = remarkText.map { hasText(it?.note) }

    val genderText = remarkText.map {
        it?.userGender?.run {
            when (this) {
                1 -> stringOf(R.string.male)
                2 -> stringOf(R.string.female)
                else -> null
            }
        } ?: stringOf(R.string.gender_to_npc, npcInfo.value?.npcBean?.name)
    } as MutableLiveData<String>

    /**
     * A null gender counts as outside the range.
     */
    val hasValidGender: LiveData<Boolean> = remarkText.map { it?.userGender in 1..2 }

    /**
     * A null remark counts as empty. A gender other than 1 or 2 counts as unset.
     */
    val isRemarkEmpty = remarkText.map {
        it?.let { remark ->
            remark.note.isEmpty()
                    && remark.title.isEmpty()
                    && remark.userGender !in 1..2
        } ?: true
    } as MutableLiveData<Boolean>

    val isLoginPending = MutableLiveData(ServiceLocator.getFirst(ChatSettingService::class.java).isLoginPending())

    private val avatarShowFlag = MutableLiveData(false)

    /**
     * For other users' NPCs the bar always shows. For the user's own NPC it shows only when the
     * avatar flag is set or auto-send is possible, and login is not pending. It also shows before
     * npcInfo arrives.
     */
    val showTopBar: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().merge(
        isLoginPending,
        npcInfo,
        avatarShowFlag
    ) { status, info, dialog ->
        info?.let {
            it.npcBean.author?.id != AccountManager.getUserInfo().userId
                    || ((dialog == true || canAutoSendMsg()) && status == false)
        } ?: true
    }

    /**
     * Needs an awake NPC, more than one stored message, and login not pending. isLoginPending is
     * read only when npcInfo changes, so a change to it alone does not recompute this value.
     */
    val shouldShowChat: LiveData<Boolean> =
        npcInfo.map {
            it.npcBean.isAwake
                    && ImMessageManager.messageCount(it.npcBean.imAccount) > 1
                    && isLoginPending.value == false
        }

    val authorInfo: LiveData<NpcActionConfig> = npcInfo.map {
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

    // 屏蔽状态
    val isBanned: LiveData<Boolean> = npcInfo.map {
        !it.npcBean.permission.isAllowed
    }

    val hasPrologue: LiveData<Boolean> = npcInfo.map {
        it.npcBean.prologue.length > 0
    }

    /**
     * Recomputed only when hasPrologue emits, reading npcInfo at that moment. It needs a non-empty
     * tone map, a non-empty prologue, and text outside parentheses.
     */
    val hasOpeningTextFlag: LiveData<Boolean> = hasPrologue.map { prologueVisible ->
        npcInfo.value?.npcBean?.npcTone?.isNotEmpty() == true
                && prologueVisible
                && hasTextOutsideParentheses(npcInfo.value?.npcBean?.prologue.orEmpty())
    }

    val openingText: LiveData<String> = npcInfo.map { it.npcBean.prologue }

    // 创建时间
    val createTime: LiveData<String> = npcInfo.map {
        // onlineTime is taken as epoch milliseconds and shown in the device time zone. A new
        // formatter per emission avoids sharing SimpleDateFormat across threads.
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            .format(Date(it.npcBean.onlineTime))
    }

    val callCount: LiveData<String> =
        npcInfo.map { ImMessageManager.messageCount(it.npcBean.imAccount).toString() }

    val playState: NpcItemEvent = object : NpcItemEvent {
        private var url: String? = null

        private val state = MutableLiveData<PlaybackState>(PlaybackState.Normal)

        override fun voiceUrl(): String? {
            return url
        }

        override fun toneMap(): Map<String, Int> {
            return npcInfo.value?.npcBean?.npcTone ?: emptyMap()
        }

        override fun voiceText(): String {
            return npcInfo.value?.npcBean?.prologue ?: ""
        }

        override fun setVoiceUrl(url: String?) {
            this.url = url
        }

        override fun getState(): MutableLiveData<PlaybackState> {
            return state
        }

    }

    /**
     * This source only ever sets true, so a later npcInfo without an upgrade leaves the earlier
     * value in place.
     */
    val avatarNoticeMerged: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(npcInfo) {
            val needUpgrade =
                it.npcBean.npcAvatarDetail?.isNeedUpgrade == true
            if (needUpgrade) {
                this.value = true
            }
        }
    }

    val newAvatarNotice: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(npcInfo) {
            val needUpgrade =
                it.npcBean.npcAvatarDetail?.isNeedUpgrade == true
            if (needUpgrade) {
                val lastNoticeShownList =
                    NpcRepository2.newAvatarShownIds().value
                // A null shown-id list compares as not false, so no notice appears until that list
                // is loaded.
                if (lastNoticeShownList?.contains(it.npcBean.npcGroupId.toString()) == false) {
                    this@apply.value = true
                }
            }
        }
    }

    val privateGalleryLabel: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        addSource(avatarInfo) {
            // A null avatar or an unknown state clears the label to null.
            when (it?.wallButtonState) {
                PrivateGalleryState.CREATE.code -> {
                    value = stringOf(R.string.npc_create_private_gallery)
                }

                PrivateGalleryState.LIST.code -> {
                    value = stringOf(R.string.npc_private_gallery)
                }

                else -> {
                    value = null
                }
            }
        }
    }

    private val voicePlayerListener = object : ToastHelper.VoicePlayerListener {

        override fun onStart(uri: String) {
            playState.getState().value = PlaybackState.Playing
        }

        override fun onEnd(uri: String) {
            playState.getState().value = PlaybackState.Normal
        }

        override fun onError(uri: String) {
            playState.getState().value = PlaybackState.Normal
        }
    }

    /**
     * Registered here and removed in onCleared; both calls must stay paired.
     */
    init {
        ToastHelper.addListener(voicePlayerListener)
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch(mainDispatcher()) {
            val bean = withContext(ioDispatcher()) {
                val detail = NpcRepository2.getNpcDetail(npcId)
                // If the detail or its imAccount is null, the block returns the detail early and
                // easeBanned keeps its previous value.
                setEaseBanned(
                    ImMessageManager.hasMoreMessages(
                        detail?.npcBean?.imAccount ?: return@withContext detail,
                        100
                    )
                )
                detail
            }
            // Success needs both an ok status and a non-null npcBean; a missing status reports
            // code -1 with an empty message.
            if (isRespSuccess(bean?.status) && bean?.npcBean != null) {
                val statistics = bean.npcBean!!.npcStaticInfo
                val se = NpcDetailInfo2(
                    bean.npcBean!!,
                    statistics.linkNumberValue,
                    statistics.topicNumberValue,
                    bean.npcBean!!.npcRemark,
                    bean.npcBean!!.npcRemark?.autoSendMsgValue == true
                )
                npcInfo.value = se
                // Code 0 marks a successful load.
                loadStatus.value = ErrorState(0)
            } else {
                loadStatus.value = ErrorState(
                    code = bean?.status?.code ?: -1,
                    msg = bean?.status?.msg ?: ""
                )
            }
        }
        // Runs alongside the detail load with no ordering between them, so it uses postValue from
        // the IO thread.
        viewModelScope.launch(ioDispatcher()) {
            val joy = NpcRepository2.getNpcSetting(npcId)
            isLoadingAuthorFlag.postValue(joy?.isLoadingAuthor == true)
            avatarShowFlag.postValue(joy?.isAvatarShown == true)
            val npcDirectTaskBean = NpcRepository2.getNpcTask(npcId)
            setHasSeriesTask(npcDirectTaskBean?.hasSeriesTask ?: false)
        }
    }

    class ErrorState(
        val code: Int,
        val msg: String = ""
    )

    @mr5(threadMode = ThreadMode.MAIN)
    fun onAvatarChangeEvent(event: AvatarChangeEvent) {
        if (event.npcGroupId == npcInfo.value?.npcBean?.npcGroupId) {
            // Also writes the bean so later reads of npcInfo see the new portrait. Writing the
            // bean alone does not make npcInfo emit.
            avatarUrlLiveData.value = event.avatarUrl
            npcInfo.value?.npcBean?.portrait = event.avatarUrl
        }
    }

    class NpcDetailViewModelFactory(private val npcId: Long) : ViewModelProvider.Factory {
        /**
         * modelClass is not checked; this factory always builds NpcDetailViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NpcDetailViewModel(npcId) as T
        }
    }

    override fun onCleared() {
        super.onCleared()
        ToastHelper.removeListener(voicePlayerListener)
    }

    fun onClickChat(f: NpcDetailPage) {
        npcInfo.value?.npcBean?.run {
            viewModelScope.startChat(
                this,
                source = "chat_button",
                position = "npc_detail_page",
                loginCallback = {
                    if (f.isAlive()) {
                        f.closePage()
                        (AppFrontBackHelper.topActivity as? BaseActivity)?.runOnBaseActivityRun {
                            toast(R.string.cannot_find_npc)
                        }
                    }
                }
            )
        }
    }

    fun onClickDeleteNpc(onEnd: (Boolean) -> Unit) {
        loadingState.value = LoadingState()
        viewModelScope.launch(ioDispatcher()) {
            val deleteResp = NpcRepository2.deleteNpc(npcId)
            // Holds the loading state one second after the response arrives.
            delay(1000)
            withContext(mainDispatcher()) {
                // The page state is reset before onEnd runs, whether the call succeeded or failed.
                loadingState.value = TextContent()
                if (isRespSuccess(deleteResp?.status)) {
                    cr5.f().q(
                        NpcDeleteEvent(npcId, npcInfo.value?.npcBean?.imAccount)
                    )
                    onEnd.invoke(true)
                } else {
                    showRespError(deleteResp?.status)
                    onEnd.invoke(false)
                }
            }
        }
    }

    fun playVoice() {
        playState.run {
            // Without a tone map or prologue there is nothing to synthesize.
            if (toneMap().isEmpty() || voiceText().isEmpty()) {
                return
            }
            // A tap while playing stops playback. A tap while loading is ignored so no second
            // request starts.
            if (getState().value == PlaybackState.Playing) {
                ToastHelper.stop()
                return
            } else if (getState().value == PlaybackState.Loading) {
                return
            }
            // Set on the main thread before launching, so the next tap already sees Loading.
            // Playing is set later by the listener's onPlayStart.
            getState().value = PlaybackState.Loading

            viewModelScope.launch(ioDispatcher()) {
                // 优先使用已缓存的语音地址
                val url = voiceUrl()
                    .takeIf {
                        !it.isNullOrEmpty()
                    } ?: ServiceLocator.getFirst(VoiceService::class.java).getVoiceUrl(toneMap(), voiceText())

                withContext(mainDispatcher()) {
                    if (hasText(url)) {
                        setVoiceUrl(url)
                        ToastHelper.play(url!!)
                    } else {
                        // An empty result returns to Normal so the next tap retries.
                        getState().value = PlaybackState.Normal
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

    override fun enableEventBus(): Boolean {
        return enabled
    }

    fun isOtherAuthor(): Boolean {
        return npcInfo.value?.npcBean?.author?.id != AccountManager.getUserInfo().userId
    }

    fun canShowAvatarEntry(): Boolean {
        // Requires the avatar flag and that the current user is the author.
        return avatarShowFlag.value == true
                && npcInfo.value?.npcBean?.author?.id == AccountManager.getUserInfo().userId
    }

    /**
     * A null isLoginPending counts as pending, so it returns false.
     */
    fun canAutoSendMsg(): Boolean {
        return npcInfo.value?.npcBean?.isAwake == true
                && ServiceLocator.getFirst(ChatSettingService::class.java).chatSetting().enableAutoSendMsg
                && isLoginPending.value == false
    }

    fun getNpcId(): Long {
        return npcId
    }

    fun hasSeriesTaskFlag(): Boolean {
        return hasSeriesTask
    }

}
