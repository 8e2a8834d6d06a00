package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.login.UserPhoneLoginActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.hyphenate.chat.EMClient
import glow.server.GlowServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SMS login page as the app opens it: phone, code, log in, then home and IM. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: GlowServer

    @Before
    fun signedOut() {
        server = TestBackend.connect()
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
        val app = RuntimeEnvironment.getApplication()
        // The page's toasts show over the resumed activity, tracked per Application.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    /** The texts of the popup toasts on screen. */
    private fun toasts(page: Activity): List<String> =
        WindowManagerGlobal.getInstance().windowViews.filter { it !== page.window.decorView }.flatMap { texts(it) }

    /** Taps "Get code" as a finger does: over an invalid phone a cover view takes the tap. */
    private fun tapGetCode(page: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the binding's next frame
        val text = page.findViewById<View>(R.id.userPhoneLoginGetCaptcha)
        val cover = (text.parent as ViewGroup).getChildAt(2)
        (if (cover.visibility == View.VISIBLE) cover else text).performClick()
    }

    private fun openPage(phone: String): Activity {
        val page = Robolectric.buildActivity(UserPhoneLoginActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.userPhoneLoginPhoneInput).setText(phone)
        return page
    }

    private fun getCodeAndLogIn(page: Activity, phone: String, code: (String) -> String = { it }) {
        tapGetCode(page)
        // The page says the code was sent before it is typed (that toast would replace a later one).
        TestBackend.awaitMain { server.accounts.captchaFor(phone) != null && page.getString(R.string.user_login_input_captcha_get_success) in toasts(page) }
        page.findViewById<EditText>(R.id.userPhoneLoginCaptchaInput).setText(code(server.accounts.captchaFor(phone)!!))
        page.findViewById<View>(R.id.userPhoneLoginButton).performClick()
    }

    @Test
    fun theIssuedCodeLogsInOpensHomeAndLogsInToIm() {
        val phone = "13800100001"
        val page = openPage(phone)
        getCodeAndLogIn(page, phone)
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        val next = shadowApp.nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals("JUMP_TO_MAIN_FROM_LOGIN", next.getStringExtra(GlowRouter.EXTRA_JUMP_FROM))
        assertTrue(page.isFinishing)
        val user = AccountManager.getLoginUser()!!
        val account = server.accounts.userByPhone(phone)!!
        assertEquals(account.userId, user.userId)
        // After the app login, the user's IM account is logged in and the IM ban check asked.
        assertEquals(account.imAccount, EMClient.getInstance().currentUser)
        TestBackend.awaitMain { "GET /user/im/check_banned" in server.requests }
    }

    @Test
    fun anInvalidPhoneOrAWrongCodeIsShownAndThePageStays() {
        val page = openPage("2380010000")
        tapGetCode(page)
        TestBackend.awaitMain { page.getString(R.string.please_input_correct_phone_number) in toasts(page) }

        val phone = "13800100002"
        page.findViewById<EditText>(R.id.userPhoneLoginPhoneInput).setText(phone)
        getCodeAndLogIn(page, phone) { sent -> if (sent == "1234") "4321" else "1234" }
        TestBackend.awaitMain { "Wrong verification code" in toasts(page) }
        assertFalse(page.isFinishing)
        assertFalse(AccountManager.isLoggedIn())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
