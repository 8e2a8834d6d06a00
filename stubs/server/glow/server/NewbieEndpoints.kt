// Stand-in for the app's backend (stubs/server): the newbie guide -- whether a signed-in user still
// gets it (a user who has woken no NPC yet) with its steps (a short wait, the name the user wants
// to be called, then the search for a character and its card), and the character recommended to
// the user: an NPC the user has not woken, one whose tags match the names of the user's preference
// tags first -- over NpcState, UserState and AccountState.
// Answers have the shapes of the app's beans: HomeConfig {newbie_flag, newbie_config:
// NewbieGuidePageParam {title, npc_name, npc_portrait, background, chats: [NewbieGuideStep {type,
// panel_title, panel_id, interval, remain, can_skip}]}} and NewbieNpcResp {npc_list: [NpcBean]}.
package glow.server

import com.google.gson.JsonArray

/** Registers the newbie guide's endpoints with a [Router]. */
class NewbieEndpoints(
    private val npcs: NpcState,
    private val users: UserState,
    private val accounts: AccountState,
    private val npcJson: NpcEndpoints,
) {

    fun register(router: Router) {
        // HomeConfig: the guide applies while the user has woken no NPC.
        router.post("/user/new/guide", auth = true) { call ->
            val newbie = npcs.awakeNpcs(call.userId).isEmpty()
            json {
                addProperty("newbie_flag", newbie)
                if (newbie) add("newbie_config", guideJson())
            }
        }
        // NewbieNpcResp: one NPC for the user, the best match of the user's tags first.
        router.post("/user/new/recommend", auth = true) { call ->
            val npc = recommend(call.userId)
            json { add("npc_list", JsonArray().apply { npc?.let { add(npcJson.npcJson(it, call.userId)) } }) }
        }
    }

    /** A catalogue NPC [userId] has not woken, the one sharing most tags with the user's picks first. */
    private fun recommend(userId: Long): NpcState.Npc? {
        val picked = accounts.user(userId)?.tagIds.orEmpty().toSet()
        val names = users.tagCategories().flatMap { it.tags }.filter { it.id in picked }.map { it.name.lowercase() }.toSet()
        return npcs.catalogue().filter { npcs.awakeTime(userId, it.npcId) == null }
            .maxByOrNull { npc -> npc.tags.count { it.lowercase() in names } }
    }

    private fun guideJson() = json {
        val host = npcs.catalogue().firstOrNull()
        addProperty("title", "Welcome to Glow")
        addProperty("npc_name", host?.name.orEmpty())
        addProperty("npc_portrait", host?.portrait.orEmpty())
        addProperty("background", "")
        add("chats", JsonArray().apply {
            add(step("loading", "", interval = 500))
            add(step("wait-user-edit-name", "What should I call you?"))
            add(step("wait-user-recommend", "Finding a character for you"))
            add(step("user-recommend-npc-show", "Say hello to your first character"))
        })
    }

    private fun step(type: String, title: String, interval: Long = -1) = json {
        addProperty("type", type)
        addProperty("panel_title", title)
        addProperty("panel_id", 0)
        addProperty("interval", interval)
        addProperty("remain", -1)
        addProperty("can_skip", true)
        add("bubbles", JsonArray())
    }
}
