package unnamed

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chatting with an NPC: from its detail page into the chat, where a sent message gets the NPC's reply. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun aSentMessageGetsTheNpcsReply() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800000021").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npcId = 90001L
        val app = RuntimeEnvironment.getApplication()
        // The app's modules run once per process (AppInitializer), but each test has its own
        // Application: the resumed-activity tracking that opening the chat needs is joined to this one.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)

        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        val name = server.npcs.npc(npcId)!!.name
        TestBackend.awaitMain { texts(detail.window.decorView).contains(name) }
        detail.findViewById<View>(R.id.npcDetailChatBtn).performClick()
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        val next = shadowApp.nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, next.component?.className)

        val chat = Robolectric.buildActivity(ConversationActivity::class.java, next).setup().get()
        val input = chat.findViewById<EditText>(R.id.editText)
        input.setText("Hello")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        TestBackend.awaitMain { server.conversations.current(userId, npcId).turns.any { !it.fromUser } }
        val reply = server.conversations.current(userId, npcId).turns.last { !it.fromUser }.text
        TestBackend.awaitMain { texts(chat.window.decorView).contains(reply) }
    }

    /** The NPC's typing row, its animation stopped by a reply, can start animating again. */
    @Test
    fun aStoppedTypingRowStartsAgain() {
        // As the chat makes it for the NPC it waits on, then starts and stops it.
        val row = LoadingMessageAdapter.LoadingAnimationState(NpcBean(name = "Aria"), false, listOf(listOf(" is thinking")))
        row.start()
        row.stop()
        row.start()
        row.stop()
    }
}
