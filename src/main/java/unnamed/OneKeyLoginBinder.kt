package unnamed

import android.app.Activity
import android.content.Context
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.umeng.umverify.UMVerifyHelper

/**
 * Starts the login: the one-key login (the sign-in SDK reads the phone's own number) when the
 * device supports it and the app supplies its screen ([AccountDependency.uiProvider]); otherwise
 * [LoginCallback.launchOtherLoginPage] is called at once (as root, with
 * [ERROR_ONE_KEY_UNAVAILABLE]) so that the caller opens the SMS login page.
 */
@ServiceImpl(DependencyBinder::class)
class OneKeyLoginBinder : DependencyBinder {

    override fun setup(context: Context, loginCallback: LoginCallback) {
        val uiProvider = AccountApi.dependency?.uiProvider
        val helper = UMVerifyHelper.getInstance(context)
        val activity = context as? Activity ?: AppFrontBackHelper.instance.getResumedActivity()
        if (uiProvider == null || activity == null || !helper.checkEnvAvailable()) {
            loginCallback.launchOtherLoginPage(true, context, ERROR_ONE_KEY_UNAVAILABLE)
            return
        }
        uiProvider.configureAuth(helper)
        uiProvider.showLoginPage(activity, loginCallback)
    }

    companion object {
        /** Error code passed on when the one-key login can't be used on this device. */
        const val ERROR_ONE_KEY_UNAVAILABLE = 600_008
    }
}
