package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.impl.chat.NpcChatActivity
import glow.server.NpcState
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** The chat list: it shows the NPCs the user woke up, and deleting a chat takes it off the list and the server. */
@RunWith(RobolectricTestRunner::class)
class NpcChatListTest {

    /** The pages a test opened; closed after it, so their listeners don't hear later tests. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    private fun allFragments(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { allFragments(it) }

    /** Signs in to the IM and says "Hi" to [npc], which makes it a chat of the IM. */
    private fun sayHiOverIm(npc: NpcState.Npc) {
        ImConversationManager.loginCurrentUser("test")
        TestBackend.awaitMain { ImConversationManager.isLoggedIn2() }
        var sent = false
        ImConversationManager.sendTextMessage("Hi", npc.imAccount, npc.npcId, npc.name, { sent = true }, null)
        TestBackend.awaitMain { sent }
    }

    @Test
    fun showsTheWokenNpcsAndDeletingAChatRemovesIt() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300031").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val kai = server.npcs.npc(90002L)!!
        val theo = server.npcs.npc(90004L)!!
        server.npcs.wakeup(userId, kai.npcId)
        server.npcs.wakeup(userId, theo.npcId)
        val app = RuntimeEnvironment.getApplication()

        val page = Robolectric.buildActivity(NpcChatActivity::class.java).setup().also { opened += it }.get()
        // The "all woken" list, from the top bar's mode menu (the page opens on the chats with
        // messages when the IM store holds any).
        page.findViewById<View>(R.id.npcChatModeTv).performClick()
        page.findViewById<View>(R.id.allAwakenTab).performClick()
        TestBackend.awaitMain { texts(page.window.decorView).containsAll(listOf(kai.name, theo.name)) }

        // The row's revealed action, then the dialog's "delete".
        var row = find(page.window.decorView, kai.name)!!
        while (row.findViewById<View>(R.id.deleteTv) == null) row = row.parent as View
        row.findViewById<View>(R.id.deleteTv).performClick()
        val sure = app.getString(R.string.make_sure_delete)
        TestBackend.awaitMain {
            page.supportFragmentManager.fragments.flatMap { allFragments(it) }
                .filterIsInstance<DialogFragment>().any { it.dialog?.window?.decorView?.let { v -> find(v, sure) } != null }
        }
        val dialog = page.supportFragmentManager.fragments.flatMap { allFragments(it) }
            .filterIsInstance<DialogFragment>().first { it.dialog?.window?.decorView?.let { v -> find(v, sure) } != null }
        var button = find(dialog.dialog!!.window!!.decorView, sure)!!
        while (!button.hasOnClickListeners()) button = button.parent as View
        button.performClick()

        TestBackend.awaitMain { server.npcs.awakeTime(userId, kai.npcId) == null }
        TestBackend.awaitMain { !texts(page.window.decorView).contains(kai.name) }
        assertTrue(texts(page.window.decorView).contains(theo.name))
    }

    /** A logged-in user who created an NPC finds it in the "created by me" list. */
    @Test
    fun theCreatedByMeListShowsTheUsersOwnNpc() {
        val server = TestBackend.connect()
        TestBackend.leaveIm()
        assertTrue(TestBackend.login("13800300033").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Juno$userId", "Juno", 2, "A gardener", "Hi", listOf("kind"), 1, ownerId = userId)
        // The list holds the created NPCs the IM has a chat with: a message makes one.
        sayHiOverIm(npc)

        val page = Robolectric.buildActivity(NpcChatActivity::class.java).setup().also { opened += it }.get()
        page.findViewById<View>(R.id.npcChatModeTv).performClick()
        page.findViewById<View>(R.id.createByMeTab).performClick()
        TestBackend.awaitMain { texts(page.window.decorView).contains(npc.name) }
        TestBackend.leaveIm()
    }

    @Test
    fun anNpcWokenInTheAppShowsTheDayItWasWoken() {
        val server = TestBackend.connect()
        TestBackend.leaveIm()
        assertTrue(TestBackend.login("13800300032").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val mira = server.npcs.npc(90003L)!!
        val controller = Robolectric.buildActivity(NpcChatActivity::class.java).setup().also { opened += it }
        val page = controller.get()
        page.findViewById<View>(R.id.npcChatModeTv).performClick()
        page.findViewById<View>(R.id.allAwakenTab).performClick()

        // The app wakes the NPC, then a message makes it a chat of the IM.
        var woken = false
        Thread { woken = NpcRepository2.instance.wakeupNpc(mira.npcId, imAccount = mira.imAccount).success }.start()
        TestBackend.awaitMain { woken }
        sayHiOverIm(mira)

        // Coming back to the list rebuilds it from the IM's chats and the local NPC cache.
        controller.pause().resume()
        val day = "${server.npcs.awakeTime(userId, mira.npcId)!!.formatTime(TimeFormat.NO_TIME)} ${page.getString(R.string.npc_connect)}"
        TestBackend.awaitMain { texts(page.window.decorView).containsAll(listOf(mira.name, day)) }
        TestBackend.leaveIm()
    }
}
