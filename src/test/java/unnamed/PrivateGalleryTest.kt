/*
 * Covers an NPC's private gallery in two flows: making a generated picture on the NPC's wall,
 * opening it from the gallery, previewing it and deleting it; and opening the editor on the NPC's
 * portrait and checking that Done returns a cropped image. setUp signs in and has the backend
 * create an NPC owned by that user, with a portrait. openWall opens the NPC's page and taps
 * through to the wall. Each next page is built from the intent its predecessor started, taken by
 * started(). UI waits go through TestBackend.awaitMain, and the backend's stored gallery confirms
 * the create and delete steps.
 */
package unnamed

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcPrivateGalleryActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcWallActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.edit.UgcEditActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.preview.ImagePreviewActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.GlowServer
import glow.server.NpcState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An NPC's private gallery: from the NPC's page, a generated picture is chosen, previewed and deleted; the base picture is cropped. */
@RunWith(RobolectricTestRunner::class)
class PrivateGalleryTest {

    /**
     * A getter, so each use reads the Application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs [phone] in and makes an NPC of its own with a portrait; the NPC. */
    private fun setUp(phone: String): Pair<GlowServer, NpcState.Npc> {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login(phone).first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Vega$userId", "Vega", 2, "A pilot", "Hi", listOf("brave"), 1, ownerId = userId)
        npc.portrait = server.ugc.makePortrait("Vega")
        // As in SettingsTest, pages and dialogs rely on the resumed activity that these callbacks
        // track for this Application. Unregistering first keeps them from being registered twice.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        return server to npc
    }

