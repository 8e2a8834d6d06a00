// Stand-in for the app's backend (stubs/server): the NPC endpoints -- one NPC (get_npc, the detail
// page, chat info, status, permission, share), the home lists (recommended feed, categories and
// their NPCs, search, ranking, banners, the user's own NPCs, the woken ones), waking an NPC up,
// ending a chat, deleting an NPC, and the user's note on an NPC -- over NpcState. Answers have the
// shapes of the app's beans: NpcInfoResp, NpcDetailResult, NpcInfoV2Resp, RecFeedPage, NpcPage,
// NpcListResp, BatchGetNpcResp, AwakeNpcList, PagingSearchNpcResp, NpcCategoryResult, NpcRankList,
// RecommendedNpcResult, BannerList, NpcMultiStatusResp, NpcPermissionResp, ShareEnableResp,
// NpcRemarkPreview, CreatedNpcCountResp, NpcAvatarsResp and the status-only CommonResp / DeleteNpcResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the NPC endpoints of [npcs] with a [Router]; the others give authors and counts. */
class NpcEndpoints(
    private val npcs: NpcState,
    private val accounts: AccountState,
    private val topics: TopicState,
    private val memories: MemoryState,
) {

    fun register(router: Router) {
        // NpcInfoResp {npc_info: NpcBean}; body {npc_id}.
        router.post("/npc/api/get_npc") { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            json { add("npc_info", npcJson(npc, call.session?.userId)) }
        }
        // NpcDetailResult {npc: NpcBean}; query npc_id. An unknown or deleted NPC answers
        // Status.NPC_DELETED, the code the detail page reads as "no longer exists".
        router.get("/npc/api/get_npc_detail_page/v2") { call ->
            val npc = npcs.npc(call.requireLong("npc_id"))?.takeUnless { it.deleted }
                ?: throw ApiException(Status.NPC_DELETED, "This character does not exist")
            json { add("npc", npcJson(npc, call.session?.userId)) }
        }
        // NpcInfoV2Resp {npc_info: NpcInfo, npc_remark {title}}; query npc_id.
        router.get("/conversation/npc/chat_info", auth = true) { call ->
            val npc = npcs.npc(call.requireLong("npc_id")) ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
            json {
                add("npc_info", npcInfoJson(npc, call.userId))
                add("npc_remark", json { addProperty("title", npcs.remark(call.userId, npc.npcId)?.title.orEmpty()) })
            }
        }
        // WakeupResult: status only; a deleted NPC answers Status.NPC_DELETED.
        router.post("/npc/api/wakeup", auth = true) { call ->
            npcs.wakeup(call.userId, call.long("npc_group_id") ?: call.requireLong("npc_id"))
            JsonObject()
        }
        // DeleteConversationResp: the NPC is no longer awake for the user.
        router.post("/npc/api/delete_conversation", auth = true) { call ->
            npcs.forget(call.userId, call.requireLong("npc_id"))
            JsonObject()
        }
        // DeleteNpcResp: only the creator deletes.
        router.post("/npc/api/delete_npc", auth = true) { call ->
            npcs.delete(call.userId, call.requireLong("npc_id"))
            JsonObject()
        }
        // RecFeedPage {items: [{npc_card: {npc}}], has_more}; body {page, direction, filter {gender}}.
        router.post("/npc/api/get_rec_feed") { call ->
            val gender = call.body.getAsJsonObject("filter")?.get("gender")?.asInt
            val page = pageOf(npcs.catalogue(gender = gender), call.long("page"), call.long("size"))
            json {
                add("items", JsonArray().apply {
                    page.items.forEach { npc -> add(json { add("npc_card", json { add("npc", npcJson(npc, call.session?.userId)) }) }) }
                })
                addProperty("has_more", page.hasMore)
            }
        }
        // NpcCategoryResult {category_list, total}; query page_num, page_size.
        router.get("/for_user/npc_category/get") { call ->
            val all = npcs.categories()
            val page = pageOf(all, call.long("page_num"), call.long("page_size"), defaultSize = 50)
            json {
                add("category_list", JsonArray().apply {
                    page.items.forEach { c -> add(json { addProperty("id", c.id); addProperty("name", c.name) }) }
                })
                addProperty("total", all.size)
            }
        }
        // NpcPage {items: [{npc}], has_more}; body {page, category_id, direction}.
        router.post("/npc/api/recommend_npc_by_category") { call ->
            val category = call.requireLong("category_id").toInt()
            itemsPage(pageOf(npcs.catalogue(categoryId = category), call.long("page"), call.long("size")), call.session?.userId)
        }
        // PagingSearchNpcResp {npc_cards, has_more}; body {query, page, direction}.
        router.post("/npc/api/search_npc") { call ->
            val page = pageOf(npcs.search(call.string("query").orEmpty()), call.long("page"), call.long("size"))
            json {
                add("npc_cards", npcArray(page.items, call.session?.userId))
                addProperty("has_more", page.hasMore)
            }
        }
        // NpcRankList {rank_list: [{id, name, tags, gender, rank_change, avatar_url}]}: by users who woke it.
        router.get("/npc/api/get_rank_list") { _ ->
            val ranked = npcs.catalogue().sortedWith(compareByDescending<NpcState.Npc> { npcs.linkedUsers(it.npcId) }.thenBy { it.npcId })
            json {
                add("rank_list", JsonArray().apply {
                    ranked.forEach { npc ->
                        add(json {
                            addProperty("id", npc.npcId)
                            addProperty("name", npc.name)
                            add("tags", strings(npc.tags))
                            addProperty("gender", npc.gender)
                            addProperty("rank_change", 0)
                            addProperty("avatar_url", npc.portrait)
                        })
                    }
                })
            }
        }
        // RecommendedNpcResult {npc_list}: the NPCs the user has not woken up yet.
        router.post("/for_user/recommend/abab/npc") { call ->
            val userId = call.session?.userId
            val fresh = npcs.catalogue().filter { userId == null || npcs.awakeTime(userId, it.npcId) == null }
            json { add("npc_list", npcArray(fresh.take(RECOMMEND_COUNT), userId)) }
        }
        // BannerList {banner_list: [{id, image_url, link_url, title, jump_type, web_title}]}.
        router.post("/for_user/banner/list") { _ ->
            json {
                add("banner_list", JsonArray().apply {
                    npcs.banners().forEach { b ->
                        add(json {
                            addProperty("id", b.id)
                            addProperty("image_url", b.imageUrl)
                            addProperty("link_url", b.linkUrl)
                            addProperty("title", b.title)
                            addProperty("jump_type", b.jumpType)
                            addProperty("web_title", b.webTitle)
                        })
                    }
                })
            }
        }
        // NpcPage {items: [{npc}]} and NpcListResp {npc_list} (both callers): the user's own NPCs; query page_num, page_size.
        router.get("/npc/api/get_created_npc", auth = true) { call ->
            val page = pageOf(npcs.createdBy(call.userId), call.long("page_num"), call.long("page_size"))
            itemsPage(page, call.userId).apply { add("npc_list", npcArray(page.items, call.userId)) }
        }
        // NpcAvatarsResp {portraits}: the portraits of the user's own NPCs, newest first.
        router.post("/npc/api/get_my_npc_portraits", auth = true) { call ->
            json {
                add("portraits", strings(npcs.createdBy(call.userId).map { it.portrait }.filter { it.isNotEmpty() }))
            }
        }
        // CreatedNpcCountResp {count}.
        router.get("/npc/api/get_created_npc_count", auth = true) { call ->
            json { addProperty("count", npcs.createdBy(call.userId).size) }
        }
        // NpcListResp {npc_list, has_more}: the user's NPCs (own, then woken, latest first); body
        // {page, size, topic_id}: with a topic, the NPCs not yet linked to it.
        router.post("/npc/api/get_my_npc_list", auth = true) { call ->
            val topic = call.long("topic_id")?.let { topics.topic(it) }
            val linked = topic?.let { t -> topics.links(t).map { it.npcId }.toSet() }.orEmpty()
            val mine = myNpcs(call.userId).filter { it.npcId !in linked }
            listPage(pageOf(mine, call.long("page"), call.long("size"), defaultSize = 5), call.userId)
        }
        // NpcListResp {npc_list, has_more}: the woken NPCs, latest first; body {page, size}.
        router.post("/npc/api/batch_get_awake_npc", auth = true) { call ->
            listPage(pageOf(npcs.awakeNpcs(call.userId).map { it.first }, call.long("page"), call.long("size")), call.userId)
        }
        // AwakeNpcList {npc_infos: [NpcInfo], has_more}; query page, size.
        router.get("/conversation/npc/list_awake_npc", auth = true) { call ->
            val page = pageOf(npcs.awakeNpcs(call.userId).map { it.first }, call.long("page"), call.long("size"))
            json {
                add("npc_infos", JsonArray().apply { page.items.forEach { add(npcInfoJson(it, call.userId)) } })
                addProperty("has_more", page.hasMore)
            }
        }
        // AwakeNpcList {npc_infos}; body {npc_im_accounts: [...]}: unknown accounts are left out.
        router.post("/conversation/npc/batch_get_npc_by_im_account", auth = true) { call ->
            val accountsAsked = call.value("npc_im_accounts")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            json {
                add("npc_infos", JsonArray().apply {
                    accountsAsked.mapNotNull { npcs.npcByImAccount(it) }.forEach { add(npcInfoJson(it, call.userId)) }
                })
            }
        }
        // BatchGetNpcResp {npc_list (own), awake_list, total}.
        router.post("/npc/api/batch_get_npc", auth = true) { call ->
            val own = npcs.createdBy(call.userId)
            val awake = npcs.awakeNpcs(call.userId).map { it.first }.filterNot { it.deleted }
            json {
                add("npc_list", npcArray(own, call.userId))
                add("awake_list", npcArray(awake, call.userId))
                addProperty("total", own.size + awake.size)
            }
        }
        // NpcMultiStatusResp {permission_status, is_deleted_by_creator, can_wake_up}; query npc_id.
        router.get("/for_user/npc/get_multi_status") { call ->
            val npc = npcs.npc(call.requireLong("npc_id")) ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
            json {
                addProperty("permission_status", PERMISSION_GRANTED)
                addProperty("is_deleted_by_creator", npc.deleted)
                addProperty("can_wake_up", !npc.deleted)
            }
        }
        // NpcPermissionResp {permission_status}; query npc_id.
        router.get("/for_user/npc/get_permission_status") { call ->
            npcs.requireNpc(call.requireLong("npc_id"))
            json { addProperty("permission_status", PERMISSION_GRANTED) }
        }
        // ShareEnableResp {is_enable, is_delete_enable}; query npc_id.
        router.get("/share/is_enable") { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            json {
                addProperty("is_enable", true)
                addProperty("is_delete_enable", call.session?.userId == npc.ownerId)
            }
        }
        // NpcRemarkPreview {label, content, highlights: [{start, length}]}: how the NPC will read the note.
        router.post("/npc/api/preview_npc_remark", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val remark = call.body.getAsJsonObject("npc_remark") ?: JsonObject()
            val title = remark.get("title")?.asString.orEmpty().trim()
            val note = remark.get("note")?.asString.orEmpty().trim()
            val lead = "${npc.name} will call you "
            val content = buildString {
                if (title.isNotEmpty()) append(lead).append(title).append(". ")
                if (note.isNotEmpty()) append("${npc.name} will remember: ").append(note)
            }.trim()
            json {
                addProperty("label", "${npc.name}'s note")
                addProperty("content", content)
                add("highlights", JsonArray().apply {
                    if (title.isNotEmpty()) add(json { addProperty("start", lead.length); addProperty("length", title.length) })
                })
            }
        }
        // NpcUpdateRemarkResp: status only; body {npc_id, npc_remark {title, note, user_gender}}, or
        // {npc_id, npc_remark {using_profile}}: the look the user sees (2: the new, half-length one).
        router.post("/npc/api/update_npc_remark", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val remark = call.body.getAsJsonObject("npc_remark") ?: throw ApiException(Status.INVALID_PARAM, "Missing npc_remark")
            remark.get("using_profile")?.asInt?.let { choice ->
                if (choice == PROFILE_HALF_LENGTH && npc.bust.isEmpty()) throw ApiException(Status.INVALID_PARAM, "This character has no new look yet")
                npcs.editRemark(call.userId, npc.npcId) { it.usingProfile = choice }
                return@post JsonObject()
            }
            val title = remark.get("title")?.asString.orEmpty().trim()
            if (title.length > REMARK_TITLE_MAX) throw ApiException(Status.INVALID_PARAM, "The name can have at most $REMARK_TITLE_MAX characters")
            npcs.editRemark(call.userId, npc.npcId) { r ->
                r.title = title
                r.note = remark.get("note")?.asString.orEmpty().trim()
                remark.get("user_gender")?.asInt?.let { r.userGender = it }
            }
            JsonObject()
        }
        // CommonResp: status only; body {npc_id, auto_send_msg_status 0/1}.
        router.post("/npc/api/update_auto_send_msg_status", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val on = (call.long("auto_send_msg_status") ?: 0L) == 1L
            npcs.editRemark(call.userId, npc.npcId) { it.autoSendMsg = on }
            JsonObject()
        }
    }

    /** The user's own NPCs, then the ones the user woke up (latest first), each once. */
    private fun myNpcs(userId: Long): List<NpcState.Npc> =
        (npcs.createdBy(userId) + npcs.awakeNpcs(userId).map { it.first }.filterNot { it.deleted }).distinctBy { it.npcId }

    private fun listPage(page: Page<NpcState.Npc>, userId: Long?) = json {
        add("npc_list", npcArray(page.items, userId))
        addProperty("has_more", page.hasMore)
    }

    private fun itemsPage(page: Page<NpcState.Npc>, userId: Long?) = json {
        add("items", JsonArray().apply { page.items.forEach { npc -> add(json { add("npc", npcJson(npc, userId)) }) } })
        addProperty("has_more", page.hasMore)
    }

    private fun npcArray(list: List<NpcState.Npc>, userId: Long?) =
        JsonArray().apply { list.forEach { add(npcJson(it, userId)) } }

    /** The app's NpcBean for [npc] as [userId] (null: signed out) sees it. */
    fun npcJson(npc: NpcState.Npc, userId: Long?): JsonObject = json {
        val awakeAt = userId?.let { npcs.awakeTime(it, npc.npcId) }
        addProperty("npc_group_id", npc.npcId)
        addProperty("im_account", npc.imAccount)
        addProperty("name", npc.name)
        addProperty("en_name", npc.enName)
        addProperty("display_id", npc.npcId.toString())
        addProperty("gender", npc.gender)
        addProperty("desc", npc.desc)
        addProperty("prologue", npc.prologue)
        addProperty("portrait", npc.portrait)
        addProperty("awake", awakeAt != null)
        awakeAt?.let { addProperty("awake_time", it) }
        add("author", authorJson(npc))
        addProperty("permission_status", PERMISSION_GRANTED)
        addProperty("review_state", REVIEW_PASSED)
        add("npc_label_list", strings(npc.tags))
        // Every NPC has its story quest (ConversationEndpoints), the first of its quest series, so
        // its page offers the achievements tab (/achievement/statistic).
        addProperty("has_series_task", true)
        addProperty("online_time", npc.createdAt)
        add("npc_static_info", json {
            addProperty("link_number", npcs.linkedUsers(npc.npcId))
            addProperty("topic_number", topics.countLinked(npc.npcId))
            addProperty("memory_number", memories.countFor(npc.npcId))
        })
        userId?.let { npcs.remark(it, npc.npcId) }?.let { r ->
            add("npc_remark", json {
                addProperty("title", r.title)
                addProperty("note", r.note)
                addProperty("user_gender", r.userGender)
                addProperty("auto_send_msg", r.autoSendMsg)
            })
        }
        add("npc_avatar_detail", avatarJson(npc, userId).apply { addProperty("img_wall_button", galleryButton(npc, userId)) })
    }

    /** The private gallery button of [npc] for [userId] (NpcAvatar.img_wall_button; 1: none); UgcState sets it. */
    var galleryButton: (NpcState.Npc, Long?) -> Int = { _, _ -> 1 }

    /** The app's NpcInfo for [npc] as [userId] sees it. */
    fun npcInfoJson(npc: NpcState.Npc, userId: Long?): JsonObject = json {
        addProperty("npc_group_id", npc.npcId)
        addProperty("name", npc.name)
        addProperty("en_name", npc.enName)
        addProperty("portrait", npc.portrait)
        add("npc_avatar_detail", avatarJson(npc, userId))
        addProperty("im_account", npc.imAccount)
        addProperty("gender", npc.gender)
        addProperty("desc", npc.desc)
        userId?.let { npcs.awakeTime(it, npc.npcId) }?.let { addProperty("awake_time", it) }
        addProperty("owner_id", npc.ownerId)
        addProperty("review_state", REVIEW_PASSED)
        addProperty("permission_status", PERMISSION_GRANTED)
    }

    /** The app's NpcBaseBean (npc_id, creator_id, ...) for [npc]. */
    fun npcBaseJson(npc: NpcState.Npc, userId: Long?): JsonObject = json {
        addProperty("npc_id", npc.npcId)
        addProperty("im_account", npc.imAccount)
        addProperty("gender", npc.gender)
        addProperty("name", npc.name)
        addProperty("en_name", npc.enName)
        addProperty("creator_id", npc.ownerId)
        addProperty("portrait", npc.portrait)
        add("npc_avatar_detail", avatarJson(npc, userId))
        addProperty("can_wake", !npc.deleted)
        addProperty("awaken", userId?.let { npcs.awakeTime(it, npc.npcId) } != null)
    }

    /** The app's NpcAvatar of [npc] as [userId] sees it. */
    private fun avatarJson(npc: NpcState.Npc, userId: Long?) = json {
        val halfLength = npc.bust.ifEmpty { npc.portrait }
        addProperty("head", npc.portrait)
        addProperty("half_length", halfLength)
        addProperty("half_length_trim", halfLength)
        // A user's NPC without a half-length picture (a head-only look from before those pictures,
        // or none) may be upgraded by its author: the look page makes one (update_npc_profile).
        addProperty("need_upgrade_avatar", npc.ownerId != 0L && npc.bust.isEmpty())
        addProperty("avatar_show_choice", userId?.let { npcs.remark(it, npc.npcId) }?.usingProfile ?: PROFILE_PORTRAIT)
    }

    private fun authorJson(npc: NpcState.Npc) = json {
        if (npc.ownerId == 0L) {
            addProperty("id", 0L)
            addProperty("type", AUTHOR_OFFICIAL)
        } else {
            addProperty("id", npc.ownerId)
            accounts.user(npc.ownerId)?.let { addProperty("name", it.nickName) }
            addProperty("type", AUTHOR_USER)
        }
    }

    private fun strings(list: List<String>) = JsonArray().apply { list.forEach { add(it) } }

    companion object {
        /** NpcBean.permissionStatus: 1 lets everyone chat. */
        const val PERMISSION_GRANTED = 1
        /** review_state: 1 is "in review"; 0 passed. */
        const val REVIEW_PASSED = 0
        /** Author.type. */
        const val AUTHOR_OFFICIAL = 1
        const val AUTHOR_USER = 2
        const val RECOMMEND_COUNT = 6
        const val REMARK_TITLE_MAX = 20
        /** NpcAvatar.avatar_show_choice / using_profile: the portrait, or the half-length picture. */
        const val PROFILE_PORTRAIT = 1
        const val PROFILE_HALF_LENGTH = 2
    }
}
