package unnamed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garsaren.glow.business.user.impl.edit.UserEditActivity
import glow.server.GlowServer
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Editing the profile (the Mine tab's edit page) through its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    private lateinit var server: GlowServer
    private val opened = OpenedPages()

    @After
    fun closePages() = opened.closeAndSignOut()

    @Before
    fun signIn() {
        server = TestBackend.connect()
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
        val loginService = AccountManager.instance[LoginService::class]
        var sent = false
        loginService.sendCaptcha(PHONE) { sent = true }
        TestBackend.awaitMain { sent }
        var done = false
        loginService.phoneLogin(PHONE, server.accounts.captchaFor(PHONE)!!) { _, _ -> done = true }
        TestBackend.awaitMain { done }
        assertTrue(AccountManager.isLoggedIn())
    }

    @Test
    fun newNicknameIsSavedOnTheServer() {
        val viewModel = UserEditViewModel()
        viewModel.updateNickname("Rowan", toAllRole = false)
        TestBackend.awaitMain { viewModel.nickname.value == "Rowan" }
        assertEquals("Rowan", server.accounts.userByPhone(PHONE)!!.nickName)
    }

    @Test
    fun refusedNicknameReportsFalse() {
        val result = arrayOfNulls<Boolean>(1)
        UserEditViewModel().checkNickname("") { result[0] = it }
        TestBackend.awaitMain { result[0] != null }
        assertFalse(result[0]!!)
    }

    @Test
    fun confirmingTheBirthdayWithoutMovingAWheelSavesTheShownDate() {
        tapEditRow(R.id.userEditBirthLyt).findViewById<View>(R.id.confirmButton).performClick()
        TestBackend.awaitMain { server.accounts.userByPhone(PHONE)!!.birthday != null }
        // A profile without a birthday opens the picker on today.
        val saved = Calendar.getInstance().apply { timeInMillis = server.accounts.userByPhone(PHONE)!!.birthday!! }
        val today = Calendar.getInstance()
        assertEquals(today[Calendar.YEAR] to today[Calendar.DAY_OF_YEAR], saved[Calendar.YEAR] to saved[Calendar.DAY_OF_YEAR])
    }

    /** The nickname dialog saves the name it had checked, even if the field is edited while the check runs. */
    @Test
    fun theNicknameDialogSavesTheCheckedName() {
        val dialog = tapEditRow(R.id.userEditNicknameLyt)
        val field = dialog.findViewById<EditText>(R.id.userNameEdt)
        field.setText("Juniper")
        dialog.findViewById<View>(R.id.userEditNameDialogSaveTv).performClick()
        // Typed before the check's answer reaches the main thread.
        field.setText("Tamsin")
        TestBackend.awaitMain { !dialog.isShowing }
        TestBackend.awaitMain { server.accounts.userByPhone(PHONE)!!.nickName in listOf("Juniper", "Tamsin") }
        assertEquals("Juniper", server.accounts.userByPhone(PHONE)!!.nickName)
    }

    /** The gender picker, restored with its page after a rotation, has no one to hand a pick to, so it closes. */
    @Test
    fun theGenderPickerClosesWhenItsPageIsRecreated() {
        tapEditRow(R.id.userEditGenderLyt)
        opened.last().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    /** Opens the edit page once its profile has loaded, taps the row [rowId] and returns the dialog it shows. */
    private fun tapEditRow(rowId: Int): Dialog {
        val edit = opened.open(UserEditActivity::class.java)
        TestBackend.awaitMain { edit.findViewById<TextView>(R.id.userEditNicknameTv).text.isNotEmpty() }
        edit.findViewById<View>(rowId).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()!!
    }

    private companion object {
        const val PHONE = "13800000021"
    }
}
