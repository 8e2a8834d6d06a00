/*
 * Drives the topic screens in Robolectric against the in-process GlowServer from TestBackend. Each
 * test connects, signs in with a phone number and seeds NPCs or topics on the server. It then
 * opens activities through OpenedPages, taps views and waits on the main looper with awaitMain.
 * Assertions read both the server's state (topics, links, request log) and the text of laid-out
 * view trees. Activities opened through opened stay tracked until signOut closes them after each
 * test. Starts the app makes are read from the shadow application's queue, so tests drain that
 * queue before a tap whose start they check.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.impl.ui.topic.UgcTopicActivity
import com.garsaren.glow.business.user.impl.create.UserCreateActivity
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.business.web.impl.ui.WebActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.conversation.api.ConversationItem
import glow.server.GlowServer
import glow.server.NpcState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Topics: created on the topic page for the user's NPC, then listed on the NPC's page and on Mine;
 * on Mine a topic's comments (its NPCs' opinions), connecting another NPC, deleting it.
 */
@RunWith(RobolectricTestRunner::class)
class TopicTest {

    /**
     * Every page opened through it is closed by signOut; first() gives back the first page opened,
     * which the create test uses to reach the Mine host.
     */
    private val opened = OpenedPages()

    /**
     * Runs after every test, so the next one starts with no open pages and no signed-in user.
     */
    @After
    fun signOut() = opened.closeAndSignOut()

    private fun texts(root: View): List<String> {
        // Measures and lays out at a fixed 1080x2400 first: a RecyclerView binds its rows only
        // during layout, so without this a listed title would never appear as text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        // EditTexts and Buttons are TextView subclasses, so their text is collected too.
        return views(root).filterIsInstance<TextView>().map { it.text.toString() }
    }

    /** Signs [phone] in, gives the user an NPC of their own and opens the topic page for it as the app does. */
    private fun openTopicPage(phone: String): Triple<GlowServer, NpcState.Npc, UgcTopicActivity> {
        // Connects before logging in, because login goes to this server.
        val server = TestBackend.connect()
        assertTrue(TestBackend.login(phone).first)
        val userId = AccountManager.getLoginUser()!!.userId
        // The owner is the signed-in user, so the NPC counts as the user's own on the topic page.
        val npc = server.npcs.addNpc("Quill", "Quill", NpcState.GENDER_FEMALE, "A test NPC with opinions.", "Hi.",
            listOf("clever"), 1, ownerId = userId)
        val app = RuntimeEnvironment.getApplication()
        // Unregistering first keeps the helper's callbacks from being registered twice on the same
        // application.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        // The app opens it from a page: here the Mine page.
        val host = opened.open(UserDetailActivity::class.java)
        // The trailing callback is empty; the start is waited for below, not reported through it.
        ServiceLocator.getFirst(UgcNavigator::class.java).launchUgcTopicPage(
            host, TopicType.LinkTopic, null, UgcNpc(npc.npcId, npc.name, npc.portrait), UgcEventParams()) { }
        val shadowApp = shadowOf(app)
        // Peeks rather than takes, so the start is still queued when read on the next line.
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        val next = shadowApp.nextStartedActivity
        assertEquals(UgcTopicActivity::class.java.name, next.component?.className)
        // Opening with the recorded intent gives the page the same extras the navigator set.
        return Triple(server, npc, opened.open(UgcTopicActivity::class.java, next))
    }

