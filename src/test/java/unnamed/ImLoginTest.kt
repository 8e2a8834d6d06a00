package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.hyphenate.chat.EMClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The IM login that the chat page starts, checked by the backend. */
@RunWith(RobolectricTestRunner::class)
class ImLoginTest {

    @After
    fun leaveTheIm() = TestBackend.leaveIm()

    @Test
    fun aStaleImPasswordIsRefusedThenRenewedAndTheRetryLogsIn() {
        val server = TestBackend.connect()
        val phone = "13801100001"
        TestBackend.login(phone)
        val account = server.accounts.userByPhone(phone)!!
        TestBackend.awaitMain { EMClient.getInstance().currentUser == account.imAccount }
        // The IM session ends and the backend gives the account a new IM password (as another
        // device's reset does): the password the app keeps is no longer valid.
        var done = false
        ImConversationManager.logout2 { done = true }
        TestBackend.awaitMain { done }
        val oldPassword = AccountManager.getUserInfo().imPassword
        server.accounts.resetImPassword(account.userId)
        val results = mutableListOf<Pair<Boolean, Int?>>()
        ImConversationManager.registerConnectionListener(object : ConnectionCallback {
            override fun onLoginResult(success: Boolean, errorCode: Int?, retryResult: RetryResult?) {
                results += success to errorCode
            }
        })

        // Opening a chat logs the user in to the IM: refused (202), the app renews its IM
        // password and the retry, a second later, logs in.
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val npcId = 90001L
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        TestBackend.awaitMain { texts(detail.window.decorView).contains(server.npcs.npc(npcId)!!.name) }
        detail.findViewById<View>(R.id.npcDetailChatBtn).performClick()
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        Robolectric.buildActivity(ConversationActivity::class.java, shadowApp.nextStartedActivity).setup()
        TestBackend.awaitMain { results.isNotEmpty() }
        assertEquals(false to 202, results.first())
        assertFalse(EMClient.getInstance().isLoggedIn)
        TestBackend.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            ImConversationManager.isLoggedIn2()
        }
        assertEquals(account.imAccount, EMClient.getInstance().currentUser)
        val newPassword = AccountManager.getUserInfo().imPassword
        assertEquals(server.accounts.user(account.userId)!!.imPassword, newPassword)
        assertFalse(oldPassword == newPassword)
    }
}
