/*
 * Robolectric tests drive the Mine page (UserDetailActivity) against the in-process server that
 * TestBackend.connect returns. Each test signs in with its own phone number, seeds or reads server
 * state, and opens pages through the shared OpenedPages helper. Because the page loads its data
 * asynchronously, every check on loaded data waits in TestBackend.awaitMain until the UI or server
 * shows the expected value. Clicks that start another page are read back from the shadow
 * application's started-intent queue and then opened with that intent.
 */
package unnamed

import android.content.ClipboardManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.garsaren.glow.business.user.impl.create.UserCreateActivity
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.business.web.impl.ui.WebActivity
import glow.server.NpcState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Mine page: the user's nickname and created counts from the server, "my creations" from it, copying the id, the feedback form. */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    private val opened = OpenedPages()

    /**
     * JUnit runs this after each test, failed ones included, so the next test's login starts from
     * a closed session.
     */
    @After
    fun signOut() = opened.closeAndSignOut()

    @Test
    fun minePageShowsNicknameAndCountsAndOpensMyNpcs() {
        val server = TestBackend.connect()
        // The first element of the returned pair is the login's success flag.
        assertTrue(TestBackend.login("13800700011").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val nickname = server.accounts.user(userId)!!.nickName
        // Giving ownerId the signed-in user makes Pip one of the user's own NPCs, so the Mine
        // page's NPC count should read 1.
        val npc = server.npcs.addNpc("Pip", "Pip", NpcState.GENDER_FEMALE, "A test NPC of the mine page.",
            "Hi.", listOf("kind"), 1, ownerId = userId)
        // One topic tied to Pip, which gives the topic total of 1 that is asserted below.
        server.topics.create(userId, "Mine page topic", "", npc.npcId, "yes", "")

        val mine = opened.open(UserDetailActivity::class.java)
        // Nickname, topic count and NPC count arrive separately, so the wait holds until all three
        // are filled; the topic text is only required to be non-empty here and is compared exactly
        // once the wait ends.
        TestBackend.awaitMain {
            mine.findViewById<TextView>(R.id.userDetailNicknameTv).text.toString() == nickname &&
                mine.findViewById<TextView>(R.id.userDetailTopicCountTv).text.isNotEmpty() &&
                mine.findViewById<TextView>(R.id.userDetailNpcCountTv).text.toString() ==
                    mine.getString(R.string.count_my_npc, 1)
        }
        assertEquals(mine.getString(R.string.total_count, 1), mine.findViewById<TextView>(R.id.userDetailTopicCountTv).text.toString())

        mine.findViewById<View>(R.id.userDetailNpcLyt).performClick()
        // Under Robolectric the click only records the intent; nextStartedActivity removes it from
        // the queue, and the page is built from it on the next lines.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserCreateActivity::class.java.name, next.component?.className)
        val create = opened.open(UserCreateActivity::class.java, next)
        TestBackend.awaitMain { texts(create.window.decorView).contains("Pip") }

        // Deleting Pip from its card's menu, after the confirmation: the Mine page's count follows.
        val app = RuntimeEnvironment.getApplication()
        // The visible "More" label may not be clickable itself, so generateSequence walks up its
        // parents to the first view with a click listener; first throws if no such view exists.
        generateSequence(views(create.window.decorView).first { (it as? TextView)?.text?.toString() == "More" && it.isShown }) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        // The card menu opens as a popup window, so its items are searched in the latest popup's
        // content view rather than in the activity.
        views(shadowOf(app).latestPopupWindow!!.contentView!!).first { (it as? TextView)?.text?.toString() == create.getString(R.string.delete_npc) }.performClick()
        // The confirmation dialog shows asynchronously after the menu item is clicked.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? TextView)?.text?.toString() == create.getString(R.string.make_sure_delete) }.performClick()
        // The Mine page is still open, so its NPC count has to fall back to the "none" text
        // without the page being reopened.
        TestBackend.awaitMain {
            mine.findViewById<TextView>(R.id.userDetailNpcCountTv).text.toString() == mine.getString(R.string.none_my_npc)
        }
    }

    /** A nickname typed on the Mine page with spaces around it is sent trimmed: the server and the signed-in user keep "Marlowe". */
    @Test
    fun nicknameTypedWithSpacesIsSavedTrimmed() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801600012").first)
        val mine = opened.open(UserDetailActivity::class.java)
        val nicknameTv = mine.findViewById<TextView>(R.id.userDetailNicknameTv)
        // The click that starts editing is made only once the loaded nickname is shown.
        TestBackend.awaitMain { nicknameTv.text.isNotEmpty() }
        nicknameTv.performClick()
        val input = mine.findViewById<EditText>(R.id.userDetailInputEdt)
        input.setText("  Marlowe  ")
        // Sending the editor action is how the keyboard's send key would submit the typed name.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        TestBackend.awaitMain { nicknameTv.text.toString() == "Marlowe" }
        // The trimmed name has to reach both the server record and the locally cached signed-in
        // user.
        assertEquals("Marlowe", server.accounts.userByPhone("13801600012")!!.nickName)
        assertEquals("Marlowe", AccountManager.getLoginUser()!!.nickName)
    }

    @Test
    fun copiesTheUserIdAndOpensTheFeedbackForm() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13801600011").first)
        val mine = opened.open(UserDetailActivity::class.java)
        mine.findViewById<View>(R.id.userDetailUidTv).performClick()
        val clip = mine.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is "UID：" (with a full-width colon) followed by the user id.
        assertEquals("UID：${AccountManager.getLoginUser()!!.userId}", clip)

        mine.findViewById<View>(R.id.userDetailFeedbackTv).performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The feedback page's URL must match the app setting's feedbackLink, passed under
        // "URL_PARAM_KEY" inside the "ARGUMENTS_KEY" bundle.
        assertEquals(ServiceLocator.getFirst(UserService::class.java).getAppSetting().feedbackLink,
            web.getBundleExtra("ARGUMENTS_KEY")!!.getString("URL_PARAM_KEY"))
    }
}