    /**
     * Needs a topic page from openTopicPage; the confirmation dialog appears only after the create
     * tap is handled, hence the wait before confirming it.
     */
    private fun fill(page: UgcTopicActivity, title: String) {
        page.findViewById<EditText>(R.id.ugcTopicTitleEdt).setText(title)
        page.findViewById<EditText>(R.id.ugcTopicDescEdt).setText("Which one starts a day better")
        page.findViewById<EditText>(R.id.ugcTopicOpinionEdt).setText("Tea, always")
        page.findViewById<EditText>(R.id.ugcTopicOpinionReferEdt).setText("It is calmer")
        page.findViewById<View>(R.id.ugcTopicCreateTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ugcPromptConfirmTv) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ugcPromptConfirmTv).performClick()
    }

    @Test
    fun createdTopicListsOnTheNpcPageAndOnMine() {
        val (server, npc, page) = openTopicPage("13800700041")
        val userId = AccountManager.getLoginUser()!!.userId
        fill(page, "Tea or coffee")
        // Creation finishes asynchronously; single() then also fails if more than one topic was
        // made.
        TestBackend.awaitMain { server.topics.createdBy(userId).isNotEmpty() }
        val topic = server.topics.createdBy(userId).single()
        assertEquals("Tea or coffee", topic.title)
        assertEquals(npc.npcId, server.topics.links(topic).single().npcId)
        // The page finishes itself once the server accepts the topic.
        TestBackend.awaitMain { page.isFinishing }
        // The Mine page the topic page was opened from counts it.
        val mineHost = opened.first().get() as UserDetailActivity
        TestBackend.awaitMain {
            // The count reads total_count formatted with 1, the single topic just created.
            mineHost.findViewById<TextView>(R.id.userDetailTopicCountTv).text.toString() == mineHost.getString(R.string.total_count, 1)
        }

        val app = RuntimeEnvironment.getApplication()
        val detail = opened.open(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npc.npcId))
        // The pager gets its adapter only after the NPC loads; index 1 is the tab expected to list
        // the topic.
        TestBackend.awaitMain { detail.findViewById<ViewPager2>(R.id.viewPager)?.adapter != null }
        detail.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        TestBackend.awaitMain { texts(detail.window.decorView).contains("Tea or coffee") }

        // Drains every queued start, so the start read two lines below is the Mine page's and not
        // an earlier one.
        while (shadowOf(app).nextStartedActivity != null) Unit // the chat the new topic opened
        UserCreateActivity.start(detail, 1, 1, 0, true, ProfileNavigator.StartTab.Topic)
        val mine = opened.open(UserCreateActivity::class.java, shadowOf(app).nextStartedActivity)
        TestBackend.awaitMain { texts(mine.window.decorView).contains("Tea or coffee") }
    }

    @Test
    fun aTitleTheRulesRefuseShowsTheMessage() {
        val (server, npc, page) = openTopicPage("13800700042")
        // Seeds a topic with the same title for the same owner, so the create request is refused.
        server.topics.create(npc.ownerId, "Cats or dogs", "", npc.npcId, "Cats", "")
        // Lets the refusal's toast show even if an earlier toast's timer is still running.
        TestBackend.allowNextToast()
        fill(page, "Cats or dogs")
        // The app's toasts are small dialogs over the page.
        TestBackend.awaitMain {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it).contains("A topic with this title already exists") } == true
        }
        // Still one topic, the seeded one: the refused create added none, and the page stays open.
        assertEquals(1, server.topics.createdBy(npc.ownerId).size)
        assertTrue(!page.isFinishing)
    }

    /** A double tap on the confirmation creates the topic once: one create request reaches the server. */
    @Test
    fun aDoubleTapCreatesTheTopicOnce() {
        val (server, npc, page) = openTopicPage("13800700044")
        // A lambda, so each call recounts the server's logged create requests.
        val asked = { server.requests.count { it == "POST /for_user/topic/create" } }
        // The baseline makes only the requests caused by the taps below count.
        val before = asked()
        page.findViewById<EditText>(R.id.ugcTopicTitleEdt).setText("Sea or mountains")
        page.findViewById<EditText>(R.id.ugcTopicDescEdt).setText("Where to spend a summer")
        page.findViewById<EditText>(R.id.ugcTopicOpinionEdt).setText("The sea")
        page.findViewById<EditText>(R.id.ugcTopicOpinionReferEdt).setText("It is wide")
        page.findViewById<View>(R.id.ugcTopicCreateTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ugcPromptConfirmTv) != null }
        val confirm = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ugcPromptConfirmTv)
        confirm.performClick()
        // The second tap lands before the first request can finish, as a quick double tap would.
        confirm.performClick()
        TestBackend.awaitMain { server.topics.createdBy(npc.ownerId).isNotEmpty() && page.isFinishing }
        // Idles the main looper about 20 times over 400 ms, so a late second request would be
        // logged before counting.
        repeat(20) { TestBackend.awaitMain { true }; Thread.sleep(20) }
        assertEquals(1, asked() - before)
        assertEquals(1, server.topics.createdBy(npc.ownerId).size)
    }

    /** The first view under [root] showing [text], laid out first. */
    private fun viewWithText(root: View, text: String): View? {
        // Called only to lay the tree out; its result is not used.
        texts(root)
        // Exact match, first in traversal order.
        return views(root).firstOrNull { it is TextView && it.text.toString() == text }
    }

    @Test
    fun myTopicsCommentsConnectingAnotherNpcAndDeleting() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800700043").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // With Wren and Finch added next, the user owns twelve NPCs.
        repeat(10) { server.npcs.addNpc("Older $it", "Older $it", NpcState.GENDER_MALE, "An older one.", "Hi.", listOf("calm"), 1, ownerId = userId) }
        val first = server.npcs.addNpc("Wren", "Wren", NpcState.GENDER_FEMALE, "First of two.", "Hi.", listOf("calm"), 1, ownerId = userId)
        val second = server.npcs.addNpc("Finch", "Finch", NpcState.GENDER_MALE, "Second of two.", "Hi.", listOf("calm"), 1, ownerId = userId)
        // The topic starts linked to Wren alone, with her opinion.
        val (topic, _) = server.topics.create(userId, "Rain or sun", "Pick a weather", first.npcId, "Rain, for reading", "")
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)

        val host = opened.open(UserDetailActivity::class.java)
        UserCreateActivity.start(host, 2, 1, 0, true, ProfileNavigator.StartTab.Topic)
        val mine = opened.open(UserCreateActivity::class.java, shadowOf(app).nextStartedActivity)
        TestBackend.awaitMain { texts(mine.window.decorView).contains("Rain or sun") }

        // The comments: the linked NPCs' opinions.
        viewWithText(mine.window.decorView, "Rain or sun")!!.let { row ->
            generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        // The comments dialog counts as open once Wren's opinion appears in it as part of any
        // text.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it).any { t -> "Rain, for reading" in t } } == true }

        // Connecting a second NPC of the user's to the topic, from the comments' "add my NPC's opinion".
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The comments dialog's floating button opens the topic page for linking another NPC.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.floatButton).performClick()
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val page = opened.open(UgcTopicActivity::class.java, shadowOf(app).nextStartedActivity)
        page.findViewById<View>(R.id.ugcTopicNpcTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { viewWithText(it, "Finch") } != null }
        // All the user's NPCs not yet on the topic are offered (Finch and the ten older ones), not
        // the first ten that the topic page counted.
        assertEquals(11, views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>().single().adapter!!.itemCount)
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "Finch")!!.let { name ->
            generateSequence(name) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        // The chosen NPC's name shows in the NPC field once the selection is taken.
        TestBackend.awaitMain { page.findViewById<TextView>(R.id.ugcTopicNpcTv).text.contains("Finch") }
        page.findViewById<EditText>(R.id.ugcTopicOpinionEdt).setText("Sun, for walks")
        page.findViewById<EditText>(R.id.ugcTopicOpinionReferEdt).setText("Warmth")
        page.findViewById<View>(R.id.ugcTopicCreateTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ugcPromptConfirmTv) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ugcPromptConfirmTv).performClick()
        // Done once the server holds a link from the topic to Finch.
        TestBackend.awaitMain { server.topics.links(topic).any { it.npcId == second.npcId } }
        // The chat with the newly linked NPC opens on this topic.
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val chat = shadowOf(app).nextStartedActivity.getParcelableExtra<ConversationItem>("CONVERSATION_ITEM_KEY")!!
        // Comparing pairs checks the NPC and the initial topic in one assertion.
        assertEquals(second.npcId to topic.topicId, chat.npcBean.npcGroupId to chat.initTopic?.topicId)

        // Deleting it from its menu, after the confirmation.
        views(mine.window.decorView).first { it.id == R.id.topicItemMoreIv }.performClick()
        // The more button shows a PopupWindow; its content view holds the menu entries.
        val menu = shadowOf(app).latestPopupWindow!!.contentView!!
        viewWithText(menu, mine.getString(R.string.delete_topic))!!.performClick()
        // The delete confirmation is found by its make_sure_delete text, and the same text is the
        // view tapped next.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { viewWithText(it, mine.getString(R.string.make_sure_delete)) } != null }
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, mine.getString(R.string.make_sure_delete))!!.performClick()
        // Waits first for the server to drop the topic, then for the Mine list to stop showing it.
        TestBackend.awaitMain { server.topics.topic(topic.topicId) == null }
        TestBackend.awaitMain { !texts(mine.window.decorView).contains("Rain or sun") }
    }

    @Test
    fun anotherUsersHotTopicCanBeReported() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801600021").first)
        val app = RuntimeEnvironment.getApplication()
        // Takes the title of the first hot topic the server already holds; this test seeds none.
        val title = server.topics.hot().first().title
        val home = opened.open(HomeActivity::class.java)
        // The tab id lives in the discovery module's R, so it is named in full.
        home.findViewById<View>(com.garsaren.glow.business.discovery.impl.R.id.discoveryTopicTabTv).performClick()
        TestBackend.awaitMain {
            // Each check advances the main looper by 100 ms, so delayed loads run until the card
            // is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            viewWithText(home.window.decorView, title)?.isShown == true
        }
        // The card's "more" button, then "Report" in its menu, opens the report form.
        val card = generateSequence(viewWithText(home.window.decorView, title)) { it.parent as? View }
            .first { row -> views(row).any { it.id == R.id.topicItemMoreIv } }
        views(card).first { it.id == R.id.topicItemMoreIv }.performClick()
        // Drains the queue, so the start read after tapping Report is the web page's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        viewWithText(shadowOf(app).latestPopupWindow!!.contentView!!, home.getString(R.string.report))!!.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The report form is a WebActivity whose URL argument is the reportLink from the app
        // settings.
        assertEquals(ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
            web.getBundleExtra("ARGUMENTS_KEY")!!.getString("URL_PARAM_KEY"))
    }
}
