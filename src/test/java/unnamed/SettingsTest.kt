/*
 * Drives the settings page as the Mine page opens it: each test signs in, opens
 * UserDetailActivity, taps its settings entry and builds whatever activity that started. The tests
 * cover the night-mode switch and its confirm dialog, the page's night colours, the version check
 * with a good download and a 404, logging out back to home and then the login page, logging off,
 * the web pages and copying the feedback address. tap() finds a shown TextView by its exact text
 * and clicks the nearest clickable view around it. dialogRoot() reads the latest dialog, which is
 * why setup resets ShadowDialog.
 */
package unnamed

import android.app.Activity
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.business.user.impl.login.UserPhoneLoginActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.AppState
import glow.server.GlowServer
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings page as the Mine page opens it: night mode, version update, log out, log off, the web pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Set anew before each test from TestBackend.connect().
     */
    private lateinit var server: GlowServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedInOnThisApp() {
        // The backend connection is made before sign-out and sign-in, since both talk to it.
        server = TestBackend.connect()
        // Each test starts signed out, so openSettings' login is a fresh one.
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
        // Dialogs and the logout's return to home need the resumed activity, tracked per Application.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        // Clears earlier tests' dialogs, so getLatestDialog only sees this test's.
        ShadowDialog.reset()
    }

    /**
     * Moving the clock 100 ms also runs posts delayed by up to that much.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Taps [text] as a finger does: the innermost view around it that handles clicks. */
    private fun tap(root: View, text: String, idleAfter: Boolean = true) {
        // Depth-first; the first shown TextView whose whole text matches wins. isShown also needs
        // every ancestor to be visible.
        fun find(view: View): View? = when {
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            view is TextView && view.text.toString() == text && view.isShown -> view
            else -> null
        }
        var view: View? = find(root) ?: error("no \"$text\" on screen")
        // Climbs to the nearest ancestor with a click listener. If there is none, view ends null
        // and the !! below throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // Night mode passes false so the activities' recreation, started by the confirm, doesn't
        // run before the theme is set back.
        if (idleAfter) idle()
    }

    private fun dialogRoot() = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /** Logs in and opens the settings from the Mine page's entry. */
    private fun openSettings(phone: String): Activity {
        assertTrue(TestBackend.login(phone).first)
        val mine = Robolectric.buildActivity(UserDetailActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.userDetailSettingTv).performClick()
        // The settings activity's class is read from the launched intent, so the test doesn't name
        // it.
        val next = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    @Test
    fun nightModeIsConfirmedAppliedAndKept() {
        // Stored theme 0 starts the switch unchecked.
        SettingRepository.appTheme2 = 0
        val settings = openSettings("13800100011")
        val switch = settings.findViewById<SwitchCompat>(R.id.setting_night_mode_swt)
        assertFalse(switch.isChecked)
        switch.performClick()
        idle()
        // No idling after this tap, so no recreation runs before the end of the test.
        tap(dialogRoot(), settings.getString(R.string.ok), idleAfter = false)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SettingRepository.appTheme2)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Kept: the app's next start (SettingInitTask) applies the stored choice again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Reapplies the stored choice after the mode was reset, as a new start would.
        NightModeHelper.applyNightMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Back to the day theme before the activities' recreation runs: under Robolectric a
        // recreated activity never takes on the night configuration, so AppCompat recreates it
        // again and again.
        SettingRepository.appTheme2 = 0
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun theSettingsPageIsDarkWithLightTextByNight() {
        val day = openSettings("13800100015")
        // "+night" adds night to the current qualifiers; only activities built after this get
        // night resources, so `day` keeps its day colours.
        RuntimeEnvironment.setQualifiers("+night")
        val night = Robolectric.buildActivity(day.javaClass, day.intent).setup().get()
        // The account row's parent must have a ColorDrawable background, or the cast fails.
        fun background(page: Activity) = ((page.findViewById<View>(R.id.setting_account_tv).parent as View).background as ColorDrawable).color
        assertNotEquals(background(day), background(night))
        val text = night.findViewById<TextView>(R.id.setting_account_tv).currentTextColor
        // Light text on a dark page: the background's luminance is lower than the text colour's.
        assertTrue(Color.luminance(background(night)) < Color.luminance(text))
    }

    @Test
    fun theVersionCheckOffersTheNewerVersionAndDownloadsIt() {
        // A newer release on the backend makes the version row offer it; finally clears it so
        // other tests see no update.
        server.app.latestRelease = AppState.Release(20010, server.baseUrl + "app/download/glow-20010.apk", "Faster replies")
        try {
            val settings = openSettings("13800100012")
            settings.findViewById<View>(R.id.setting_version_lyt).performClick()
            TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue("Faster replies" in texts(dialogRoot()))
            tap(dialogRoot(), settings.getString(R.string.update_now))
            // Waits until the download state reports finished.
            TestBackend.awaitMain { SettingRepository.downloadState.value?.isFinished == true }
            val file = SettingRepository.downloadState.value!!.file!!
            // The package is saved under a folder named apk.
            assertEquals("apk", file.parentFile!!.name)
            // The saved bytes must equal what the backend serves for that path.
            assertArrayEquals(server.app.releasePackage("/app/download/glow-20010.apk"), file.readBytes())
        } finally {
            server.app.latestRelease = null
        }
    }

    /** A download address the server answers with 404 ends the download in error, with no package offered. */
    @Test
    fun aDownloadAnswered404EndsInErrorNotFinished() {
        val url = server.baseUrl + "app/download/glow-20011.apk"
        server.app.latestRelease = AppState.Release(20011, url, "Smaller package")
        try {
            val settings = openSettings("13800100016")
            settings.findViewById<View>(R.id.setting_version_lyt).performClick()
            TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The package is no longer served at the offered address: the server answers 404.
            server.app.latestRelease = null
            tap(dialogRoot(), settings.getString(R.string.update_now))
            // Waits until this URL's download has ended either way, then the next lines check
            // which way.
            TestBackend.awaitMain { SettingRepository.downloadState.value.let { it?.url == url && (it.isError || it.isFinished) } }
            assertTrue(SettingRepository.downloadState.value!!.isError)
            assertFalse(SettingRepository.downloadState.value!!.isFinished)
        } finally {
            server.app.latestRelease = null
        }
    }

    @Test
    fun logOutClearsTheUserAndReturnsToTheLoginPage() {
        val settings = openSettings("13800100013")
        // The token is read before logging out, so the backend can then be asked whether it is
        // still valid.
        val token = AccountManager.getLoginResult().authToken
        tap(settings.window.decorView, settings.getString(R.string.setting_logout))
        tap(dialogRoot(), settings.getString(R.string.ok))
        // The listeners hear of the sign-out on the main thread, after it has ended.
        TestBackend.awaitMain { !AccountManager.isLoggedIn() && shadowOf(app).peekNextStartedActivity() != null }
        assertNull(AccountManager.getLoginUser())
        assertFalse(server.accounts.isValidAuthToken(token))
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // The extra marks that home was reached from a logout.
        assertEquals("JUMP_TO_MAIN_FROM_LOGOUT", home.getStringExtra(GlowRouter.EXTRA_JUMP_FROM))
        // Building home from that intent is what starts the login page.
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        // Takes every remaining launch until none is left; the list is also the failure message.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), UserPhoneLoginActivity::class.java.name in started)
    }

    @Test
    fun logOffRemovesTheAccountOnTheServer() {
        val settings = openSettings("13800100014")
        tap(settings.window.decorView, settings.getString(R.string.setting_logoff))
        // Log off is confirmed by the dialog's confirm_button id rather than by its text.
        dialogRoot().findViewById<View>(R.id.confirm_button).performClick()
        TestBackend.awaitMain { !AccountManager.isLoggedIn() }
        assertNull(server.accounts.userByPhone("13800100014"))
    }

    @Test
    fun theAgreementPrivacyPolicyAndQuestionsOpenInTheWebPageAndTheFeedbackAddressIsCopied() {
        val settings = openSettings("13801200111")
        // Each label is paired with the link from the app setting that its page should load.
        val links = ServiceLocator.getFirst(UserService::class.java).getAppSetting()
        listOf(
            R.string.user_agreement to links.userPolicyLink,
            R.string.privacy_policy to links.privacyPolicyLink,
            R.string.bottom_bar_question to links.commonQuestionLink,
        ).forEach { (label, url) ->
            tap(settings.window.decorView, settings.getString(label))
            val next = shadowOf(app).nextStartedActivity
            val web = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
            // The web page must load exactly that link.
            assertEquals(url, shadowOf(web.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // Destroying each web page keeps it from staying started after the loop.
            web.pause().stop().destroy()
        }
        // The feedback row copies the address to write to.
        tap(settings.window.decorView, settings.getString(R.string.setting_feedback))
        // The clipboard's first item must be the feedback address from the same setting.
        assertEquals(links.feedbackEmail, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }
}
