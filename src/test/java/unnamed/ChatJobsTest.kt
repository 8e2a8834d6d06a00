package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.GlowServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The jobs of the chat with an NPC, each from its detail page: turns, other replies, rewrites, feedback, reactions, quests. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * The IM stays signed in across the tests of this process: a test's user leaves it before and
     * after, so each chat page signs its own user in (a login still in progress is cancelled).
     */
    @Before
    @After
    fun leaveTheIm() = TestBackend.leaveIm()

    /** Logs [phone] in and opens the chat with [npcId] from its detail page, as the app does. */
    private fun openChat(server: GlowServer, phone: String, npcId: Long): ConversationActivity {
        assertTrue(TestBackend.login(phone).first)
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        TestBackend.awaitMain { texts(detail.window.decorView).contains(server.npcs.npc(npcId)!!.name) }
        detail.findViewById<View>(R.id.npcDetailChatBtn).performClick()
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, shadowApp.nextStartedActivity).setup().get()
        // The page signs the user in to the IM; messages go out once it is connected.
        TestBackend.awaitMain { ImConversationManager.isLoggedIn2() }
        return chat
    }

    private fun send(chat: ConversationActivity, text: String) {
        val input = chat.findViewById<EditText>(R.id.editText)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Sends [text] to NPC [npcId], waits until the NPC's reply to it shows, and returns that reply's row. */
    private fun say(server: GlowServer, chat: ConversationActivity, npcId: Long, text: String): AiMessageDelegate.AiMessageModel {
        val adapter = chat.findViewById<RecyclerView>(R.id.recyclerView).adapter as SafeMultiTypeAdapter
        val userId = AccountManager.getLoginUser()!!.userId
        send(chat, text)
        var row: AiMessageDelegate.AiMessageModel? = null
        // The reply takes a round trip through the IM relay and the backend: up to three waits on a busy machine.
        awaitLong {
            val turns = server.conversations.current(userId, npcId).turns
            val reply = turns.getOrNull(turns.indexOfLast { it.fromUser && it.text == text } + 1)?.takeIf { !it.fromUser }
            row = reply?.let { r -> adapter.items.filterIsInstance<AiMessageDelegate.AiMessageModel>().lastOrNull { it.message.getBody().text == r.text } }
            row != null && texts(chat.window.decorView).contains(reply!!.text)
        }
        return row!!
    }

    private fun awaitLong(done: () -> Boolean) {
        repeat(2) { runCatching { TestBackend.awaitMain(done) }.onSuccess { return } }
        TestBackend.awaitMain(done)
    }

    /** The first fragment of type [T] under [fm], its children included. */
    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = fragments(fm).firstNotNullOfOrNull { it as? T }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The innermost view holding [text] that handles clicks, as a finger reaches it. */
    private fun clickable(root: View, text: String): View? {
        fun search(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            view is TextView && view.text.toString() == text -> view
            else -> null
        }
        var view = search(root)
        while (view != null && !view.isClickable) view = view.parent as? View
        return view
    }

    /** The bubble of the chat row showing [text]. */
    private fun bubbleOf(chat: ConversationActivity, text: String): View {
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).contains(text) }.findViewById(R.id.bubble)
    }

    /** Taps the reply [reply] and waits for the dialog of its other replies with its rows. */
    private fun openOtherReplies(chat: ConversationActivity, reply: AiMessageDelegate.AiMessageModel): ReplaceMessageDialogFragment {
        bubbleOf(chat, reply.message.getBody().text).performClick()
        var dialog: ReplaceMessageDialogFragment? = null
        TestBackend.awaitMain {
            dialog = find(chat.supportFragmentManager)
            dialog?.view != null && dialog!!.viewModel.backupMessages.value.orEmpty().isNotEmpty()
        }
        return dialog!!
    }

    /** The views of the windows on screen, the newest (a popup, a dialog) last. */
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<String>
        val rootView = global.javaClass.getMethod("getRootView", String::class.java)
        return names.map { rootView.invoke(global, it) as View }
    }

    /** Long-presses the bubble of [reply]: its menu pops up over it and its reaction panel opens. */
    private fun longPress(chat: ConversationActivity, reply: AiMessageDelegate.AiMessageModel) {
        // The screen is drawn before a finger reaches it (the bubble's text keeps its drawn layout).
        val decor = chat.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        bubbleOf(chat, reply.message.getBody().text).performLongClick()
        TestBackend.awaitMain { reply.getLongPressState().value == true }
    }

    @Test
    fun twoMessagesGetTheirRepliesInOrderAndTheNewestShows() {
        val server = TestBackend.connect()
        val npcId = 90002L
        val chat = openChat(server, "13800400011", npcId)
        val userId = AccountManager.getLoginUser()!!.userId
        val turns = { server.conversations.current(userId, npcId).turns }

        send(chat, "Where were you born?")
        awaitLong { turns().count { !it.fromUser } == 1 && texts(chat.window.decorView).contains(turns()[1].text) }
        send(chat, "And what do you like to eat?")
        awaitLong { turns().count { !it.fromUser } == 2 && texts(chat.window.decorView).contains(turns()[3].text) }

        assertEquals(listOf(true, false, true, false), turns().map { it.fromUser })
        assertEquals(listOf("Where were you born?", "And what do you like to eat?"), turns().filter { it.fromUser }.map { it.text })
        // The list holds each message followed by its reply; the newest reply was scrolled into view above.
        val adapter = chat.findViewById<RecyclerView>(R.id.recyclerView).adapter as SafeMultiTypeAdapter
        assertEquals(turns().map { it.text }, adapter.items.filterIsInstance<MessageItem>().filter { it.message.messageType == MessageType.TEXT }.map { it.message.getBody().text })
    }

    @Test
    fun aBlankMessageIsNotSent() {
        val server = TestBackend.connect()
        val npcId = 90003L
        val chat = openChat(server, "13800400012", npcId)
        val userId = AccountManager.getLoginUser()!!.userId
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.awaitMain { true }
        val before = list.adapter?.itemCount ?: 0

        send(chat, "   ")
        repeat(20) { TestBackend.awaitMain { true }; Thread.sleep(20) }
        assertTrue(server.conversations.current(userId, npcId).turns.isEmpty())
        assertEquals(before, list.adapter?.itemCount ?: 0)
        assertEquals("   ", chat.findViewById<EditText>(R.id.editText).text.toString())
    }

    @Test
    fun anotherReplyIsChosenInPlaceOfTheFirst() {
        val server = TestBackend.connect()
        val npcId = 90004L
        val chat = openChat(server, "13800400013", npcId)
        val userId = AccountManager.getLoginUser()!!.userId
        val reply = say(server, chat, npcId, "I baked some bread today")

        val dialog = openOtherReplies(chat, reply)
        val candidates = server.conversations.reply(userId, reply.message.id).candidates
        TestBackend.awaitMain { texts(dialog.requireView()).containsAll(candidates.map { it.text }) }
        clickable(dialog.requireView(), candidates[1].text)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.confirmButton).performClick()

        TestBackend.awaitMain {
            server.conversations.current(userId, npcId).turns.last().text == candidates[1].text &&
                texts(chat.findViewById(R.id.recyclerView)).contains(candidates[1].text)
        }
        assertTrue(candidates[0].text !in texts(chat.findViewById(R.id.recyclerView)))
    }

    @Test
    fun aReplyIsRewrittenByTheUser() {
        val server = TestBackend.connect()
        val npcId = 90001L
        val chat = openChat(server, "13800400014", npcId)
        val userId = AccountManager.getLoginUser()!!.userId
        val reply = say(server, chat, npcId, "Tell me about the stars")

        val dialog = openOtherReplies(chat, reply)
        clickable(dialog.requireView(), chat.getString(R.string.replace_message_write_own))!!.performClick()
        var rewrite: RewriteDialogFragment? = null
        TestBackend.awaitMain { rewrite = find(dialog.childFragmentManager); rewrite?.view != null }
        val input = rewrite!!.requireView().findViewById<EditText>(R.id.longInputEdt)
        val confirm = rewrite!!.requireView().findViewById<View>(R.id.confirmBtn)
        // A blank version can't be sent.
        input.setText("  ")
        assertTrue(!confirm.isEnabled)
        input.setText("The stars tonight are bright, my friend.")
        // A double tap sends the rewrite once.
        confirm.performClick()
        confirm.performClick()
        TestBackend.awaitMain {
            dialog.viewModel.backupMessages.value.orEmpty().any {
                it is BackupEditedMessageAdapter.EditableMessageItem && it.message.text == "The stars tonight are bright, my friend."
            }
        }
        dialog.requireView().findViewById<View>(R.id.confirmButton).performClick()

        TestBackend.awaitMain {
            server.conversations.current(userId, npcId).turns.last().text == "The stars tonight are bright, my friend." &&
                texts(chat.findViewById(R.id.recyclerView)).contains("The stars tonight are bright, my friend.")
        }
        assertEquals(listOf("The stars tonight are bright, my friend."),
            server.conversations.reply(userId, reply.message.id).rewrites.map { it.text })
    }

    @Test
    fun aReplyGetsAnEmojiReaction() {
        val server = TestBackend.connect()
        val npcId = 90002L
        val chat = openChat(server, "13800400015", npcId)
        val reply = say(server, chat, npcId, "Tell me a tale of the sea")

        longPress(chat, reply)
        val row = bubbleOf(chat, reply.message.getBody().text).parent as View
        val panel = row.findViewById<ViewGroup>(R.id.clickMenuLayout)
        TestBackend.awaitMain { panel.isShown && panel.childCount > 0 }
        // The first icon is the first reaction the settings offer ("👍", a positive one).
        panel.getChildAt(0).performClick()

        val thumbsUp = ConversationRepository.getReactionList().first()
        val chip = "${thumbsUp.title} ${thumbsUp.description}"
        TestBackend.awaitMain {
            !panel.isShown && texts(row.findViewById(R.id.reactionContainer)).contains(chip) &&
                ImConversationManager.getReactions(reply.message.id).orEmpty().isNotEmpty()
        }
        // A reaction given is no longer offered; tapping its chip takes it back.
        clickable(row.findViewById(R.id.reactionContainer), chip)!!.performClick()
        TestBackend.awaitMain { ImConversationManager.getReactions(reply.message.id).isNullOrEmpty() }
    }

    @Test
    fun negativeFeedbackOnAReplyOffersAFreshStart() {
        val server = TestBackend.connect()
        val npcId = 90003L
        val chat = openChat(server, "13800400016", npcId)
        val reply = say(server, chat, npcId, "Explain gravity to me")

        longPress(chat, reply)
        windowViews().firstNotNullOf { clickable(it, chat.getString(R.string.feedback)) }.performClick()
        var dialog: BadFeedbackDialogFragment? = null
        TestBackend.awaitMain {
            dialog = find(chat.supportFragmentManager)
            dialog?.view != null && texts(dialog!!.requireView()).contains(server.conversations.feedback[0].reasons[0].first)
        }
        val submit = dialog!!.requireView().findViewById<View>(R.id.submitBtn)
        // Nothing can be sent before a reason is ticked.
        assertTrue(!submit.isEnabled)
        clickable(dialog!!.requireView(), server.conversations.feedback[0].reasons[1].first)!!.performClick()
        TestBackend.awaitMain { submit.isEnabled }
        submit.performClick()

        // The chat then offers to start over after that reply.
        val hint = chat.getString(R.string.hint_to_reset_message)
        TestBackend.awaitMain { find<BadFeedbackDialogFragment>(chat.supportFragmentManager) == null && texts(chat.findViewById(R.id.recyclerView)).contains(hint) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReplysTimeAndLabelStandUnderItsWrappedText() {
        val server = TestBackend.connect()
        val npcId = 90004L
        val chat = openChat(server, "13800400018", npcId)
        val reply = say(server, chat, npcId, "Tell me slowly what the harbour looks like at dawn")

        // The reply wraps over several lines; its time and label stand under the grown bubble.
        val bubble = bubbleOf(chat, reply.message.getBody().text)
        val label = (bubble.parent as View).findViewById<View>(R.id.labelText)
        assertTrue(bubble.findViewById<TextView>(R.id.messageTv).lineCount > 1)
        assertTrue("label at ${label.top}, bubble ends at ${bubble.bottom}", label.top >= bubble.bottom)
    }

    @Test
    fun theChatIsSharedAsAPictureFromTheFunctionPanel() {
        val server = TestBackend.connect()
        val npcId = 90001L
        // A user past the one-time side panel guide, which holds sharing back while it shows.
        GuideState.hasShownChatSideFunctionGuide = true
        val chat = openChat(server, "13800400019", npcId)
        say(server, chat, npcId, "Shall we look at the sky?")

        chat.findViewById<View>(R.id.functionEntry).performClick()
        val share = chat.getString(R.string.conversation_function_share)
        TestBackend.awaitMain { clickable(chat.window.decorView, share) != null }
        clickable(chat.window.decorView, share)!!.performClick()
        var panel: ShareDialogFragment? = null
        TestBackend.awaitMain {
            panel = find(chat.supportFragmentManager)
            (panel?.view?.findViewById<ImageView>(R.id.share_image_iv)?.drawable as? BitmapDrawable) != null
        }
        val picture = (panel!!.requireView().findViewById<ImageView>(R.id.share_image_iv).drawable as BitmapDrawable).bitmap
        assertTrue(picture.width > 0 && picture.height > 0)
    }

    @Test
    fun aQuestStartsFromATopicInTheSidePanel() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800400017").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // An NPC and a topic of this test's user, linked: the topic's quest runs with that NPC.
        val npc = server.npcs.addNpc("Ivo", "Ivo", 1, "A lighthouse keeper who reads the weather.",
            "Evening. The lamp is lit.", listOf("calm"), 1, ownerId = userId)
        val (topic, link) = server.topics.create(userId, "The night of the storm", "The lamp goes out.", npc.npcId, "I was there", "")
        val chat = openChat(server, "13800400017", npc.npcId)

        // A right-to-left swipe over the chat opens the side panel with the NPC's topics.
        val drawer = chat.findViewById<View>(R.id.drawerLayout)
        val (w, h) = drawer.width.toFloat() to drawer.height.toFloat()
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0.8f, MotionEvent.ACTION_MOVE to 0.6f, MotionEvent.ACTION_MOVE to 0.3f, MotionEvent.ACTION_UP to 0.3f)
            .forEachIndexed { i, (action, x) -> drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, w * x, h / 2, 0)) }
        var list: ConversationTopicListFragment? = null
        TestBackend.awaitMain {
            // A frame passes: the drawer's slide moves on as the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            chat.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            list = find(chat.supportFragmentManager)
            list?.view?.let { clickable(it, topic.title) } != null
        }
        clickable(list!!.requireView(), topic.title)!!.performClick()
        // The topic already counts as the user's own in progress: switching asks first.
        TestBackend.awaitMain { fragments(chat.supportFragmentManager).any { f -> f.view?.let { clickable(it, chat.getString(R.string.switch_topic_dialog_confirm_text)) } != null } }
        fragments(chat.supportFragmentManager).firstNotNullOf { f -> f.view?.let { clickable(it, chat.getString(R.string.switch_topic_dialog_confirm_text)) } }.performClick()

        TestBackend.awaitMain { server.conversations.quest(userId, npc.npcId)?.questId == link.questId }
        assertEquals(topic.title, server.conversations.quest(userId, npc.npcId)!!.title)
    }
}
