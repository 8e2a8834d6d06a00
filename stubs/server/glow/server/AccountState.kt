// Stand-in for the app's backend (stubs/server): the account data it keeps in memory -- devices
// activated, users by phone, the sign-in codes sent (its SMS stand-in: captchaFor(phone) reads
// the code "sent" to a phone), sessions with auth and refresh tokens (expiry can be forced by
// tests), invite codes, one-key-login tokens, profiles and IM accounts. AccountEndpoints serves
// it; the IM stand-in's login checks IM credentials with checkImLogin (ConversationEndpoints).
package glow.server

import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The accounts of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds; every expiry is measured by it.
 */
class AccountState(private val clock: () -> Long = System::currentTimeMillis) {

    /** A user with the profile the app edits and the IM account the server gave it. */
    class User(
        val userId: Long,
        var phone: String,
        var nickName: String,
        val imAccount: String,
        var imPassword: String,
        var deviceId: Long = 0L,
        var gender: Int = 0,
        var birthday: Long? = null,
        var syncRemarkGender: Boolean = false,
        var syncRemarkNickname: Boolean = false,
        var tagIds: List<Long> = emptyList(),
    )

    /** A sign-in code sent to a phone. */
    private class Captcha(val code: String, val expiresAt: Long, var failures: Int = 0)

    /** An invite code; [triesLimit] 0 means any number of sign-ins. */
    private class Invite(val code: String, val triesLimit: Int, var uses: Int = 0, var userId: Long? = null)

    /** The outcome of a sign-in: the user, its new session, and whether the user was created by it. */
    class Login(val user: User, val session: Session, val isNew: Boolean)

    /** An SMS the server "sent": the SMS stand-in's outbox. */
    data class Sms(val phone: String, val text: String, val code: String, val sentAt: Long)

    private val lock = Any()
    private val random = SecureRandom()
    private var nextUserId = 10_001L
    private var nextDeviceId = 7_000_001L

    private val devices = HashMap<String, Long>()
    private val users = LinkedHashMap<Long, User>()
    private val captchas = HashMap<String, Captcha>()
    private val sessions = ArrayList<Session>()
    private val invites = LinkedHashMap<String, Invite>()
    private val oneKeyTokens = HashMap<String, String>()

    /** The SMS outbox, oldest first. */
    val smsOutbox: MutableList<Sms> = CopyOnWriteArrayList()

    /** Prints each SMS sent (the start shows the code this way); off in tests that want quiet. */
    @Volatile
    var printSms: Boolean = true

    // ---- devices

    /**
     * The device id of the device [androidId]; the same id each time for the same device, a new
     * one for a blank id.
     */
    fun activate(androidId: String?): Long = synchronized(lock) {
        if (androidId.isNullOrBlank()) return nextDeviceId++
        devices.getOrPut(androidId) { nextDeviceId++ }
    }

    // ---- sign-in codes (SMS stand-in)

    /**
     * Sends a new sign-in code to [phone] (it replaces any code sent before), valid for
     * [CAPTCHA_TTL_MS], and returns it.
     */
    fun issueCaptcha(phone: String): String {
        checkPhone(phone)
        val code = (1_000 + random.nextInt(9_000)).toString() // the app takes 4 digits
        val now = clock()
        synchronized(lock) { captchas[phone] = Captcha(code, now + CAPTCHA_TTL_MS) }
        val sms = Sms(phone, "Your Glow sign-in code is $code. It is valid for 5 minutes.", code, now)
        smsOutbox.add(sms)
        if (printSms) println("[glow-server sms] to $phone: ${sms.text}")
        return code
    }

    /**
     * The sign-in code last sent to [phone] that is still pending (not used, not expired), or null:
     * what the user would read in the SMS.
     */
    fun captchaFor(phone: String): String? = synchronized(lock) {
        captchas[phone]?.takeIf { it.expiresAt > clock() }?.code
    }

    // ---- sign-in

