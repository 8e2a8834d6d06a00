/*
 * Exercises teenager mode against the test server and checks the app's isTeenagerModeOn against
 * the mode the server stores for the user. openWith opens the Mine page, shows the guide through
 * checkPrivacy, taps into the open flow and types the password into its two step fragments.
 * Turning the mode off goes through closeTeenagerMode's page, where typing the password is enough.
 * The @Before logs out, re-registers the front/back tracking, clears the stored mode and guide
 * time, and resets dialog records so the guide appears; each test then logs in with its own phone.
 * Main-looper idling of 400 ms between taps lets posted work and fragment transitions land.
 */
package unnamed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.GlowServer
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Teenager mode: turned on with a new password entered twice, turned off with that password. */
@RunWith(RobolectricTestRunner::class)
class TeenagerModeTest {

    private lateinit var server: GlowServer
    /**
     * Both getters resolve again on each access, so they follow the current application and
     * service instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val userService get() = ServiceLocator.getFirst(UserService::class.java)

    @Before
    fun loggedIn() {
        server = TestBackend.connect()
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        SettingRepository.teenagerOpen2 = false
        SettingRepository.teenagerDialogLastShowTime2 = 0L // the guide shows
        ShadowDialog.reset()
    }

    /**
     * Set only by openWith and used as the host for closeTeenagerMode, so openWith must run before
     * closing.
     */
    private lateinit var mine: FragmentActivity

    /**
     * Advances the paused main looper 400 ms, running anything posted with delays up to that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    /** Builds the activity the app just started. */
    @Suppress("UNCHECKED_CAST")
    private fun startedActivity(): FragmentActivity {
        // Taking the intent consumes it from the queue, and the same intent is passed to the build
        // so its extras reach the page; the result is cast to FragmentActivity.
        val next: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get() as FragmentActivity
    }

    /** Types [digits] into the password field of the step page [tag] of the open flow. */
    private fun typeInStep(page: FragmentActivity, tag: String, digits: String) {
        // The step pages are children of the page's first fragment, found by tag in its child
        // manager.
        val host = page.supportFragmentManager.fragments.first()
        val step = host.childFragmentManager.findFragmentByTag(tag)!!
        // No confirm tap follows: setting the text and idling is what moves the step on in both
        // tests.
        step.requireView().findViewById<EditText>(R.id.teenager_pwd_edt).setText(digits)
        idle()
    }

    /**
     * Opens the flow from the teenager-mode guide (over the Mine page) and enters [first] as the
     * new password and [second] as its repetition.
     */
    private fun openWith(first: String, second: String): FragmentActivity {
        mine = Robolectric.buildActivity(UserDetailActivity::class.java).setup().get()
        // With the guide time cleared in @Before, this shows the guide dialog, whose open button
        // is tapped next.
        userService.checkPrivacy(mine.supportFragmentManager)
        idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.open_button).performClick()
        val page = startedActivity()
        idle()
        page.findViewById<View>(R.id.setting_teenager_welcome_open_tv).performClick()
        idle()
        typeInStep(page, "TeenagerOpenPasswordFragment", first)
        typeInStep(page, "TeenagerOpenPasswordCheckFragment", second)
        return page
    }

    /**
     * Only the first value of the server's pair is used; the tests read 1 as on and 0 as off.
     */
    private fun serverMode() = server.users.mode(AccountManager.getLoginUser()!!.userId).first

    @Test
    fun onWithAPasswordThenAWrongPasswordKeepsItOnAndTheSameOneTurnsItOff() {
        assertTrue(TestBackend.login("13800100021").first)
        openWith("1234", "1234")
        // The mode change reaches the app asynchronously, hence the wait before comparing with the
        // server.
        TestBackend.awaitMain { userService.isTeenagerModeOn() }
        assertEquals(1, serverMode())

        userService.closeTeenagerMode(mine)
        val close = startedActivity()
        idle()
        // A forgotten password: the find-password page copies the feedback address to write to.
        close.findViewById<View>(R.id.setting_teenager_find_pwd_tv).performClick()
        val find = startedActivity()
        find.findViewById<View>(R.id.setting_teenager_find_pwd_copy_tv).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The copy button must put the app setting's feedbackEmail on the clipboard as the first
        // clip item.
        assertEquals(userService.getAppSetting().feedbackEmail, clipboard.primaryClip!!.getItemAt(0).text.toString())
        val field = close.findViewById<EditText>(R.id.teenager_pwd_edt)
        field.setText("9999")
        // A wrong password is rejected by emptying the field, and the mode stays on both in the
        // app and on the server.
        TestBackend.awaitMain { field.text.isEmpty() }
        assertTrue(userService.isTeenagerModeOn())
        assertEquals(1, serverMode())

        field.setText("1234")
        TestBackend.awaitMain { !userService.isTeenagerModeOn() }
        assertEquals(0, serverMode())
    }

    @Test
    fun theTwoEntriesOfANewPasswordMustMatch() {
        assertTrue(TestBackend.login("13800100022").first)
        // Mismatched entries: the check step's field is emptied, and neither the app nor the
        // server records a password or mode.
        val page = openWith("1234", "4321")
        val host = page.supportFragmentManager.fragments.first()
        val check = host.childFragmentManager.findFragmentByTag("TeenagerOpenPasswordCheckFragment")!!
        assertEquals("", check.requireView().findViewById<EditText>(R.id.teenager_pwd_edt).text.toString())
        assertFalse(userService.isTeenagerModeOn())
        assertFalse(server.users.isPasswordSet(AccountManager.getLoginUser()!!.userId))
        assertEquals(0, serverMode())
    }

    @Test
    fun outsideTheAllowedHoursTheCloseDialogShowsAndLeadsToTurningItOff() {
        assertTrue(TestBackend.login("13800100023").first)
        // The server's time falls at 23:00 here: outside the allowed hours (6 to 22 by default).
        val utcHour = ((System.currentTimeMillis() / 3_600_000) % 24).toInt()
        // Picks a whole-hour zone where local time is 23:00; e.g. UTC 20 gives 3, so GMT+03:00,
        // and UTC 5 gives 18, over 14, so 18 - 24 = -6, GMT-06:00. Offsets stay within -9 to +14.
        val offset = (23 - utcHour).let { if (it > 14) it - 24 else it }
        val saved = TimeZone.getDefault()
        // %+03d forms the sign and two digits, giving zone ids such as GMT+03:00 or GMT-06:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        try {
            openWith("1234", "1234")
            // Opening the mode at 23:00 brings up the close dialog, and the test waits until it is
            // showing.
            TestBackend.awaitMain { (ShadowDialog.getLatestDialog() as? TeenagerCloseDialog)?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_button).performClick()
            val close = startedActivity()
            idle()
            close.findViewById<EditText>(R.id.teenager_pwd_edt).setText("1234")
            TestBackend.awaitMain { !userService.isTeenagerModeOn() }
            assertEquals(0, serverMode())
        } finally {
            // Restores the saved zone so later tests in this process run on the original time
            // zone.
            TimeZone.setDefault(saved)
        }
    }
}
