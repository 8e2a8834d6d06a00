// Stand-in for the app's backend (stubs/server): the account endpoints -- device activation,
// sign-in codes, sign-in (login_type 4 phone + code, 1 invite code, 5 one-key token), token
// refresh, sign-out, account deletion, profile, nickname check, IM account reset and invite
// codes -- over AccountState. Answers have the shapes of the app's beans: UserLoginResp,
// ActivateResult, GetCaptchaResp, CommonResp, GetProfileResp, UserEditResp, CheckNicknameResp,
// ResetImPasswordResp, InviteCodeResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the account endpoints of [state] with a [Router]. */
class AccountEndpoints(private val state: AccountState, private val users: UserState) {

    fun register(router: Router) {
        // ActivateResult {device_id}
        router.post("/user/activate") { call ->
            val device = call.body.getAsJsonObject("device_info")
            val androidId = device?.get("androidid")?.takeUnless { it.isJsonNull }?.asString
            json { addProperty("device_id", state.activate(androidId)) }
        }
        // GetCaptchaResp: status only; the code goes to the SMS stand-in (AccountState.captchaFor).
        router.post("/user/get_captcha") { call ->
            state.issueCaptcha(call.requireString("phone"))
            JsonObject()
        }
        // UserLoginResp {user_info, auth_token, auth_expires_at, refresh_token, refresh_expires_at, is_new}
        router.post("/user/login") { call ->
            val code = call.requireString("code")
            val login = when (val type = call.requireLong("login_type")) {
                LOGIN_PHONE -> state.loginByPhone(call.requireString("phone"), code, call.deviceId)
                LOGIN_INVITE_CODE -> state.loginByInviteCode(code, call.deviceId)
                LOGIN_TOKEN -> state.loginByOneKeyToken(code, call.deviceId)
                else -> throw ApiException(Status.UNSUPPORTED_LOGIN_TYPE, "Unsupported login_type $type")
            }
            loginAnswer(login.user, login.session).apply { addProperty("is_new", login.isNew) }
        }
        // UserLoginResp with the new tokens; a refused refresh is a status, not HTTP 401.
        router.post("/user/refresh_token") { call ->
            val session = state.refresh(call.requireString("refresh_token"))
            val user = state.user(session.userId)
                ?: throw ApiException(Status.REFRESH_TOKEN_INVALID, "Sign-in expired, please sign in again")
            loginAnswer(user, session)
        }
        // CommonResp; ends the session whatever state its tokens are in.
        router.post("/user/logout") { call ->
            state.logout(call.string("refresh_token"), call.query["auth_token"])
            JsonObject()
        }
        // CommonResp; the phone and user_id in the query must be the signed-in user's.
        router.post("/admin/user/logoff", auth = true) { call ->
            val user = state.user(call.userId) ?: throw ApiException(Status.USER_NOT_FOUND, "No such user")
            val phone = call.query["phone"].orEmpty()
            if (phone.isNotEmpty() && phone != user.phone) {
                throw ApiException(Status.INVALID_PARAM, "The phone number does not belong to this account")
            }
            state.logoff(user.userId)
            JsonObject()
        }
        // GetProfileResp {user_profile}
        router.post("/user/get_profile", auth = true) { call ->
            val profile = state.edit(call.userId) { profileJson(it) }
            // The tag tree with the user's picks switched on (the edit page shows the switched ones).
            profile.add("tags", UserEndpoints.tagTree(users, state.user(call.userId)?.tagIds.orEmpty().toSet()))
            json { add("user_profile", profile) }
        }
        // UserEditResp; one field per call, named by the app's ProfileField keys.
        router.post("/user/update_profile", auth = true) { call ->
            editProfile(call)
            JsonObject()
        }
        // UserEditResp; any of nick_name, sync_remark_nickname, sync_remark_gender, gender, birthday, tag_ids.
        router.post("/user/edit_profile", auth = true) { call ->
            editProfile(call)
            JsonObject()
        }
        // CheckNicknameResp: status 0 when the nickname is free for the signed-in user.
        router.post("/user/check_nickname", auth = true) { call ->
            state.checkNickname(call.userId, call.string("nick_name").orEmpty())
            JsonObject()
        }
        // ResetImPasswordResp {im_password}
        router.post("/user/reset_im_account", auth = true) { call ->
            val password = state.resetImPassword(call.userId)
            val account = state.user(call.userId)?.imAccount.orEmpty()
            json {
                addProperty("im_account", account)
                addProperty("im_password", password)
            }
        }
        // InviteCodeResp {invite_codes}
        router.post("/admin/user/apply_invite_code") { call ->
            val codes = state.applyInviteCodes((call.long("num") ?: 1L).toInt(), (call.long("triesLimit") ?: 0L).toInt())
            json { add("invite_codes", JsonArray().apply { codes.forEach { add(it) } }) }
        }
    }

    /** Applies the profile fields present in the call to the signed-in user, all or none. */
    private fun editProfile(call: ApiCall) {
        val nickName = call.string("nick_name")?.trim()
        if (nickName != null) state.checkNickname(call.userId, nickName)
        val gender = call.long("gender")?.toInt()
        if (gender != null && gender !in 0..2) throw ApiException(Status.INVALID_PARAM, "Unknown gender $gender")
        val birthday = call.long("birthday")
        val syncNick = call.boolean("sync_remark_nickname")
        val syncGender = call.boolean("sync_remark_gender")
        val tagIds = call.value("tag_ids")?.let { tags ->
            if (!tags.isJsonArray) throw ApiException(Status.INVALID_PARAM, "tag_ids must be a list")
            tags.asJsonArray.map { it.asLong }
        }
        state.edit(call.userId) { user ->
            nickName?.let { user.nickName = it }
            gender?.let { user.gender = it }
            birthday?.let { user.birthday = it }
            syncNick?.let { user.syncRemarkNickname = it }
            syncGender?.let { user.syncRemarkGender = it }
            tagIds?.let { user.tagIds = it }
        }
    }

    private fun loginAnswer(user: AccountState.User, session: Session): JsonObject = json {
        add("user_info", state.edit(user.userId) { userInfoJson(it) })
        addProperty("auth_token", session.authToken)
        addProperty("auth_expires_at", session.authExpiresAt / 1000)
        addProperty("refresh_token", session.refreshToken)
        addProperty("refresh_expires_at", session.refreshExpiresAt / 1000)
    }

    companion object {
        const val LOGIN_INVITE_CODE = 1L
        const val LOGIN_PHONE = 4L
        const val LOGIN_TOKEN = 5L

        /** The app's UserInfo bean. */
        fun userInfoJson(user: AccountState.User) = json {
            addProperty("device_id", user.deviceId)
            addProperty("user_id", user.userId)
            addProperty("im_account", user.imAccount)
            addProperty("im_password", user.imPassword)
            addProperty("phone", user.phone)
            addProperty("nick_name", user.nickName)
        }

        /** The app's UserProfileBean; the tags the user picked are kept as ids, the list of categories is empty. */
        fun profileJson(user: AccountState.User) = json {
            addProperty("nick_name", user.nickName)
            addProperty("sync_remark_gender", user.syncRemarkGender)
            addProperty("sync_remark_nickname", user.syncRemarkNickname)
            addProperty("gender", user.gender)
            user.birthday?.let { addProperty("birthday", it) }
            add("tags", JsonArray())
        }
    }
}
