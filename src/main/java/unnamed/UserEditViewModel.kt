/*
 * Holds a profile-edit screen's state: one profile LiveData is the source, and gender, its
 * validity, nickname, birthday, birthday text and tags are derived from it with map. On creation
 * the repository's cached profile is used, or fetched when there is none. The birth, gender and
 * nickname updates show a loading state, call UserRepository on the primary dispatcher, then
 * switch to the main context to apply the result. On success they change the profile object in
 * place, set the matching derived LiveData directly and write the profile back to the repository
 * cache; otherwise the response's text is surfaced.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.garsaren.glow.common.bean.user.UserProfileBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserEditViewModel : BaseViewModel() {

    /**
     * 个人信息数据源
     */
    val profile = MutableLiveData<UserProfileBean>()

    /**
     * 个人信息补录是否合法
     */
    val genderValid = profile.map {
        // Only 1 or 2 is valid, so 0 or 3 gives false; the cast to MutableLiveData lets
        // updateGender set true without a new profile emission.
        it.gender in 1..2
    } as MutableLiveData<Boolean>

    val gender = profile.map {
        it.gender
    } as MutableLiveData<Int>

    /**
     * 昵称
     */
    val nickname = profile.map {
        it.nickname
    } as MutableLiveData<String>

    /**
     * 出生年月日时间戳
     */
    val birthTimestamp = profile.map {
        it.birthday
    } as MutableLiveData<Long>

    fun applyPreferTags(tag:List<PreferTagBean>){
        // The tag list is replaced at once, before the request is sent.
        tags.value=tag.map {
            UserTagBinder.Item(it)
        }
        // The chosen tags are saved like the other fields; the cached profile is then fetched
        // again, so the page shows the saved tags when it opens next.
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.editProfile(tags = tag.map { it.id })
                // The profile is fetched only when isCountZero reports success.
                if (response.isCountZero()) user.fetchProfile()
                withContext(AppDispatchers.getFastMainScope()) {
                    if (response.isCountZero()) {
                        MainThreadRunner.toastResource(R.string.save_success)
                    } else {
                        response.copyText()
                    }
                }
            }
    }
    /**
     * 出生年月日文字
     */
    val birthText = birthTimestamp.map {
        // The timestamp goes into Date, so it is read as epoch milliseconds and shown with the
        // shared dateFormat.
        if (it != null) {
            dateFormat.format(Date(it))
        } else {
            MainThreadRunner.getString(R.string.choose_birth)
        }
    }

    /**
     * 人格标签
     */
    val tags = profile.map {
        // Flattens the children of every tag group, keeping only those with switch on; groups [a
        // on, b off] and [c on] give [a, c].
        val out = mutableListOf<UserTagBinder.Item>()
        it.tags.forEach {
            it.children.forEach { bean ->
                if (bean.switch) {
                    out += UserTagBinder.Item(bean)
                }
            }
        }
        out
    } as MutableLiveData<List<UserTagBinder.Item>>

    /**
     * Runs after the property initializers above, so every mapped LiveData already observes
     * profile when it is first set here.
     */
    init {
        val user = UserRepository
        if (user.userProfile != null) {
            profile.value = user.userProfile
        } else {
            refreshProfile()
        }
    }

    private fun refreshProfile() {
        // The loading state is set here and replaced by TextContent at the end on both outcomes.
        loadingState.value = LoadingState()
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.fetchProfile()
                withContext(AppDispatchers.getFastMainScope()) {
                    // A null profile in a successful response is handled like a failed one:
                    // shareText on baseResp and profile left unchanged.
                    if (response?.baseResp.isCountZero()) {
                        val p = response?.profile
                        if (p != null) {
                            profile.value = p
                        } else {
                            response?.baseResp.shareText()
                        }
                    } else {
                        response?.baseResp.shareText()
                    }
                    loadingState.value = TextContent()
                }
            }
    }

    fun checkNickname(name: String, onEnd: (Boolean) -> Unit) {
        loadingState.value = LoadingState()
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.checkNickname(name)
                withContext(AppDispatchers.getFastMainScope()) {
                    // Loading is cleared before onEnd runs, so the callback sees the page idle and
                    // runs on the main context.
                    loadingState.value = TextContent()
                    if (response.isCountZero()) {
                        onEnd(true)
                    } else {
                        response.copyText()
                        onEnd(false)
                    }
                }
            }
    }

    fun updateBirth(birthValue: Long) {
        loadingState.value = LoadingState()
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.editProfile(birth = birthValue)
                withContext(AppDispatchers.getFastMainScope()) {
                    loadingState.value = TextContent()
                    if (response.isCountZero()) {
                        // Changing a field inside profile's value does not emit profile again, so
                        // the mapped birthTimestamp is set by hand; birthText then follows from
                        // it.
                        profile.value?.birthday = birthValue
                        birthTimestamp.value = birthValue
                        // Writing the changed object back keeps the repository cache in step, so a
                        // new view model created later starts with the saved birthday.
                        user.userProfile = profile.value
                        MainThreadRunner.toastResource(R.string.save_success)
                    } else {
                        response.copyText()
                    }
                }
            }
    }

    fun updateGender(genderValue: Int, toAllRole: Boolean) {
        loadingState.value = LoadingState()
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.editProfile(
                    gender = genderValue,
                    syncGender = toAllRole
                )
                withContext(AppDispatchers.getFastMainScope()) {
                    if (response.isCountZero()) {
                        // Both the gender and its sync flag are stored on the profile, so the
                        // cached copy keeps the chosen sync option too.
                        profile.value?.gender = genderValue
                        profile.value?.isSyncRemarkGender = toAllRole
                        // These calls run on the main context, so the LiveData fields are set
                        // directly.
                        gender.value = genderValue
                        genderValid.value = true
                        user.userProfile = profile.value
                        MainThreadRunner.toastResource(R.string.save_success)
                    } else {
                        response.copyText()
                    }
                    // Unlike updateBirth and updateNickname, loading is cleared only after the
                    // result has been applied.
                    loadingState.value = TextContent()
                }
            }
    }

    fun updateNickname(name: String, toAllRole: Boolean) {
        loadingState.value = LoadingState()
        viewModelScope
            .launch(AppDispatchers.getPrimaryDispatcher()) {
                val user = UserRepository
                val response = user.editProfile(
                    nickname = name,
                    syncNickname = toAllRole
                )
                withContext(AppDispatchers.getFastMainScope()) {
                    loadingState.value = TextContent()
                    if (response.isCountZero()) {
                        profile.value?.nickname = name
                        profile.value?.isSyncRemarkNickname = toAllRole
                        // The qualifier names the view model's LiveData rather than the nickname
                        // argument passed to editProfile above.
                        this@UserEditViewModel.nickname.value = name
                        user.userProfile = profile.value
                        // Success here is shown through toastOnActivity, while the other saves use
                        // toastResource.
                        MainThreadRunner.toastOnActivity(R.string.save_success)
                    } else {
                        response.copyText()
                    }
                }
            }
    }

    companion object {
        /**
         * Held in the companion, so every instance formats birthdays with this one year-month-day
         * pattern under Locale.CHINA.
         */
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    }

}
