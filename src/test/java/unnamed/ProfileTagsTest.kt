/*
 * Checks the round trip of preferred tags: signed in, the edit page is opened once its nickname
 * has loaded, its tag row must ask UserTagPreferActivity for a result, and that page is built from
 * the request's intent. "Gentle" is picked there and Done is tapped. The picker's result is then
 * handed back by hand with the original request code. The test waits for the tag on the edit page,
 * on the backend and in the cached profile. OpenedPages keeps the pages opened and closes them and
 * signs out after the test.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.garsaren.glow.business.user.impl.edit.UserEditActivity
import com.garsaren.glow.business.user.impl.tag.UserTagPreferActivity
import com.garsaren.glow.common.bean.user.PreferTagBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The edit page's preferred tags: picked on the tag page, they come back to the edit page, which saves them. */
@RunWith(RobolectricTestRunner::class)
class ProfileTagsTest {

    /**
     * Holds the activities this test opens, so closeAndSignOut can close them.
     */
    private val opened = OpenedPages()

    @After
    fun signOut() = opened.closeAndSignOut()

    /**
     * Measures and lays out the tree at exactly 1080×2400 before searching, so views placed during
     * layout are there to be found.
     */
    private fun laidOut(root: View): View = root.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2400)
    }

    private fun textView(root: View, text: String): TextView? =
        views(laidOut(root)).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    @Test
    fun pickedTagsComeBackToTheEditPageAndAreSaved() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800700031").first)
        val edit = opened.open(UserEditActivity::class.java)
        TestBackend.awaitMain { edit.findViewById<TextView>(R.id.userEditNicknameTv).text.isNotEmpty() }

        edit.findViewById<View>(R.id.userEditTagTitleLyt).performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(UserTagPreferActivity::class.java.name, request.intent.component?.className)
        val picker = opened.open(UserTagPreferActivity::class.java, request.intent)
        TestBackend.awaitMain { textView(picker.window.decorView, "Gentle") != null }
        // Walks up from the label through its parents to the first view with a click listener and
        // clicks it, since the label itself may not handle taps. first() throws if no ancestor has
        // one.
        generateSequence<View>(textView(picker.window.decorView, "Gentle")) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        picker.findViewById<View>(R.id.userTagDoneTv).performClick()
        // Done finishes the picker at once, so its result can be read right away.
        assertTrue(picker.isFinishing)

        val result = shadowOf(picker)
        assertEquals(listOf("Gentle"),
            result.resultIntent.getParcelableArrayListExtra<PreferTagBean>("CHOOSE_TAGS_KEY")!!.map { it.name })
        // Robolectric doesn't pass results back by itself, so the picker's result is delivered to
        // the edit page with the request code it used.
        shadowOf(edit).callOnActivityResult(request.requestCode, result.resultCode, result.resultIntent)
        TestBackend.awaitMain { textView(edit.findViewById(R.id.userEditTagLyt), "Gentle") != null }
        // Saved on the server, and the cached profile (what the page opens with next) has it.
        TestBackend.awaitMain {
            // Both must hold together: the backend's stored tag ids, and the switched-on children
            // of the cached profile's tags.
            server.accounts.userByPhone("13800700031")!!.tagIds == listOf(101L) &&
                UserRepository.userProfile?.tags.orEmpty().flatMap { it.children }.filter { it.switch }.map { it.name } == listOf("Gentle")
        }
    }
}
