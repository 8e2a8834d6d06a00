/*
 * Holds settings-screen state. The music switch LiveData writes each change back to
 * SettingRepository through one shared observer. The version check is fetched once on a background
 * dispatcher and then cached for later calls.
 */
package unnamed

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingViewModel : BaseViewModel() {

    private var user: UserInfo2? = null

    // 音乐开关
    val flagLiveData = MutableLiveData<Boolean>(SettingRepository.bgmEnable)

    /**
     * Registered without a lifecycle owner, so the observer receives every value set on
     * flagLiveData, including the initial one read from the repository.
     */
    init {
        flagLiveData.observeForever(SettingFlagObserver.instance)
    }

    internal class SettingFlagObserver : Observer<Boolean> {
        companion object {
            internal val instance = SettingFlagObserver()
        }

        private fun saveFlag(flag: Boolean) {
            SettingRepository.bgmEnable = flag
        }

        override fun onChanged(value: Boolean) {
            saveFlag(value)
        }
    }

    val versionName: String = "V2.0.9"

    val feedbackEmail: String = ServiceLocator.getFirst(UserService::class.java).getAppSetting().feedbackEmail

    val isQOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * 检查版本
     */
    fun checkVersion(onEnd: (UserInfo2) -> Unit) {
        // A cached result is delivered at once on the caller's thread. Otherwise the callback runs
        // later in the main-side context, and never runs if the check returns null.
        if (user != null) {
            onEnd(user!!)
            return
        }
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            val value = SettingRepository.checkVersion()
            if (value != null) {
                user = value
                withContext(AsyncHandlers.fastMainScope) {
                    onEnd(value)
                }
            }
        }
    }
}