    /**
     * Signs in with [phone] and the [code] sent to it; creates the user on the first sign-in. The
     * code is used up by a success; after [CAPTCHA_MAX_FAILURES] wrong tries it is dropped.
     */
    fun loginByPhone(phone: String, code: String, deviceId: Long): Login = synchronized(lock) {
        checkPhone(phone)
        val pending = captchas[phone]?.takeIf { it.expiresAt > clock() }
            ?: throw ApiException(Status.CAPTCHA_EXPIRED, "The verification code has expired, please request a new one")
        if (pending.code != code.trim()) {
            pending.failures++
            if (pending.failures >= CAPTCHA_MAX_FAILURES) captchas.remove(phone)
            throw ApiException(Status.WRONG_CAPTCHA, "Wrong verification code")
        }
        captchas.remove(phone)
        val existing = users.values.firstOrNull { it.phone == phone }
        val user = existing ?: newUser(phone)
        signIn(user, deviceId, isNew = existing == null)
    }

    /**
     * Signs in with an invite code. The code's first sign-in creates its user; later ones sign
     * that user in again, while the code's tries last.
     */
    fun loginByInviteCode(code: String, deviceId: Long): Login = synchronized(lock) {
        val invite = invites[code.trim()]
            ?: throw ApiException(Status.INVALID_INVITE_CODE, "Invalid invite code")
        if (invite.triesLimit > 0 && invite.uses >= invite.triesLimit) {
            throw ApiException(Status.INVALID_INVITE_CODE, "This invite code has been used up")
        }
        val known = invite.userId?.let { users[it] }
        val user = known ?: newUser("")
        invite.userId = user.userId
        invite.uses++
        signIn(user, deviceId, isNew = known == null)
    }

    /**
     * Signs in with a one-key-login token (the carrier's proof of the phone number, see
     * [issueOneKeyToken]); a token works once.
     */
    fun loginByOneKeyToken(token: String, deviceId: Long): Login = synchronized(lock) {
        val phone = oneKeyTokens.remove(token.trim())
            ?: throw ApiException(Status.INVALID_LOGIN_TOKEN, "One-key sign-in failed, please sign in with a code")
        val existing = users.values.firstOrNull { it.phone == phone }
        val user = existing ?: newUser(phone)
        signIn(user, deviceId, isNew = existing == null)
    }

    /** A one-key-login token for [phone], as the carrier's SDK would hand it to the app. */
    fun issueOneKeyToken(phone: String): String = synchronized(lock) {
        checkPhone(phone)
        token().also { oneKeyTokens[it] = phone }
    }

    /**
     * A new session for the still valid [refreshToken]; the old session ends (its auth token and
     * refresh token stop working).
     */
    fun refresh(refreshToken: String): Session = synchronized(lock) {
        val old = sessions.firstOrNull { it.refreshToken == refreshToken && it.refreshExpiresAt > clock() }
            ?: throw ApiException(Status.REFRESH_TOKEN_INVALID, "Sign-in expired, please sign in again")
        sessions.remove(old)
        newSession(old.userId)
    }

    /** Ends the session of [refreshToken] and of [authToken], where they are known. */
    fun logout(refreshToken: String?, authToken: String?) = synchronized(lock) {
        sessions.removeAll {
            (!refreshToken.isNullOrEmpty() && it.refreshToken == refreshToken) ||
                (!authToken.isNullOrEmpty() && it.authToken == authToken)
        }
    }

    /** Deletes user [userId] with its sessions; its invite codes sign in a new user next time. */
    fun logoff(userId: Long) = synchronized(lock) {
        users.remove(userId) ?: throw ApiException(Status.USER_NOT_FOUND, "No such user")
        sessions.removeAll { it.userId == userId }
        invites.values.filter { it.userId == userId }.forEach { it.userId = null }
    }

    /** The session whose auth token is [authToken] and still valid, else null. */
    fun sessionFor(authToken: String): Session? = synchronized(lock) {
        sessions.firstOrNull { it.authToken == authToken && it.authExpiresAt > clock() }
    }

    /** True while [authToken] is a valid auth token. */
    fun isValidAuthToken(authToken: String): Boolean = sessionFor(authToken) != null

    /** Lets every auth token of [userId] (of every user when null) expire now; refresh tokens stay valid. */
    fun expireAuthTokens(userId: Long? = null) = synchronized(lock) {
        val past = clock() - 1
        sessions.filter { userId == null || it.userId == userId }.forEach { it.authExpiresAt = past }
    }

    /** Lets every refresh token (and auth token) of [userId] (of every user when null) expire now. */
    fun expireRefreshTokens(userId: Long? = null) = synchronized(lock) {
        val past = clock() - 1
        sessions.filter { userId == null || it.userId == userId }.forEach {
            it.authExpiresAt = past
            it.refreshExpiresAt = past
        }
    }

