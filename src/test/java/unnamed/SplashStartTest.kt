/*
 * Starts MainSplashActivity from a signed-out state with no stored privacy answer and checks where
 * it leads. Cancelling the privacy dialog finishes the splash, agreeing starts phone login, and a
 * later start shows no dialog; a logged-in user is sent to HomeActivity instead. The @Before
 * connects the backend, clears default MMKV and logs out so each test begins with no account.
 * privacyDialog only counts the latest dialog while it is showing, so null means no dialog is up.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.garsaren.glow.app.MainSplashActivity
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.user.impl.login.UserPhoneLoginActivity
import com.garsaren.glow.common.util.R
import com.tencent.mmkv.MMKV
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
import org.robolectric.shadows.ShadowDialog

/** The start: the app from its manifest (GlowApplication), then the splash and its privacy dialog. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Before
    fun signedOut() {
        TestBackend.connect()
        MMKV.defaultMMKV().clearAll() // a fresh install: the privacy answer is not stored yet
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
    }

    private fun startSplash() = Robolectric.buildActivity(MainSplashActivity::class.java).setup()

    /**
     * A dismissed dialog from an earlier start stays the latest dialog, so the isShowing check
     * keeps it from counting.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * One test, because the splash reads the stored answer once per process: exiting leaves it
     * unanswered, agreeing stores it.
     */
    @Test
    fun exitFinishesTheSplashAndAgreeingOpensTheLoginPageOnce() {
        val first = startSplash().get()
        privacyDialog()!!.findViewById<View>(R.id.commonConfirmCancelTv).performClick()
        assertTrue(first.isFinishing)

        // Clears the latest-dialog record, so privacyDialog sees only the dialog of the next
        // start.
        ShadowDialog.reset()
        val splash = startSplash()
        val dialog = privacyDialog()!!
        dialog.findViewById<View>(R.id.commonConfirmOkTv).performClick()
        // The main looper is paused, so this moves its clock 1.6 s ahead and runs the tasks the
        // splash posted with delays up to then, which start the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserPhoneLoginActivity::class.java.name, next.component?.className)
        assertFalse(dialog.isShowing)

        splash.pause().stop().destroy()
        // The third start in the same process must find the stored agreement, which the null check
        // below shows by the absence of a dialog.
        ShadowDialog.reset()
        startSplash()
        assertNull(privacyDialog())
    }

    @Test
    fun aLoggedInUserGoesHome() {
        assertTrue(TestBackend.login("13800000011").first)
        startSplash()
        assertNull(privacyDialog())
        // Same 1.6 s advance as in the first test, after which the started activity must be home
        // and not login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
    }
}