    /** The NPC's page, its gallery button tapped (the guide already seen); the gallery's create page. */
    private fun openWall(npc: NpcState.Npc): UgcWallActivity {
        // Marks the gallery guide as already shown, so the tap leads straight to the wall.
        NpcRepository2.instance.hasShownPrivacyGalleryDialog = true
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npc.npcId)).setup().get()
        // The button works once the page has the NPC (its name shown); its gallery label may come first.
        TestBackend.awaitMain { detail.findViewById<View>(R.id.npcPrivateGalleryIv).contentDescription != null && shows(detail.window.decorView, npc.name) }
        // The click goes to fakePrivateGalleryBtn, not to npcPrivateGalleryIv, whose label the
        // wait above checked.
        detail.findViewById<View>(R.id.fakePrivateGalleryBtn).performClick()
        // The wall is built from the intent the click started, so it receives the NPC's extras.
        return Robolectric.buildActivity(UgcWallActivity::class.java, started(UgcWallActivity::class.java)).setup().get()
    }

    private fun started(type: Class<*>): Intent {
        // peek waits without consuming; the launch is taken on the next line, so the following
        // call to started() sees only a later launch.
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        // The launch must be for [type], so a wrong page fails here instead of later.
        assertEquals(type.name, next.component?.className)
        return next
    }

    /**
     * Depth-first search for a TextView whose whole text equals [text].
     */
    private fun shows(view: View, text: String): Boolean =
        (view as? android.widget.TextView)?.text?.toString() == text ||
            (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { shows(g.getChildAt(it), text) } } == true

    /**
     * Returns performClick's result for the first match. A matching TextView whose click returns
     * false doesn't stop `any`, so the search goes on.
     */
    private fun tapText(view: View, text: String): Boolean = when {
        view is android.widget.TextView && view.text.toString() == text -> view.performClick()
        view is android.view.ViewGroup -> (0 until view.childCount).any { tapText(view.getChildAt(it), text) }
        else -> false
    }

    /** Taps the first picture of the gallery list. */
    private fun RecyclerView.tapPicture(): Boolean {
        // RecyclerView makes its child views only during layout, so it is measured and laid out on
        // a 1080×1920 frame before its children are read.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        // Returns false while no bound child has the picture view yet, which lets awaitMain try
        // again.
        return (0 until childCount).asSequence().mapNotNull { getChildAt(it).findViewById<View>(R.id.ugcPrivateGalleryItemIv) }
            .firstOrNull()?.performClick() ?: false
    }

    private fun RecyclerView.tapFirst(): Boolean {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        // True whenever a holder exists at position 0, because the null check is on the holder
        // chain and not on performClick's result.
        return findViewHolderForAdapterPosition(0)?.itemView?.performClick() != null
    }

    @Test
    fun aChosenPictureIsPreviewedAndDeleted() {
        val (server, npc) = setUp("13800600013")
        val userId = AccountManager.getLoginUser()!!.userId
        val wall = openWall(npc)

        // The description typed here is what the wall submits.
        wall.findViewById<EditText>(R.id.ugcWallEdt).setText("Vega at the controls of her plane")
        wall.findViewById<View>(R.id.ugcWallSubmitTv).performClick()
        // The avatar picker is shown as a child of the wall's current fragment, so it is looked up
        // in that fragment's child manager.
        val host = wall.currentFragment!!
        TestBackend.awaitMain { host.childFragmentManager.fragments.any { it is UgcNpcAvatarSelectDialogFragment } }
        val picker = host.childFragmentManager.fragments.first { it is UgcNpcAvatarSelectDialogFragment } as UgcNpcAvatarSelectDialogFragment
        // The && means the first avatar is tapped only once its URL has loaded; until then the
        // wait keeps retrying.
        TestBackend.awaitMain {
            val batch = picker.childFragmentManager.fragments.firstOrNull { it is AvatarBatchFragment } as? AvatarBatchFragment
            batch?.viewModel?.avatarsLiveData?.value?.firstOrNull()?.urlLiveData?.value.isNullOrEmpty().not() &&
                batch!!.requireView().findViewById<RecyclerView>(R.id.ugcSelectAvatarRv).tapFirst()
        }
        // Confirming the chosen avatar saves it, and the backend's gallery for this user and NPC
        // then holds exactly one picture.
        picker.requireView().findViewById<View>(R.id.ugcNpcStep2ConfirmTv).performClick()
        TestBackend.awaitMain { server.ugc.gallery(userId, npc.npcId).size == 1 }

        // The create page opens the gallery, which lists the picture; it opens in the preview.
        val gallery = Robolectric.buildActivity(UgcPrivateGalleryActivity::class.java, started(UgcPrivateGalleryActivity::class.java)).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.privateGalleryRv)
        // Retries until the adapter has items and a laid-out child has the picture view to tap.
        TestBackend.awaitMain { (list.adapter?.itemCount ?: 0) > 0 && list.tapPicture() }
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, started(ImagePreviewActivity::class.java)).setup().get()
        preview.findViewById<View>(R.id.ugcImagePreviewDeleteTv).performClick()
        // The delete confirmation is a child dialog of the preview's current fragment.
        val dialogs = preview.currentFragment!!.childFragmentManager
        // Waits until the dialog has a view, since tapText searches that view.
        TestBackend.awaitMain { dialogs.fragments.any { it is CommonInfoDoubleButtonDialogFragment && it.view != null } }
        // Taps the confirm label on the dialog, found by its exact text.
        tapText(dialogs.fragments.first { it is CommonInfoDoubleButtonDialogFragment }.requireView(), app.getString(R.string.make_sure_delete))
        // Deletion is checked on the backend, not on screen.
        TestBackend.awaitMain { server.ugc.gallery(userId, npc.npcId).isEmpty() }
    }

    @Test
    fun theEditorCropsTheBasePicture() {
        val (_, npc) = setUp("13800600014")
        val wall = openWall(npc)
        wall.findViewById<View>(R.id.ugcWallEditTv).performClick()
        val edit = Robolectric.buildActivity(UgcEditActivity::class.java, started(UgcEditActivity::class.java)).setup().get()
        // Waits until the editor's first child fragment has a view.
        TestBackend.awaitMain { edit.currentFragment?.childFragmentManager?.fragments?.firstOrNull()?.view != null }
        // Done crops once the picture has loaded (a tap before that does nothing).
        TestBackend.awaitMain { edit.isFinishing || edit.findViewById<View>(R.id.ugcEditDoneTv).performClick() && false }
        // The cropped image comes back as a URI extra on the editor's result.
        val out = shadowOf(edit).resultIntent.getParcelableExtra<Uri>("edit_output_uri")!!
        val bitmap = app.contentResolver.openInputStream(out)!!.use { BitmapFactory.decodeStream(it) }
        val full = BitmapFactory.decodeByteArray(TestBackend.server.ugc.picture(npc.portrait), 0, TestBackend.server.ugc.picture(npc.portrait)!!.size)
        // Cropped means one side is at least 1 pixel and smaller than the same side of the full
        // portrait decoded from the backend's bytes.
        assertTrue(bitmap.width in 1 until full.width || bitmap.height in 1 until full.height)
    }
}
