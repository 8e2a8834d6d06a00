package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.setting.impl.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Stack

/**
 * The steps of turning teenager mode on, shared (activity-scoped) by the page that hosts them and
 * its step pages: the welcome page (Step1), entering a new password (Step2) and entering it again
 * (Step3 follows when both match and the mode is on).
 */
class TeenagerOpenPasswordViewModel : BaseViewModel() {

    /** Where the flow goes next; the host page moves between step pages on each value. */
    enum class TeenagerOpenAction {
        /** Back to the previous step (the first step's back closes the flow). */
        GoPrevious,

        /** On to the next step. */
        GoNext
    }

    /** The steps of the flow; [steps] holds the ones reached so far. */
    enum class TeenagerOpenStep {
        /** Nothing shown yet. */
        Init,

        /** The welcome page. */
        Step1,

        /** Entering a new password. */
        Step2,

        /** The password is set and teenager mode is on. */
        Step3
    }

    /** The actions asked of the host page, in order. */
    val actions = MutableLiveData<TeenagerOpenAction>()

    /**
     * The steps reached, the current one on top. It starts at [TeenagerOpenStep.Init]; the host
     * pushes a step when it shows its page and pops it when going back.
     */
    val steps: Stack<TeenagerOpenStep> = Stack<TeenagerOpenStep>().apply { push(TeenagerOpenStep.Init) }

    /** The new password as first entered; kept here so a rebuilt page can show its digits again. */
    var password: String = ""

    /** The password as entered the second time, to compare with [password]. */
    var inputPassword: String = ""

    /** Asks the host page for [action]; safe from any thread. */
    fun postAction(action: TeenagerOpenAction) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            actions.value = action
        } else {
            actions.postValue(action)
        }
    }

    /** The first entry of the new password is complete: go on to entering it again. */
    fun submit() {
        inputPassword = ""
        postAction(TeenagerOpenAction.GoNext)
    }

    /**
     * Sets [pwd] as the teenager-mode password on the server and turns the mode on. On success the
     * flow goes on to its last step; on failure a toast tells so and the flow stays where it is.
     * The loading dialog shows while this runs.
     */
    fun storePassword(pwd: String) {
        viewModelScope.launch(AppDispatchers.main()) {
            loadingState.value = LoadingState()
            val opened = withContext(AppDispatchers.io()) {
                val setResp = SettingRepository.setTeenPwd(pwd)
                setResp?.baseResp.isCountZero() && SettingRepository.openTeenMode()
            }
            loadingState.value = TextContent()
            if (opened) {
                postAction(TeenagerOpenAction.GoNext)
            } else {
                ContextUtils.toastResource(R.string.setting_teenager_open_failed)
            }
        }
    }
}
