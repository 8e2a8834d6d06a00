package unnamed

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.UgcNpcActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.UgcState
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
import org.robolectric.shadows.ShadowDialog

/** Creating an NPC: the create button's page, its four steps, and the rules that stop it. */
@RunWith(RobolectricTestRunner::class)
class UgcCreateNpcTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Taps the home page's create button the way HomeTabController does; the opened page, or null. */
    private fun openCreatePage(): UgcNpcActivity? {
        TestBackend.allowNextToast()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var opened: Boolean? = null
        ServiceLocator.getFirst(UgcNavigator::class.java).launchUgcCreateNpcPage(
            home, UgcEventParams(eventPage = "home_page", tab = "home_npc_create"), true) { opened = it }
        TestBackend.awaitMain { opened != null }
        val next = shadowOf(app).nextStartedActivity ?: return null
        assertEquals(UgcNpcActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(UgcNpcActivity::class.java, next).setup().get()
    }

    private fun UgcNpcActivity.step(tag: String): BaseUgcStepFragment? =
        currentFragment?.childFragmentManager?.findFragmentByTag(tag) as? BaseUgcStepFragment

    private fun UgcNpcActivity.fillStep1(name: String) {
        findViewById<EditText>(R.id.ugcNpcNameEdt).setText(name)
        findViewById<View>(R.id.ugcNpcGenderFemaleTv).performClick()
        findViewById<EditText>(R.id.ugcNpcSettingDescEdt).setText("An astronomer who names comets after friends")
        findViewById<View>(R.id.ugcNpcStep1NextTv).performClick()
    }

    @Test
    fun fourStepsCreateTheNpcThatTheServerThenLists() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800600011").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val page = openCreatePage()!!

        page.fillStep1("Nova")
        TestBackend.awaitMain { page.step1Prompt() != null }
        page.step1Prompt()!!.onConfirmClick()
        TestBackend.awaitMain { page.step("UgcNpcStep2Fragment")?.view != null }

        // Step 2: generate portraits, take the first one.
        page.findViewById<View>(R.id.ugcNpcStep2GenerateTv).performClick()
        val step2 = page.step("UgcNpcStep2Fragment")!!
        TestBackend.awaitMain { step2.childFragmentManager.fragments.any { it is UgcNpcAvatarSelectDialogFragment } }
        val picker = step2.childFragmentManager.fragments.first { it is UgcNpcAvatarSelectDialogFragment } as UgcNpcAvatarSelectDialogFragment
        TestBackend.awaitMain { picker.viewModel.selectedAvatar.value != null || pickFirst(picker) }
        // Once the portraits have loaded, the confirm button takes taps.
        assertTrue(picker.requireView().findViewById<View>(R.id.ugcNpcStep2ConfirmTv).isEnabled)
        picker.requireView().findViewById<View>(R.id.ugcNpcStep2ConfirmTv).performClick()
        val model = (page.currentFragment!!).viewModel
        TestBackend.awaitMain { !model.imageUrl.value.isNullOrEmpty() }
        page.findViewById<View>(R.id.ugcNpcStep2NextTv).performClick()

        // Step 3: the server's voices; keep the first.
        TestBackend.awaitMain { page.step("UgcNpcStep3Fragment")?.view != null && model.toneItems.value.orEmpty().isNotEmpty() }
        model.toneItems.value!!.first().playingState.value = true
        page.findViewById<View>(R.id.ugcNpcStep3SubmitTv).performClick()

        // Step 4: accept the rules and create.
        TestBackend.awaitMain { page.step("UgcNpcStep4Fragment")?.view != null }
        page.findViewById<View>(R.id.ugcNpcStep4AgreeCb).performClick()
        page.findViewById<View>(R.id.ugcNpcStep4CreateTv).performClick()
        TestBackend.awaitMain { page.isFinishing }

        val created = server.npcs.createdBy(userId).single()
        assertEquals("Nova", created.name)
        assertTrue(created.portrait.startsWith(server.baseUrl))
        assertTrue(server.npcs.catalogue().any { it.npcId == created.npcId })
        assertEquals(app.getString(R.string.create_npc_success), latestToast())
        // The reply names the new NPC, whose page opens.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NpcDetailActivity::class.java.name, opened.component?.className)
        assertEquals(created.npcId, opened.getLongExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, 0L))
    }

    @Test
    fun aRefusedNameStopsAtStep1AndTheLimitBlocksThePage() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800600012").first)
        val userId = AccountManager.getLoginUser()!!.userId

        // "Luna" is one of the server's own characters.
        val page = openCreatePage()!!
        page.fillStep1("Luna")
        TestBackend.awaitMain { page.step1Prompt() != null }
        page.step1Prompt()!!.onConfirmClick()
        TestBackend.awaitMain { latestToast()?.contains("already taken") == true }
        assertNull(page.step("UgcNpcStep2Fragment"))

        // A user who created today's most NPCs can't open the page.
        repeat(UgcState.DAILY_CREATE_LIMIT) {
            server.npcs.addNpc("Limit$it-$userId", "Limit$it", 2, "d", "p", emptyList(), 1, ownerId = userId)
        }
        assertNull(openCreatePage())
        assertEquals(app.getString(R.string.npc_create_limited), latestToast())
        assertFalse(server.npcs.createdBy(userId).any { it.name == "Luna" })
    }

    /**
     * The app shows one toast at a time: a new one waits for the last one's 2 s timer. A toast shown
     * as an earlier page (or test) closed keeps that flag, so it is cleared here.
     */
    /** The text of the app's toast on screen (a ToastDialog), or null. */
    private fun latestToast(): String? = ShadowDialog.getShownDialogs().filterIsInstance<ToastDialog>().lastOrNull { it.isShowing }
        ?.findViewById<TextView>(com.garsaren.glow.common.util.R.id.commonToastTv)?.text?.toString()

    private fun UgcNpcActivity.step1Prompt(): UgcPromptDialog? =
        step("UgcNpcStep1Fragment")?.childFragmentManager?.fragments?.firstOrNull { it is UgcPromptDialog } as? UgcPromptDialog

}
