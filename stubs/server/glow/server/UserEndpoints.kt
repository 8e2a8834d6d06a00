// Stand-in for the app's backend (stubs/server): the user endpoints beside the account ones --
// the preference tags (with the user's picks switched on), the teenager mode (current mode,
// switch, password) and the IM ban check -- over UserState and AccountState. Answers have the
// shapes of the app's beans: NewbiePreferTagResp, CurrentUserModeResp, UserModeSwitchResp,
// SetPwdResp, IsPwdSetResp and UserBannedResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the user endpoints of [users] with a [Router]. */
class UserEndpoints(private val users: UserState, private val accounts: AccountState) {

    fun register(router: Router) {
        // NewbiePreferTagResp {tags: [{id, name, children: [{id, name, switch}]}]}; "switch" marks the user's picks.
        router.post("/user/tags") { call ->
            val picked = call.session?.userId?.let { id -> accounts.user(id)?.tagIds }.orEmpty().toSet()
            json { add("tags", tagTree(users, picked)) }
        }
        // CurrentUserModeResp {user_mode, timestamp (seconds, the server's time: the app checks
        // the teenager-mode hours against it)}.
        router.get("/user/mode/current", auth = true) { call ->
            val (mode, _) = users.mode(call.userId)
            json {
                addProperty("user_mode", mode)
                addProperty("timestamp", users.now() / 1000)
            }
        }
        // UserModeSwitchResp: status only; body {user_mode 0/1, password (hashed)}.
        router.post("/user/mode/switch", auth = true) { call ->
            users.switchMode(call.userId, call.requireLong("user_mode").toInt(), call.string("password"))
            JsonObject()
        }
        // SetPwdResp: status only; body {password (hashed)}.
        router.post("/user/mode/set_pwd", auth = true) { call ->
            users.setPassword(call.userId, call.requireString("password"))
            JsonObject()
        }
        // IsPwdSetResp {is_set}.
        router.get("/user/mode/is_pwd_set", auth = true) { call ->
            json { addProperty("is_set", users.isPasswordSet(call.userId)) }
        }
        // UserBannedResp {is_banned}.
        router.get("/user/im/check_banned", auth = true) { call ->
            json { addProperty("is_banned", users.isBanned(call.userId)) }
        }
    }

    companion object {
        /** The tag catalogue of [users] as [{id, name, children: [{id, name, switch}]}], the [picked] ids switched on. */
        fun tagTree(users: UserState, picked: Set<Long>): JsonArray = JsonArray().apply {
            users.tagCategories().forEach { category ->
                add(json {
                    addProperty("id", category.id)
                    addProperty("name", category.name)
                    add("children", JsonArray().apply {
                        category.tags.forEach { tag ->
                            add(json {
                                addProperty("id", tag.id)
                                addProperty("name", tag.name)
                                addProperty("switch", tag.id in picked)
                            })
                        }
                    })
                })
            }
        }
    }
}
