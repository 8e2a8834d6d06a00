/*
 * Implements ProfileNavigator by supplying the profile fragment, starting the user detail, create
 * and phone-login screens, and passing affinity lookups and profile edits to UserRepository.
 * closeProfile starts a one-key login through a DependencyBinder fetched from ServiceLocator and
 * reports the outcome as analytics events, timed from when the call began. On success it opens the
 * main activity from the resumed activity; on failure it shows a toast. The phone-login screen is
 * opened when the binder asks for another login page.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.create.UserCreateActivity
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.business.user.impl.login.UserPhoneLoginActivity
import com.garsaren.glow.common.util.AppFrontBackHelper

@ServiceImpl(ProfileNavigator::class)
class UserNavigationImpl : ProfileNavigator {
    override fun createFragment(): Fragment {
        return UserDetailFragment()
    }

    override fun openHome(context: Context?) {
        context ?: return
        UserDetailActivity.start(context)
    }

    override fun openTab(context: Context?, startTab: ProfileNavigator.StartTab) {
        context ?: return
        UserCreateActivity.start(context, 0, 0, 0, true, startTab)
    }

    override fun getNpcAffinity(npcId: Long): Int? {
        // Returns null when the repository has no count for the id; otherwise the count is
        // converted with toInt.
        return UserRepository.instance.getCreatedCount(npcId)?.toInt()
    }

    override fun closeProfile(context: Context?) {
        // Captured before setup, so every event below measures the time since closeProfile was
        // called.
        val oneKeyLoginStartTime = System.currentTimeMillis()
        val binder = ServiceLocator.getFirst(DependencyBinder::class.java)
        // The binder is fetched before this check, so a null context still looks it up but starts
        // nothing.
        if (context == null) return
        binder.setup(context, object : LoginCallback {

            override fun onOneKeyLoginResult(
                success: Boolean,
                errorCode: Int,
                errorMsg: String
            ) {
                // login_result is 0 on success and 1 on failure, the inverse of the success flag.
                AnalyticsEvent(
                    "login_result",
                    mapOf(
                        "type" to "element_click",
                        "event_page" to "onekey_login_page",
                        "login_type" to "onekey_login",
                        "login_result" to (if (!success) 1 else 0),
                        "login_err_code" to errorCode,
                        "login_cost_time" to (System.currentTimeMillis() - oneKeyLoginStartTime)
                    )
                ).send()
                if (success) {
                    // No activity is started if none is resumed, but the duration event is still
                    // sent.
                    AppFrontBackHelper.instance.getResumedActivity()?.startMainActivity {
                        putExtra("JUMP_TO_MAIN_FROM", "JUMP_TO_MAIN_FROM_LOGIN")
                    }
                    AnalyticsEvent(
                        "page_duration",
                        mapOf(
                            "type" to "page_view",
                            "event_page" to "onekey_login_page",
                            "duration" to (System.currentTimeMillis() - oneKeyLoginStartTime)
                        )
                    ).send()
                } else {
                    // An empty error message falls back to the generic login error string.
                    toastOnActivity(
                        errorMsg.ifEmpty { getString(R.string.user_login_error) }
                    )
                }
            }

            override fun launchOtherLoginPage(isRoot: Boolean, context: Context, errorCode: Int) {
                // Only a root launch logs the start failure; the phone login screen then gets 0
                // elapsed time, and otherwise the time since closeProfile began.
                if (isRoot) {
                    AnalyticsEvent(
                        "onekey_login_start_failed",
                        mapOf(
                            "type" to "element_view",
                            "event_page" to "onekey_login_page",
                            "login_err_code" to errorCode
                        )
                    ).send()
                }
                UserPhoneLoginActivity.start(
                    isRoot,
                    if (isRoot) 0L else System.currentTimeMillis() - oneKeyLoginStartTime, context
                )
            }
        })
    }

    override fun editProfile(
        nickname: String?,
        syncNickname: Boolean?,
        syncGender: Boolean?,
        gender: Int?,
        birth: Long?,
        tags: List<Long>?
    ): StatusResponse? {
        return UserRepository.instance.editProfile(
            nickname,
            syncNickname,
            syncGender,
            gender,
            birth,
            tags
        )
    }
}
