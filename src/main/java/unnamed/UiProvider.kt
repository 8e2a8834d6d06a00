package unnamed

import android.app.Activity
import com.umeng.umverify.UMVerifyHelper

/**
 * The one-key login's screen, as the app supplies it to the account layer
 * (AccountDependency.uiProvider): the SDK's encrypted key, the page itself and the SDK's
 * authorisation UI settings.
 *
 * PENDING: needs the com.umeng.umverify stand-in (UMVerifyHelper); when it exists, add
 * `val uiProvider: UiProvider` to AccountDependency (AccountModule.AuthSdkDelegate overrides it).
 */
interface UiProvider {
    /**
     * The key the one-key login SDK is configured with.
     */
    val encryptedConfig: String

    /**
     * Lays the app's one-key login page over [activity]; [listener] hears the choice of another
     * login method.
     */
    fun showLoginPage(activity: Activity, listener: LoginCallback?)

    /**
     * Applies the app's look and its terms to the SDK's authorisation page.
     */
    fun configureAuth(helper: UMVerifyHelper)
}
