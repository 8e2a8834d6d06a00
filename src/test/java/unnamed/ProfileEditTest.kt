package unnamed

import glow.server.GlowServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Editing the profile (the Mine tab's edit page) through its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    private lateinit var server: GlowServer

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

    private companion object {
        const val PHONE = "13800000021"
    }
}
