package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import java.time.Duration
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateActivity
import com.garsaren.glow.business.conversation.ui.memory.detail.MemoryDetailActivity
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import glow.server.MemoryState
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Memories of a chat: made from picked messages, listed, shown, reacted to, deleted, replayed, loaded. */
@RunWith(RobolectricTestRunner::class)
class MemoryTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val npcId = 90001L

    private fun roots(activity: Activity): List<View> {
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.let { dialogsOf(it.fragments) }.orEmpty()
        // Plain dialogs and popup windows of the page too, topmost first.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        return listOfNotNull(popup, dialog) + dialogs + activity.window.decorView
    }

    private fun dialogsOf(fragments: List<Fragment>): List<View> = fragments.flatMap { f ->
        ((f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView?.let { listOf(it) } ?: emptyList()) +
            dialogsOf(f.childFragmentManager.fragments)
    }

    private fun texts(activity: Activity): List<String> =
        roots(activity).flatMap { views(it) }.filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    /** As TestBackend.awaitMain, telling on a time-out what [activity] shows. */
    private fun await(activity: Activity, done: () -> Boolean) {
        try {
            // The page's delayed steps (a dialog's 200 ms, a close after 300 ms) need the clock to move.
            TestBackend.awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }
        } catch (e: IllegalStateException) {
            throw AssertionError("timed out on ${activity.javaClass.simpleName} showing ${texts(activity)}; last toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** Taps the view showing [text] as a finger does: the innermost view around it that handles clicks. */
    private fun tap(activity: Activity, text: String) = tap(activity) { it == text }

    private fun tap(activity: Activity, matches: (String) -> Boolean) {
        var view: View? = null
        await(activity) {
            view = roots(activity).flatMap { views(it) }.firstOrNull { it.isShown && (it as? TextView)?.text?.toString()?.let(matches) == true }
            view != null
        }
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun tapAround(view: View) {
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun nextActivity(): Intent {
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Logs [phone] in, the previous test's user first logging out as in the app (which also ends
     * its IM session, so the chat's messages go out as [phone]).
     */
    private fun loginAs(phone: String) {
        TestBackend.connect()
        if (AccountManager.isLoggedIn()) AccountManager.logout()
        // The sign-out ends when the server has answered it.
        TestBackend.awaitMain { !AccountManager.isLoggedIn() }
        assertTrue(TestBackend.login(phone).first)
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    /** Logs [phone] in and opens the chat with the NPC from its detail page, as ChatTest does. */
    private fun openChat(phone: String): ActivityController<ConversationActivity> {
        loginAs(phone)
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        // The chat button acts once the page has the NPC (its name shown), as in ChatTest.
        val name = TestBackend.server.npcs.npc(npcId)!!.name
        TestBackend.awaitMain { detail.findViewById<View>(R.id.npcDetailChatBtn)?.isShown == true && name in texts(detail) }
        detail.findViewById<View>(R.id.npcDetailChatBtn).performClick()
        return open(ConversationActivity::class.java, nextActivity())
    }

    /** Sends [text] in the chat and waits for the NPC's reply on screen; gives the reply. */
    private fun say(chat: Activity, text: String): String {
        val server = TestBackend.server
        val userId = AccountManager.getLoginUser()!!.userId
        val before = server.conversations.current(userId, npcId).turns.count { !it.fromUser }
        val input = chat.findViewById<EditText>(R.id.editText)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        await(chat) { server.conversations.current(userId, npcId).turns.count { !it.fromUser } > before }
        val reply = server.conversations.current(userId, npcId).turns.last { !it.fromUser }.text
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        await(chat) { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(chat).contains(reply) }
        return reply
    }

    /** From the chat's function panel into the message picker of [entry]. */
    private fun openPicker(chat: ActivityController<ConversationActivity>, entry: String): ActivityController<MultiSelectConversationActivity> {
        // The panel's entries are rebuilt when the chat resumes (the chat now has records).
        chat.pause().resume()
        chat.get().findViewById<View>(R.id.functionEntry).performClick()
        tap(chat.get(), entry)
        return open(MultiSelectConversationActivity::class.java, nextActivity())
    }

    @Test
    fun aPickedReplyBecomesAMemoryThatTheNpcsListShows() {
        val chat = openChat("13800500011")
        val reply = say(chat.get(), "Hello")
        val picker = openPicker(chat, "Create memory")
        await(picker.get()) { texts(picker.get()).contains(reply) }
        // A memory is made of one picked message (CREATE_STUFF picks one): the NPC's reply, picked
        // through its row's check icon (its text bubble has a click of its own).
        tapAround(picker.get().findViewById(R.id.indicatorIcon))
        tap(picker.get(), "Create memory")
        val create = open(MemoryCreateActivity::class.java, nextActivity())
        views(create.get().window.decorView).filterIsInstance<EditText>().first { it.hint?.toString() == "Give this memory a title" }
            .setText("First talk")
        tap(create.get(), "Done")
        tap(create.get(), "Got it")
        val userId = AccountManager.getLoginUser()!!.userId
        await(create.get()) { TestBackend.server.memories.albumsBy(userId).isNotEmpty() }
        val memory = TestBackend.server.memories.albumsBy(userId).single()
        assertEquals("First talk", memory.title)
        assertEquals(listOf(reply), memory.lines.map { it.text })

        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        tap(detail) { it.startsWith("Memories") }
        await(detail) { texts(detail).contains("First talk") }
    }

    @Test
    fun theDetailPageShowsAMemoryWhoseDeletionTakesItOffTheList() {
        loginAs("13800500012")
        val userId = AccountManager.getLoginUser()!!.userId
        val now = System.currentTimeMillis()
        val memories = TestBackend.server.memories
        memories.create(userId, npcId, "Rainy day", null,
            listOf(MemoryState.Line("u1", "Is it raining?", true, now), MemoryState.Line("n1", "Softly, yes.", false, now)),
            emptyList(), isPublic = false)

        val npcPage = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        tap(npcPage) { it.startsWith("Memories") }
        tap(npcPage, "Rainy day")
        val detail = open(MemoryDetailActivity::class.java, nextActivity())
        // The page names the memory's NPC as the server's answer gives it.
        val npcName = TestBackend.server.npcs.npc(npcId)!!.name
        await(detail.get()) { texts(detail.get()).containsAll(listOf("Rainy day", "Is it raining?", npcName)) }

        tap(detail.get(), "⋯")
        tap(detail.get(), "Delete memory")
        tap(detail.get(), "Delete")
        await(detail.get()) { memories.albumsBy(userId).isEmpty() && detail.get().isFinishing }
        await(npcPage) { !texts(npcPage).contains("Rainy day") }
    }

    @Test
    fun aReactionToAReplyOfTheMemoryIsKeptAndTakenBack() {
        loginAs("13801400021")
        val userId = AccountManager.getLoginUser()!!.userId
        val now = System.currentTimeMillis()
        // IM message ids are numbers; the page names a line by its id as a number.
        val memory = TestBackend.server.memories.create(userId, npcId, "Starry night", null,
            listOf(MemoryState.Line("914000002", "The sky is full tonight.", false, now)),
            emptyList(), isPublic = false)
        val detail = Robolectric.buildActivity(MemoryDetailActivity::class.java,
            Intent(app, MemoryDetailActivity::class.java).putExtra(MemoryDetailActivity.DETAIL_PARAM_KEY, MemoryDetailParam(memory.memoryId))).setup().get()
        // A tap on the NPC's reply opens its reaction panel.
        tap(detail, "The sky is full tonight.")
        var thumbUp: View? = null
        await(detail) { thumbUp = detail.findViewById(R.id.emojiThumbUp); thumbUp?.isShown == true }
        tapAround(thumbUp!!)
        val reactions = memory.reactions
        await(detail) { reactions["914000002"]?.get(1)?.contains(userId) == true }
        // A tap on the reaction shown under the reply takes it back.
        tap(detail) { it.startsWith("👍") }
        await(detail) { reactions["914000002"]?.get(1).isNullOrEmpty() && texts(detail).none { it.startsWith("👍") } }
    }

    @Test
    fun aPrivateMemoryIsNotShared() {
        loginAs("13801400023")
        val userId = AccountManager.getLoginUser()!!.userId
        val memory = TestBackend.server.memories.create(userId, npcId, "Just mine", null,
            listOf(MemoryState.Line("914000021", "Between us.", true, System.currentTimeMillis())), emptyList(), isPublic = false)
        val detail = Robolectric.buildActivity(MemoryDetailActivity::class.java,
            Intent(app, MemoryDetailActivity::class.java).putExtra(MemoryDetailActivity.DETAIL_PARAM_KEY, MemoryDetailParam(memory.memoryId))).setup().get()
        await(detail) { texts(detail).contains("Between us.") }
        TestBackend.allowNextToast()
        tapAround(detail.findViewById(R.id.memoryDetailShareIv))
        await(detail) { texts(detail).contains(app.getString(R.string.npc_status_error_cannot_share)) }
        assertTrue(!texts(detail).contains("WeChat"))
    }

    @Test
    fun aMemoryDeletedMeanwhileClosesItsPageWithTheServersWord() {
        loginAs("13800500013")
        val userId = AccountManager.getLoginUser()!!.userId
        val memories = TestBackend.server.memories
        val memory = memories.create(userId, npcId, "Gone soon", null,
            listOf(MemoryState.Line("n2", "Bye.", false, System.currentTimeMillis())), emptyList(), isPublic = false)
        memories.delete(userId, memory.memoryId)
        val detail = Robolectric.buildActivity(MemoryDetailActivity::class.java,
            Intent(app, MemoryDetailActivity::class.java).putExtra(MemoryDetailActivity.DETAIL_PARAM_KEY, MemoryDetailParam(memory.memoryId))).setup()
        await(detail.get()) { detail.get().isFinishing }
        assertTrue(!texts(detail.get()).contains("Bye."))
    }

    @Test
    fun aLoadedMemoryStartsTheChatAnewAndItsAsideReplaysIt() {
        val chat = openChat("13800500014")
        val reply = say(chat.get(), "Hello")
        val userId = AccountManager.getLoginUser()!!.userId
        val conversations = TestBackend.server.conversations
        val before = conversations.current(userId, npcId).conversationId
        chat.pause().resume()
        chat.get().findViewById<View>(R.id.functionEntry).performClick()
        tap(chat.get(), "Restart story")
        tap(chat.get(), app.getString(R.string.conversation_dialog_load_memory))
        val picker = open(MultiSelectConversationActivity::class.java, nextActivity())
        await(picker.get()) { texts(picker.get()).contains(reply) }
        tapAround(picker.get().findViewById(R.id.indicatorIcon))
        tap(picker.get(), "Load")
        // "Save as memory" takes the picked reply to the memory-create page instead.
        tap(picker.get(), "Save as memory")
        val create = open(MemoryCreateActivity::class.java, nextActivity())
        await(create.get()) { texts(create.get()).any { reply in it } }
        tap(picker.get(), "Load")
        tap(picker.get(), "Restart and load")
        await(picker.get()) { conversations.current(userId, npcId).conversationId != before }
        assertEquals(listOf(reply), conversations.current(userId, npcId).turns.map { it.text })

        val loaded = open(ConversationActivity::class.java, nextActivity())
        val aside = app.getString(R.string.done_with_loaded_message) + app.getString(R.string.check_loaded_info)
        // The aside's "see what was loaded" part is a link (a clickable span of its text).
        val list = loaded.get().findViewById<RecyclerView>(R.id.recyclerView)
        var asideView: TextView? = null
        await(loaded.get()) {
            list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
            asideView = roots(loaded.get()).flatMap { views(it) }.filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == aside }
            asideView != null
        }
        val text = asideView!!.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(asideView!!)
        // The replay page's class is internal to the app.
        @Suppress("UNCHECKED_CAST")
        val replayPage = Class.forName("com.garsaren.glow.business.conversation.ui.chat_display.ChatDisplayActivity") as Class<Activity>
        val replay = open(replayPage, nextActivity())
        await(replay.get()) { texts(replay.get()).contains(reply) }
    }

    @Test
    fun withNoMessagePickedNothingIsCreated() {
        val chat = openChat("13800500015")
        say(chat.get(), "Hello")
        val picker = openPicker(chat, "Create memory")
        tap(picker.get(), "Create memory")
        // The page stays, opening no memory page (its toast, "Select messages first", is a dialog
        // that shows once per app run), and the server keeps no memory.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertTrue(!picker.get().isFinishing)
        assertTrue(TestBackend.server.memories.albumsBy(AccountManager.getLoginUser()!!.userId).isEmpty())
    }

    @Test
    fun goingBackToAReplyTakesTheChatBackThere() {
        val chat = openChat("13800500016")
        val first = say(chat.get(), "Hello")
        val second = say(chat.get(), "Tell me about the stars")
        val userId = AccountManager.getLoginUser()!!.userId
        val conversations = TestBackend.server.conversations
        val before = conversations.current(userId, npcId).conversationId
        val picker = openPicker(chat, "Go back in the story")
        val rows = picker.get().findViewById<RecyclerView>(R.id.recyclerView)
        await(picker.get()) { rows.scrollToPosition(0); texts(picker.get()).contains(first) }
        // The first reply's row is the first with a check icon.
        tapAround(picker.get().findViewById(R.id.indicatorIcon))
        tap(picker.get(), "Go back here")
        tap(picker.get(), "OK")
        await(picker.get()) { conversations.current(userId, npcId).conversationId != before }
        assertEquals(listOf("Hello", first), conversations.current(userId, npcId).turns.map { it.text })

        val back = open(ConversationActivity::class.java, nextActivity())
        val list = back.get().findViewById<RecyclerView>(R.id.recyclerView)
        await(back.get()) {
            list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
            texts(back.get()).contains("Went back to the chosen message") && !texts(back.get()).contains(second)
        }
        // One aside says so, though the chat also resumes the pending back-track when it logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(1, texts(back.get()).count { it == "Went back to the chosen message" })
    }

    @Test
    fun aReplyInANewerFormatIsPickedByItsBubble() {
        val chat = openChat("13800500017")
        say(chat.get(), "Hello")
        // A reply in a format newer than the app reads (version above 2), as the IM delivers it.
        npcSays(TestBackend.server.npcs.npc(npcId)!!, "Later", version = 3)
        val picker = openPicker(chat, "Create memory")
        val text = app.getString(R.string.low_version_message)
        var row: View? = null
        await(picker.get()) {
            row = roots(picker.get()).flatMap { views(it) }.firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }
            row != null
        }
        val icon = generateSequence(row) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.selectIcon) }
        val picked = icon.isSelected
        tap(picker.get(), text)
        assertEquals(!picked, icon.isSelected)
        picker.pause().stop().destroy()
    }
}
