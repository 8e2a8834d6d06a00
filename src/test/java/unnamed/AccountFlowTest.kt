/*
 * Drives the sign-in lifecycle through AccountManager against a GlowServer from
 * TestBackend.connect, then checks both the client's state and the server's account records.
 * Before each test, any signed-in user is logged out so every test starts signed out. Login goes
 * through TestBackend.login, where a lambda turns the code the server sent into the code the user
 * enters.
 */
package unnamed

import glow.server.GlowServer
import glow.server.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account flow through the app's own classes against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {

    private lateinit var server: GlowServer

    @Before
    fun connectSignedOut() {
        server = TestBackend.connect()
        // AccountManager keeps its sign-in state between tests, so a user left signed in by an
        // earlier test is logged out first.
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
    }

    /**
     * The lambda maps the code that was sent to the code that is entered. The default enters it
     * unchanged, so the login succeeds.
     */
    private fun login(phone: String, code: (String) -> String = { it }) = TestBackend.login(phone, code)

    @Test
    fun captchaThenLoginSetsTheUserAndToken() {
        // A successful login yields true paired with no error info.
        assertEquals(true to null, login("13800000001"))
        val user = AccountManager.getLoginUser()!!
        assertEquals(server.accounts.userByPhone("13800000001")!!.userId, user.userId)
        assertTrue(user.isValid)
        assertTrue(server.accounts.isValidAuthToken(AccountManager.getLoginResult().authToken))
    }

    @Test
    fun logoutClearsTheSignIn() {
        login("13800000002")
        val token = AccountManager.getLoginResult().authToken
        AccountManager.logout()
        // Logout finishes later, so this waits until isLoggedIn turns false before the cleared
        // state is checked.
        TestBackend.awaitMain { !AccountManager.isLoggedIn() }
        assertNull(AccountManager.getLoginUser())
        assertEquals("", AccountManager.getLoginResult().authToken)
        // Logging out also revokes the old token on the server side.
        assertFalse(server.accounts.isValidAuthToken(token))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestRetried() {
        // The request log's size is taken before login, so only requests made after it are
        // searched below.
        val before = server.requests.size
        login("13800000003")
        // The login also signs in to the IM, whose first connect asks the ban check: waited for,
        // so that the token expired below meets this test's request first.
        TestBackend.awaitMain { "GET /user/im/check_banned" in server.requests.drop(before) }
        val expired = AccountManager.getLoginResult().authToken
        server.accounts.expireAuthTokens(AccountManager.getLoginUser()!!.userId)
        val result = AccountManager.updateProfile(ProfileField.Nickname, "Refreshed3")
        assertTrue(result?.baseResp.isCountZero())
        assertNotEquals(expired, AccountManager.getLoginResult().authToken)
        assertEquals("Refreshed3", AccountManager.getLoginUser()!!.nickName)
        assertEquals("Refreshed3", server.accounts.userByPhone("13800000003")!!.nickName)
        // The first update is rejected on the expired token, the token is refreshed, and the same
        // update is retried once.
        assertEquals(
            listOf("POST /user/update_profile", "POST /user/refresh_token", "POST /user/update_profile"),
            server.requests.filter { it.startsWith("POST /user/") }.takeLast(3),
        )
    }

    @Test
    fun aWrongCaptchaFailsLoginWithTheServersMessage() {
        // The entered code always differs from the one sent: 123456 becomes 654321, and any other
        // code becomes 123456.
        val result = login("13800000004") { sent -> if (sent == "123456") "654321" else "123456" }
        assertEquals(false to ErrInfo(Status.WRONG_CAPTCHA, "Wrong verification code"), result)
        assertFalse(AccountManager.isLoggedIn())
    }
}
