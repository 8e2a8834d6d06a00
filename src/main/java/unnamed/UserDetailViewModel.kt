/*
 * Backs the user profile screen. On creation it registers for EventBus events, sets the nickname
 * and night-mode state, and launches background loads whose results are posted into LiveData
 * fields, some of which are mapped into display text. submitNickname drives editingFlag, so
 * canSubmit blocks repeat sends until the update coroutine ends, and the event handlers rerun the
 * loads that match what changed.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.user.impl.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户档案页，个人信息
 */
class UserDetailViewModel : BaseViewModel() {

    /**
     * Whether this view model takes EventBus events: when true it is registered on EventBus
     * while it lives (until onCleared).
     */
    fun isEnabled(): Boolean = true

    init {
        // This runs before the property initializers below, because Kotlin executes init blocks
        // and initializers in declaration order; onCleared undoes the registration.
        if (isEnabled()) EventBusRegistry.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // The instance is only unregistered when EventBus reports it as registered.
        if (EventBusRegistry.getDefault().isRegistered(this)) EventBusRegistry.getDefault().unregister(this)
    }

    private var ready: Boolean = false
    fun isReady() = ready
    /**
     * 青少年模式开关
     */
    val teenagerMode = MutableLiveData(ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn())

    /**
     * 记忆数量
     */
    // 常驻观察，使数据源始终处于活跃状态
    val memoryCount = MutableLiveData<Int>().apply { observeForever { } }
    /**
     * map yields a new LiveData that formats each count, so 12 becomes total_count filled with 12;
     * it emits nothing until a count is posted.
     */
    val memoryCountText = memoryCount.map {
        getString(R.string.total_count, it)
    }

    /**
     *  NPC头像表
     */
    val npcAvatars = MutableLiveData<List<String>>()

    /**
     * NPC数量
     */
    val npcCount = MutableLiveData<Int>().apply { observeForever { } }
    val npcCountText = npcCount.map {
        // A count of zero or less shows none_my_npc, while 3 shows count_my_npc filled with 3.
        if (it > 0) getString(R.string.count_my_npc, it) else getString(R.string.none_my_npc)
    }

    /**
     * 话题数量
     */
    val topicCount = MutableLiveData<Int>().apply { observeForever { } }
    val topicCountText = topicCount.map {
        getString(R.string.total_count, it)
    }

    /**
     * 昵称
     */
    val nickname = MutableLiveData<String>()

    val uidText = "UID：${AccountManager.getUserInfo().userId}"

    /**
     * This is true while a nickname submission is in progress; submitNickname sets it and its
     * coroutine resets it at the end.
     */
    private val editingFlag = MutableLiveData(false)

    // 未在提交中且昵称非空时可提交
    val canSubmit = MediatorLiveData<Boolean>().merge(editingFlag, nickname, updateImmediately = false) { g, s ->
        g == false && s?.isNotBlank() == true
    }

    // 非夜间模式时为 true
    val nightModeOff = MutableLiveData<Boolean>()

    /**
     * This block must stay below the LiveData declarations, because they are initialized in
     * declaration order and would still be null here if they were declared later.
     */
    init {
        val u = UserRepository.userProfile
        // 初始化昵称
        nickname.value = u?.nickname
        // 初始化各类计数文本显示
        loadNpcCount()
        loadTopicCount()
        loadMemoryCount()
        loadNpcAvatars()
        loadProfile()

        // Any default mode other than MODE_NIGHT_YES, including follow-system, counts as night
        // mode off.
        val value = if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            true
        } else {
            false
        }

        nightModeOff.value = value
    }

    /**
     * 加载用户档案信息，刷新昵称
     */
    fun loadProfile() {
        // This runs off the main thread, hence postValue. A null response is ignored, a success
        // with a null profile changes nothing, and a failure only toasts a non-empty status
        // message.
        viewModelScope.launch(backgroundDispatcher()) {
            val response = UserRepository.fetchProfile()
            if (response != null) {
                if (response.baseResp.isSuccess() && response.profile != null) {
                    // 刷新昵称
                    nickname.postValue(response.profile!!.nickname)
                } else if (!response.baseResp.isSuccess()) {
                    if (!response.baseResp?.statusMsgValue.isNullOrEmpty()) {
                        response.baseResp!!.statusMsgValue!!.toast()
                    }
                }
            }
        }
    }

    /**
     * 加载NPC数量
     */
    private fun loadNpcCount() {
        viewModelScope.launch(backgroundDispatcher()) {
            // A null result leaves the previous count in place.
            UserRepository.getCreatedNpcCount()?.let { npcCount.postValue(it) }
        }
    }

    /**
     * 加载记忆数量
     */
    private fun loadMemoryCount() {
        viewModelScope.launch(backgroundDispatcher()) {
            UserRepository.getCreatedCount()?.let { memoryCount.postValue(it.toInt()) }
        }
    }

    /**
     * 加载NPC头像列表
     */
    private fun loadNpcAvatars() {
        viewModelScope.launch(backgroundDispatcher()) {
            UserRepository.getMyNpcPortraits()?.let { npcAvatars.postValue(it) }
        }
    }

    /**
     * 加载话题数量
     */
    private fun loadTopicCount() {
        viewModelScope.launch(backgroundDispatcher()) {
            UserRepository.getMyTopicCount()?.let { topicCount.postValue(it) }
        }
    }

    /**
     * Returns true only for IME_ACTION_SEND, which consumes that action; every other action
     * returns false and is left to the default handling.
     */
    fun submitNickname(tV: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val newNickname = tV.text.toString().trim()
            // This is set synchronously on the main thread so that canSubmit turns false before
            // the coroutine starts.
            editingFlag.value = true
            // 输入框收起键盘
            if (tV is EditText) {
                tV.hideSoftInput()
            }
            viewModelScope.launch(backgroundDispatcher()) {
                // An unchanged or blank nickname skips the network call but still falls through to
                // reset editingFlag.
                if (newNickname != nickname.value && !newNickname.isBlank()) {
                    val o =
                        AccountManager.updateProfile(ProfileField.Nickname, newNickname)
                    // 修改成功后更新本地昵称
                    if (o?.baseResp.isSuccess()) {
                        nickname.postValue(newNickname)
                        toastResource(R.string.submit_nickname_modified)  // 保存成功
                    } else {// 修改失败时提示错误信息
                        if (!o?.baseResp?.statusMsgValue.isNullOrEmpty()) {
                            o?.baseResp?.statusMsgValue!!.toast()
                        }
                    }
                }

                editingFlag.postValue(false)
            }
            return true
        }
        return false
    }

    /**
     * MAIN thread mode lets the handlers assign LiveData values directly, as onTeenagerEvent does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcLookUpdate(event: NpcLookUpdateEvent) {
        // 有表现更改时更新列表
        loadNpcAvatars()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        teenagerMode.value = event.open
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUgcCountEvent(event: UgcCountEvent) {
        // 变更话题数量
        if (event.topicChange != UgcCountChange.NO_CHANGE) {
            loadTopicCount()
        }
        // 变更NPC数量
        if (event.npcChange != UgcCountChange.NO_CHANGE) {
            loadNpcCount()
            // NPC数量变化也刷新NPC头像列表
            loadNpcAvatars()
        }

        if (event.memoryChange != UgcCountChange.NO_CHANGE) {
            loadMemoryCount()
        }
    }
}
