package unnamed

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.home.impl.R
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.hyphenate.chat.EMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The in-app notification of a chat message that arrives while the app is away, and the guide on
 * the Discover page that asks to turn notifications on.
 */
@RunWith(RobolectricTestRunner::class)
class InAppNotificationTest {

    /** The pages a test opened; closed after it, so their listeners don't hear later tests. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    private val app get() = RuntimeEnvironment.getApplication()

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Home, after [phone] signed in, with the app's front/back tracking joined to this test's application. */
    private fun home(phone: String): ActivityController<HomeActivity> {
        TestBackend.connect()
        assertTrue(TestBackend.login(phone).first)
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        // One JVM stands for many runs of the app, and earlier tests' pages were never stopped:
        // the count of started pages starts from none, as in a fresh process.
        val callbacks = AppFrontBackHelper::class.java.getDeclaredField("lifecycleCallbacks")
            .apply { isAccessible = true }.get(null)
        callbacks.javaClass.getDeclaredField("startedCount").apply { isAccessible = true }.setInt(callbacks, 0)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().also { opened += it }
    }

    /** [npc]'s chat message [text] to the signed-in user, delivered as the IM delivers an NPC's reply. */
    private fun shownTexts() = notifications.allNotifications.map { it.extras.getCharSequence("android.text").toString() }

    @Test
    fun aChatMessageWhileAwayPostsANotification() {
        val controller = home("13801700101")
        // The chat list listens for messages once its page is shown.
        controller.get().findViewById<View>(R.id.homeTabConversation).performClick()
        val imAccount = AccountManager.getUserInfo().imAccount
        TestBackend.awaitMain { EMClient.getInstance().currentUser == imAccount }
        val npc = TestBackend.server.npcs.npc(90001L)!!

        // In the app, a message posts nothing.
        npcSays(npc, "Are you still here?")
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop()

        npcSays(npc, "Come back soon")
        TestBackend.awaitMain { "Come back soon" in shownTexts() }
        val posted = notifications.allNotifications.first { it.extras.getCharSequence("android.text").toString() == "Come back soon" }
        assertEquals(npc.name, posted.extras.getCharSequence("android.title").toString())
        assertEquals("in_app_push_channel_id", posted.channelId)
        assertFalse("Are you still here?" in shownTexts())
    }

    private fun allFragments(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { allFragments(it) }

    @Test
    fun withNotificationsOffTheDiscoverPageAsksOnceToTurnThemOn() {
        notifications.setNotificationsEnabled(false)
        // A fresh install has not asked yet.
        PushNotifier.hasShowDialog = false
        val controller = home("13801700102")
        val home = controller.get()
        fun guide() = home.supportFragmentManager.fragments.flatMap { allFragments(it) }
            .filterIsInstance<NotificationGuideDialog>().firstOrNull { it.dialog?.isShowing == true }
        // The guide waits until the app has been used longer than its threshold (50 ms unless served).
        Thread.sleep(100)
        controller.pause().resume()
        TestBackend.awaitMain { guide() != null }
        assertTrue(PushNotifier.hasShowDialog)

        // Its button asks for the permission, after the app's own explanation.
        guide()!!.dialog!!.findViewById<View>(com.garsaren.glow.common.util.R.id.confirmButton).performClick()
        TestBackend.awaitMain { guide() == null }
        val title = home.getString(com.garsaren.glow.common.util.R.string.common_permission_description_title)
        fun explanation() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && shadowOf(it).title.toString() == title }
        TestBackend.awaitMain { explanation() != null }
        // (The home page may have asked once on its own when it opened.)
        val earlier = shadowOf(home).lastRequestedPermission
        explanation()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.awaitMain { shadowOf(home).lastRequestedPermission.let { it !== earlier && it != null } }
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains("android.permission.POST_NOTIFICATIONS"))

        // Asked once: the page doesn't ask again.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(guide())
    }
}