    // ---- invite codes

    /** [num] new invite codes, each good for [triesLimit] sign-ins (0: any number). */
    fun applyInviteCodes(num: Int, triesLimit: Int): List<String> = synchronized(lock) {
        if (num !in 1..100) throw ApiException(Status.INVALID_PARAM, "num must be 1 to 100")
        List(num) {
            var code: String
            do {
                code = (1..8).map { INVITE_ALPHABET[random.nextInt(INVITE_ALPHABET.length)] }.joinToString("")
            } while (invites.containsKey(code))
            invites[code] = Invite(code, triesLimit.coerceAtLeast(0))
            code
        }
    }

    // ---- users, profiles, IM

    /** User [userId], or null. The returned object is live: change it only under [edit]. */
    fun user(userId: Long): User? = synchronized(lock) { users[userId] }

    /** The user signed up with [phone], or null. */
    fun userByPhone(phone: String): User? = synchronized(lock) { users.values.firstOrNull { it.phone == phone } }

    /** Runs [change] on user [userId] under the state's lock and returns its result. */
    fun <T> edit(userId: Long, change: (User) -> T): T = synchronized(lock) {
        change(users[userId] ?: throw ApiException(Status.USER_NOT_FOUND, "No such user"))
    }

    /**
     * Checks that [nickName] may be the nickname of [userId]: 1 to [NICKNAME_MAX] characters, not
     * blank, and no other user's nickname (case-insensitive).
     */
    fun checkNickname(userId: Long, nickName: String) = synchronized(lock) {
        val name = nickName.trim()
        if (name.isEmpty()) throw ApiException(Status.INVALID_NICKNAME, "The nickname cannot be empty")
        if (name.codePointCount(0, name.length) > NICKNAME_MAX) {
            throw ApiException(Status.INVALID_NICKNAME, "The nickname can have at most $NICKNAME_MAX characters")
        }
        if (users.values.any { it.userId != userId && it.nickName.equals(name, ignoreCase = true) }) {
            throw ApiException(Status.NICKNAME_TAKEN, "This nickname is already taken")
        }
    }

    /** Gives user [userId] a new IM password and returns it. */
    fun resetImPassword(userId: Long): String = edit(userId) { user ->
        token().take(16).also { user.imPassword = it }
    }

    /** True when [imAccount] and [imPassword] are a user's current IM credentials. */
    fun checkImLogin(imAccount: String, imPassword: String): Boolean = synchronized(lock) {
        users.values.any { it.imAccount == imAccount && it.imPassword == imPassword }
    }

    /** The user whose IM account is [imAccount], or null. */
    fun userByImAccount(imAccount: String): User? = synchronized(lock) {
        users.values.firstOrNull { it.imAccount == imAccount }
    }

    // ---- internals (called under lock)

    private fun newUser(phone: String): User {
        val id = nextUserId++
        val user = User(
            userId = id,
            phone = phone,
            nickName = "Glow$id",
            imAccount = "glow_$id",
            imPassword = token().take(16),
        )
        users[id] = user
        return user
    }

    private fun signIn(user: User, deviceId: Long, isNew: Boolean): Login {
        if (deviceId > 0L) user.deviceId = deviceId
        return Login(user, newSession(user.userId), isNew)
    }

    private fun newSession(userId: Long): Session {
        val now = clock()
        val session = Session(userId, token(), now + AUTH_TTL_MS, token(), now + REFRESH_TTL_MS)
        sessions.add(session)
        return session
    }

    private fun token(): String {
        val bytes = ByteArray(20)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun checkPhone(phone: String) {
        if (!PHONE.matches(phone)) throw ApiException(Status.INVALID_PHONE, "Please enter a valid phone number")
    }

    companion object {
        const val CAPTCHA_TTL_MS = 5 * 60 * 1000L
        const val CAPTCHA_MAX_FAILURES = 5
        const val AUTH_TTL_MS = 2 * 60 * 60 * 1000L
        const val REFRESH_TTL_MS = 30L * 24 * 60 * 60 * 1000
        const val NICKNAME_MAX = 20
        private const val INVITE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        private val PHONE = Regex("\\+?[0-9]{6,15}")
    }
}
