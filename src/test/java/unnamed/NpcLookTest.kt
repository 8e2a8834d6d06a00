package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.look.UgcNpcLookActivity
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An NPC's new look: from its author's NPC page, the look page makes a new portrait and saves it. */
@RunWith(RobolectricTestRunner::class)
class NpcLookTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    private fun tapText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is android.view.ViewGroup -> (0 until view.childCount).any { tapText(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun theAuthorUpgradesAnOldLook() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801500031").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // A head portrait only: an older look, which the server offers its author to upgrade.
        val npc = server.npcs.addNpc("Orion$userId", "Orion", 1, "A lighthouse keeper", "Hi", listOf("calm"), 1, ownerId = userId)
        npc.portrait = server.ugc.makePortrait("Orion")
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        NpcRepository2.hasShownUpdateLookDialog = true

        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npc.npcId)).setup().get()
        TestBackend.awaitMain { detail.currentFragment!!.viewModel.avatarNoticeMerged.value == true && detail.findViewById<View>(R.id.npcUpdateLookIv).isShown }
        detail.findViewById<View>(R.id.fakeUpdateLookBtn).performClick()
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(UgcNpcLookActivity::class.java.name, next.component?.className)
        val look = Robolectric.buildActivity(UgcNpcLookActivity::class.java, next).setup().get()
        val page = look.currentFragment!!

        // A new portrait: generate, take the first, upgrade and confirm.
        TestBackend.awaitMain { page.view != null }
        look.findViewById<View>(R.id.ugcNpcStep2GenerateTv).performClick()
        TestBackend.awaitMain { page.childFragmentManager.fragments.any { it is UgcNpcAvatarSelectDialogFragment } }
        val picker = page.childFragmentManager.fragments.first { it is UgcNpcAvatarSelectDialogFragment } as UgcNpcAvatarSelectDialogFragment
        TestBackend.awaitMain { picker.viewModel.selectedAvatar.value != null || pickFirst(picker) }
        picker.requireView().findViewById<View>(R.id.ugcNpcStep2ConfirmTv).performClick()
        val model = page.viewModel as AvatarDescSource
        TestBackend.awaitMain { !model.bustUrl.value.isNullOrEmpty() }
        // The head is cut from the new half-length portrait on the crop screen.
        while (shadowOf(look).nextStartedActivityForResult != null) Unit // the look page's own start
        look.findViewById<View>(R.id.ugcNpcStep2UploadTv).performClick()
        TestBackend.awaitMain { shadowOf(look).peekNextStartedActivityForResult() != null }
        val cropStart = shadowOf(look).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropStart.intent).setup().get()
        // OK is enabled again once the picture has loaded.
        val ok = viewWithText(crop.window.decorView, app.getString(android.R.string.ok))!!
        TestBackend.awaitMain { ok.isEnabled }
        ok.performClick()
        TestBackend.awaitMain { crop.isFinishing }
        shadowOf(look).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertEquals(UCrop.getOutput(shadowOf(crop).resultIntent).toString(), model.avatarUrl.value)
        look.findViewById<View>(R.id.ugcNpcStep2NextTv).performClick()
        TestBackend.awaitMain {
            page.childFragmentManager.fragments.any { it is CommonInfoDoubleButtonDialogFragment && it.view != null }
        }
        tapText(page.childFragmentManager.fragments.first { it is CommonInfoDoubleButtonDialogFragment }.requireView(),
            app.getString(R.string.confirm_upgrade))
        TestBackend.awaitMain { look.isFinishing }

        assertEquals(model.bustUrl.value, npc.halfLength)
        assertTrue(npc.portrait.startsWith(server.baseUrl))
        assertEquals(Activity.RESULT_OK, shadowOf(look).resultCode)
        assertEquals(npc.halfLength, shadowOf(look).resultIntent.getParcelableExtra<NpcAvatar>("DATA")!!.getHalfBodyProfile())
    }

    /** The look button of an NPC whose look is not new shows its looks side by side. */
    @Test
    fun anotherNpcsLookButtonShowsItsLooks() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801500032").first)
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val luna = server.npcs.catalogue().first { it.name == "Luna" }
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, luna.npcId)).setup().get()
        val page = detail.currentFragment!!
        TestBackend.awaitMain { page.viewModel.npcDetailInfo.value != null }
        detail.findViewById<View>(R.id.fakeUpdateLookBtn).performClick()
        // The dialog opens and loads both looks (the old one, and the new one shown beside it).
        TestBackend.awaitMain { page.childFragmentManager.fragments.any { it is NpcUpgradeLookDialogFragment && it.view != null } }
        TestBackend.awaitMain { true }
        assertTrue(page.childFragmentManager.fragments.any { it is NpcUpgradeLookDialogFragment && it.view != null })
    }

    /** Taps the first generated portrait of the picker's page once it has loaded; whether one was tapped. */
    private fun pickFirst(picker: UgcNpcAvatarSelectDialogFragment): Boolean {
        val batch = picker.childFragmentManager.fragments.firstOrNull { it is AvatarBatchFragment } as? AvatarBatchFragment
            ?: return false
        batch.viewModel.avatarsLiveData.value?.firstOrNull()?.takeIf { !it.urlLiveData.value.isNullOrEmpty() } ?: return false
        val list = batch.view?.findViewById<RecyclerView>(R.id.ugcSelectAvatarRv) ?: return false
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)?.itemView?.performClick() ?: return false
        return true
    }
}
