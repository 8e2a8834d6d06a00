/*
 * Checks that each app deep link reaches the router activity named in the manifest, and that the
 * router then starts the page the link asks for or falls back to home. Each link is resolved as a
 * browsable VIEW intent and asserted to land on the router. The router is then built with that
 * intent and run until it finishes, and the page it started is read back from the shadow
 * application. Both tests sign in through TestBackend first; the notice link needs the signed-in
 * user's id.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garsaren.glow.business.notice.impl.ui.NoticeActivity
import com.garsaren.glow.business.web.impl.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Deep links glow://main|chat|web|memory|notice?...&channel_label=, as the system opens them. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * The router is named by string and loaded with Class.forName. FALLBACK is the value its
     * fallback puts in the "JUMP_TO_MAIN_FROM" extra.
     */
    private companion object {
        const val ROUTER = "com.garsaren.glow.business.router.impl.RouterTransferActivity"
        const val FALLBACK = "JUMP_TO_MAIN_FROM_ROUTER_FALLBACK"
    }

    /** Opens [link] with the activity the manifest names for it; returns the intent of the page it started. */
    private fun open(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // A null resolution leaves target null, so the next assertion fails rather than the later
        // `!!`.
        val target = app.packageManager.resolveActivity(view, 0)?.activityInfo?.name
        assertEquals(ROUTER, target)
        // Makes the intent explicit, so the built router receives the same data and category the
        // system would deliver.
        view.setClassName(app, target!!)
        val shadowApp = shadowOf(app)
        // Drains pages started before this call, such as those from login or an earlier open, so
        // the page read at the end is the router's.
        while (shadowApp.nextStartedActivity != null) Unit
        @Suppress("UNCHECKED_CAST")
        val router = Robolectric.buildActivity(Class.forName(target) as Class<out Activity>, view).setup().get()
        // The router may look things up before starting its target; it is done once it is
        // finishing.
        TestBackend.awaitMain { router.isFinishing }
        return shadowApp.nextStartedActivity
    }

    @Test
    fun eachDeepLinkOpensItsPage() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13800800301").first)
        // Used as target_uid so the notice link names an existing user.
        val uid = AccountManager.getLoginUser()!!.userId
        val chat = "com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity"
        // A main link carrying an npc_id goes straight to the chat too.
        assertEquals(chat, open("glow://chat?npc_id=90001&channel_label=push").component?.className)
        assertEquals(chat, open("glow://main?npc_id=90001&channel_label=push").component?.className)
        val web = open("glow://web?url=https%3A%2F%2Fexample.com%2Fa&channel_label=push")
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("com.garsaren.glow.business.conversation.ui.memory.detail.MemoryDetailActivity",
            open("glow://memory?memory_id=5&channel_label=push").component?.className)
        assertEquals(NoticeActivity::class.java.name,
            open("glow://notice?target_uid=$uid&channel_label=push").component?.className)
    }

    @Test
    fun aLinkTheRouterCannotFollowOpensHome() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13800800302").first)
        // Each link lacks one thing the router needs. The link itself is the assertion message, so
        // a failure names it.
        listOf(
            "glow://chat?npc_id=90001", // no channel_label
            "glow://chat?npc_id=987654321&channel_label=push", // no such NPC
            "glow://web?channel_label=push", // no url
            "glow://memory?channel_label=push", // no memory id
            "glow://notice?channel_label=push", // no target user
            "glow://elsewhere?channel_label=push",
        ).forEach { link ->
            assertEquals(link, FALLBACK, open(link).getStringExtra("JUMP_TO_MAIN_FROM"))
        }
    }
}
