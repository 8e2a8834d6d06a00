/*
 * Drives an NPC's look upgrade under Robolectric against the test backend, passing intents from
 * one activity to the next by hand. The detail page's started intent opens the look page, whose
 * started-for-result intent opens the UCrop screen, and each result is fed back with
 * receiveResult. The first test follows the author through generating portraits, picking one,
 * cropping the head and confirming, then checks the server's NPC and the detail page. The second
 * has another user switch to a new look while keeping their title, then tries an NPC with no
 * half-length picture. Pages are kept in opened and closed after each test.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.look.UgcNpcLookActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * An NPC's look on its detail page: the author upgrades a look that has no half-length picture
 * yet (the look page makes one); a user switches to a character's new look.
 */
@RunWith(RobolectricTestRunner::class)
class NpcLookUpgradeTest {

    /**
     * Every activity opened through open(), in order; closed in reverse after the test.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun joinActivityTracking() {
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    /**
     * Generic over the activity type so the look page and crop screen can be opened from the
     * intents the app started; setup() leaves each one resumed.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    private fun openDetail(npcId: Long): NpcDetailActivity = open(
        NpcDetailActivity::class.java,
        Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId),
    )

    /** The view of the latest dialog with id [id], once it shows. */
    private fun dialogView(id: Int): View {
        // Only the latest dialog is searched, so an older dialog with the same id does not end the
        // wait.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(id) != null }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun theAuthorUpgradesALookWithoutAHalfLengthPicture() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300111").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Wren", "Wren", 2, "A test NPC of the look upgrade.", "Hi.", listOf("test"), 1, ownerId = userId)
        npc.portrait = server.ugc.makePortrait("Wren")
        // Reset before the page opens, as the guide awaited after the tap below depends on it.
        NpcRepository2.hasShownUpdateLookDialog = false

        val detail = openDetail(npc.npcId)
        // The upgrade icon shows only once the page has loaded the NPC.
        TestBackend.awaitMain { detail.findViewById<View>(R.id.npcUpdateLookIv).isShown }
        detail.findViewById<View>(R.id.fakeUpdateLookBtn).performClick()
        // The guide comes first; its button opens the look page with the NPC.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }.orEmpty().contains(app.getString(R.string.update_look_dialog_ok_btn)) }
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.update_look_dialog_ok_btn))
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // Taken rather than peeked so later peeks see only newer starts; kept to deliver the
        // result to the detail page at the end.
        val lookIntent = shadowOf(app).nextStartedActivity
        assertEquals(UgcNpcLookActivity::class.java.name, lookIntent.component?.className)
        val look = open(UgcNpcLookActivity::class.java, lookIntent)
        val page = look.supportFragmentManager.fragments.first { it is NpcLookFragment } as NpcLookFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // After 500 ms of looper time, every DialogFragment the look page put up on opening is
        // dismissed so the generate step can proceed.
        page.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismissAllowingStateLoss() }

        // Portraits made from the old one; the first is taken and confirmed.
        look.findViewById<View>(R.id.ugcNpcStep2GenerateTv).performClick()
        TestBackend.awaitMain { page.childFragmentManager.fragments.any { it is UgcNpcAvatarSelectDialogFragment } }
        val picker = page.childFragmentManager.fragments.first { it is UgcNpcAvatarSelectDialogFragment } as UgcNpcAvatarSelectDialogFragment
        // Either a portrait is already selected, or pickFirst is tried on each poll until it
        // returns true.
        TestBackend.awaitMain { picker.viewModel.selectedAvatar.value != null || pickFirst(picker) }
        picker.requireView().findViewById<View>(R.id.ugcNpcStep2ConfirmTv).performClick()
        // Waits for both URLs the confirm fills in before the upload step.
        TestBackend.awaitMain { !page.viewModel.bustUrl.value.isNullOrEmpty() && !page.viewModel.imageUrl.value.isNullOrEmpty() }
        // The head is cut from the new half-length portrait on the crop screen; the page takes the crop.
        while (shadowOf(look).nextStartedActivityForResult != null) Unit // the look page's own start
        look.findViewById<View>(R.id.ugcNpcStep2UploadTv).performClick()
        TestBackend.awaitMain { shadowOf(look).peekNextStartedActivityForResult() != null }
        // The crop intent is taken and reused as the request so receiveResult matches what the
        // look page started.
        val cropStart = shadowOf(look).nextStartedActivityForResult
        val crop = open(UCropActivity::class.java, cropStart.intent)
        // OK is enabled again once the picture has loaded.
        val ok = find(crop.window.decorView, app.getString(android.R.string.ok))!!
        TestBackend.awaitMain { ok.isEnabled }
        ok.performClick()
        TestBackend.awaitMain { crop.isFinishing }
        // Feeds the crop screen's result code and intent to the look page; its avatar URL must
        // then equal the crop's output URI.
        shadowOf(look).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertEquals(UCrop.getOutput(shadowOf(crop).resultIntent).toString(), page.viewModel.avatarUrl.value)
        look.findViewById<View>(R.id.ugcNpcStep2NextTv).performClick()
        // The confirm dialog's right button saves the look, after which the look page finishes.
        dialogView(R.id.commonConfirmRightTv).performClick()
        TestBackend.awaitMain { look.isFinishing }
        // The server's NPC now holds the generated half-length picture and a portrait on the test
        // server's base URL.
        assertEquals(page.viewModel.bustUrl.value, npc.bust)
        assertTrue(npc.portrait.startsWith(server.baseUrl))

        // Back on the NPC's page: the new look is shown and no longer offered.
        TestBackend.allowNextToast()
        // Delivered with the look intent taken earlier and RESULT_OK, as the detail page gets it
        // once the look page finishes.
        shadowOf(detail).receiveResult(lookIntent, Activity.RESULT_OK, shadowOf(look).resultIntent)
        TestBackend.awaitMain { latestToast() == app.getString(R.string.look_upgrade_success) }
        assertTrue(!detail.findViewById<View>(R.id.npcUpdateLookIv).isShown)
        assertEquals(2, server.npcs.remark(userId, npc.npcId)!!.usingProfile)
    }

    @Test
    fun aUserSwitchesToTheNewLookAndKeepsTheirNote() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300112").first)
        val ownerId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Juno", "Juno", 2, "A test NPC of the look switch.", "Hi.", listOf("test"), 1, ownerId = ownerId)
        npc.portrait = server.ugc.makePortrait("Juno")
        npc.bust = server.ugc.makePortrait("Juno, half-length")
        // The NPC is made by one user with both pictures; a second user then logs in, and only
        // that user's remark is edited and checked.
        assertTrue(TestBackend.login("13801300113").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // A title set beforehand, checked after the switch to show it survives.
        server.npcs.editRemark(userId, npc.npcId) { it.title = "Captain" }

        val detail = openDetail(npc.npcId)
        TestBackend.awaitMain { texts(detail.window.decorView).contains(npc.desc) }
        detail.findViewById<View>(R.id.fakeUpdateLookBtn).performClick()
        // Two steps: the upgrade dialog's confirm, then a check dialog whose right button
        // switches.
        dialogView(R.id.upgradeLookConfirmTv).performClick()
        TestBackend.allowNextToast()
        // The check's "Upgrade" (its right button) switches.
        dialogView(R.id.commonConfirmRightTv).performClick()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.look_switch_success) }
        val remark = server.npcs.remark(userId, npc.npcId)!!
        assertEquals(2, remark.usingProfile)
        assertEquals("Captain", remark.title)

        // A character without a half-length picture has no new look: the server refuses, nothing changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // Made without an ownerId argument and with no bust set.
        val plain = server.npcs.addNpc("Pax", "Pax", 1, "A test NPC without a half-length picture.", "Hi.", listOf("test"), 1)
        val other = openDetail(plain.npcId)
        TestBackend.awaitMain { texts(other.window.decorView).contains(plain.desc) }
        other.findViewById<View>(R.id.fakeUpdateLookBtn).performClick()
        dialogView(R.id.upgradeLookConfirmTv).performClick()
        // Counted before the tap so the wait passes only once the refused request has gone out.
        val asked = server.requests.count { it.endsWith("/npc/api/update_npc_remark") }
        TestBackend.allowNextToast()
        dialogView(R.id.commonConfirmRightTv).performClick()
        TestBackend.awaitMain { server.requests.count { it.endsWith("/npc/api/update_npc_remark") } > asked }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(latestToast() != app.getString(R.string.look_switch_success))
        // A missing remark is read as 1, so the check passes whether the server made no remark or
        // left it at 1.
        assertEquals(1, server.npcs.remark(userId, plain.npcId)?.usingProfile ?: 1)
    }

    /** The view under [view] that shows [text]. */

    /** Taps the view showing [text] under [root] (the innermost clickable around it). */
    private fun tapText(root: View, text: String) {
        // Uses find to locate the label, then taps its nearest ancestor with a click listener, or
        // the label itself if none has one.
        val view = find(root, text) ?: error("nothing shows \"$text\"")
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
    }

}
