// Stand-in for the app's backend (stubs/server): the NPC creation endpoints -- the daily creation
// limit, the check of the creation page's input, the AI stand-ins (random setting and portrait
// descriptions, portraits, voice and prologue previews, the preview page, all made from what the
// app sends), portrait styles, filters and voices, creating an NPC (which then joins the
// catalogue), its portrait audit and update, the NPC's private gallery per user with its quota,
// and picture uploads -- over UgcState. Answers have the shapes of the app's beans: AiLimitResult,
// CheckCreateNpcResult, NpcDescResult, PortraitDescResult, PreviewPortraitResult,
// PortraitStyleResult, PortraitFilterResult, PortraitInfoResult, TonesResult,
// PreviewPrologueResult, PreviewNpcResult, CreateNpcResp, NpcAuditResult, GalleryState,
// MultiImgPromptResult, ChooseImgResult, DeleteImageResp and UploadPicResult.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets
import java.util.Base64

/** Registers the NPC creation endpoints of [ugc] with a [Router]. */
class UgcEndpoints(
    private val ugc: UgcState,
    private val npcs: NpcState,
) {

    fun register(router: Router) {
        // AiLimitResult {is_exceeded}: the user created the most NPCs allowed for a day.
        router.post("/npc/api/is_exceed_ai_limit", auth = true) { call ->
            json { addProperty("is_exceeded", ugc.isExceeded(call.userId)) }
        }
        // CheckCreateNpcResult {is_valid}; a refused input carries its reason in base_resp.
        router.post("/npc/api/check_if_create_npc_valid", auth = true) { call ->
            val problem = call.string("nick_name")?.let { ugc.nameProblem(it) }
                ?: call.string("npc_desc")?.takeIf { it.length > DESC_MAX }?.let { "The setting can have at most $DESC_MAX characters" }
                ?: call.value("npc_label_list")?.takeIf { it.isJsonArray && it.asJsonArray.size() > TAGS_MAX }
                    ?.let { "A character can have at most $TAGS_MAX labels" }
            if (problem == null) json { addProperty("is_valid", true) }
            else Router.withStatus(json { addProperty("is_valid", false) }, Status.INVALID_PARAM, problem)
        }
        // NpcDescResult {setting_desc, short_desc, detail_desc}; body {gender}.
        router.post("/npc/api/generate_npc_desc_v2", auth = true) { call ->
            val (he, person) = pronouns(call.long("gender"))
            val trait = TRAITS[(System.nanoTime() % TRAITS.size).toInt()]
            json {
                addProperty("setting_desc", "A $trait $person who loves long walks and quiet cafes; $he remembers every story you tell.")
                addProperty("short_desc", "A $trait $person")
                addProperty("detail_desc", "A $trait $person. $he listens first and speaks gently.")
            }
        }
        // PortraitDescResult {portrait_desc}; body {gender}.
        router.post("/npc/api/generate_portrait_desc_v2", auth = true) { call ->
            val (_, person) = pronouns(call.long("gender"))
            val look = LOOKS[(System.nanoTime() % LOOKS.size).toInt()]
            json { addProperty("portrait_desc", "A $person with $look, smiling, in soft evening light") }
        }
        // PreviewPortraitResult {portrait_urls}: six portraits made from the description parts.
        router.post("/npc/api/preview_portrait/v3", auth = true) { call ->
            val detail = call.body.getAsJsonObject("portrait_desc_detail")?.entrySet()
                ?.mapNotNull { (_, v) -> v.takeUnless { it.isJsonNull }?.asString }?.joinToString(" ").orEmpty()
            val seed = "$detail|${call.string("gender")}|${call.string("portrait_style")}|${call.string("reference_portrait")}"
            json { add("portrait_urls", portraits(seed)) }
        }
        // PortraitStyleResult {style_list: [{style_id, name}]}.
        router.get("/npc/api/portrait_style", auth = true) { _ ->
            json {
                add("style_list", JsonArray().apply {
                    ugc.styles.forEach { s -> add(json { addProperty("style_id", s.styleId); addProperty("name", s.name) }) }
                })
            }
        }
        // PortraitFilterResult {filters: [{id, url, name, prompt}]}.
        router.post("/npc/api/portrait_filter", auth = true) { _ ->
            json {
                add("filters", JsonArray().apply {
                    FILTERS.forEachIndexed { i, (name, prompt) ->
                        add(json {
                            addProperty("id", i + 1L)
                            addProperty("url", ugc.makePortrait(prompt, 64))
                            addProperty("name", name)
                            addProperty("prompt", prompt)
                        })
                    }
                })
            }
        }
        // PortraitInfoResult {description, image_url}; body {npc_id}.
        router.post("/npc/api/get_portrait_info", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            json {
                addProperty("description", npc.desc)
                addProperty("image_url", npc.portrait)
            }
        }
        // TonesResult {tones: [{display_name, model_name, demo}]}.
        router.get("/npc/api/get_tones", auth = true) { _ ->
            json {
                add("tones", JsonArray().apply {
                    ugc.tones.forEach { t ->
                        add(json {
                            addProperty("display_name", t.displayName)
                            addProperty("model_name", t.modelName)
                            addProperty("demo", t.demo)
                        })
                    }
                })
            }
        }
        // PreviewPrologueResult {prologue}: the mix's main voice reading its demo line; body {tone}.
        router.post("/npc/api/preview_tone", auth = true) { call ->
            json { addProperty("prologue", voiced(call, mainTone(call)?.demo.orEmpty())) }
        }
        // PreviewPrologueResult {prologue}: the opening line read by the mix's main voice; body {tone, prologue}.
        router.post("/npc/api/preview_prologue", auth = true) { call ->
            json { addProperty("prologue", voiced(call, call.string("prologue").orEmpty())) }
        }
        // PreviewNpcResult {preview_url}: a page showing the NPC as it will look.
        router.post("/npc/api/preview_npc", auth = true) { call ->
            val name = call.string("nick_name").orEmpty()
            val page = "<html><body><h1>${escape(name)}</h1><p>${escape(call.string("npc_desc").orEmpty())}</p>" +
                "<p>${escape(call.string("reference_role").orEmpty())}</p></body></html>"
            json { addProperty("preview_url", ugc.store(page.toByteArray(StandardCharsets.UTF_8), "html")) }
        }
        // CreateNpcResp {npc_id, amadeus_id}: the new NPC's id, and the id of its AI character (the
        // AI stand-in keeps one character per NPC, under the NPC's id); the NPC joins the catalogue.
        router.post("/npc/api/create_npc", auth = true) { call ->
            val name = call.string("nick_name").orEmpty().trim()
            ugc.nameProblem(name)?.let { throw ApiException(Status.INVALID_PARAM, it) }
            if (ugc.isExceeded(call.userId)) throw ApiException(Status.LIMIT_REACHED, "You have reached today's NPC creation limit")
            val tags = call.value("npc_label_list")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            val desc = call.string("npc_desc").orEmpty().trim()
            val npc = npcs.addNpc(name, name, (call.long("gender") ?: 0L).toInt(), desc,
                call.string("prologue").orEmpty().trim(), tags, categoryId = 1, ownerId = call.userId)
            npc.portrait = call.string("portrait_url").orEmpty()
            npc.bust = call.string("profile_url").orEmpty()
            json {
                addProperty("npc_id", npc.npcId)
                addProperty("amadeus_id", npc.npcId)
            }
        }
        // NpcAuditResult: status only; body {npc_id, portrait_url, portrait_desc, reference_portrait}.
        router.post("/npc/api/audit_npc", auth = true) { call ->
            ownNpc(call).portrait = call.requireString("portrait_url")
            JsonObject()
        }
        // UpdateNpcProfileResult: status only; body {npc_id, profile_url (half-length), profile_head_url, ...}:
        // the new look, which its author then sees (using_profile 2).
        router.post("/npc/api/update_npc_profile", auth = true) { call ->
            val npc = ownNpc(call)
            npc.portrait = call.string("profile_head_url") ?: call.requireString("profile_url")
            call.string("profile_url")?.takeIf { it.isNotEmpty() }?.let { bust ->
                npc.bust = bust
                npcs.editRemark(call.userId, npc.npcId) { it.usingProfile = NpcEndpoints.PROFILE_HALF_LENGTH }
            }
            JsonObject()
        }
        // GalleryState {img_list: [{img_id, img_url, img_review_status}], quota {count, max_count}}; query npc_id.
        router.get("/npc/api/multi_img/img_wall", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val list = ugc.gallery(call.userId, npc.npcId)
            json {
                add("img_list", JsonArray().apply {
                    list.forEach { img ->
                        add(json {
                            addProperty("img_id", img.imgId)
                            addProperty("img_url", img.url)
                            addProperty("img_review_status", REVIEW_PASSED)
                        })
                    }
                })
                add("quota", json { addProperty("count", list.size); addProperty("max_count", UgcState.GALLERY_MAX) })
            }
        }
        // MultiImgPromptResult: status only; a full gallery answers Status.LIMIT_REACHED.
        router.get("/npc/api/multi_img/get_prompt", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            if (ugc.gallery(call.userId, npc.npcId).size >= UgcState.GALLERY_MAX) {
                throw ApiException(Status.LIMIT_REACHED, "The gallery is full")
            }
            JsonObject()
        }
        // PreviewPortraitResult {portrait_urls}: six pictures made from the base picture and the new description.
        router.post("/npc/api/multi_img/preview", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val seed = "${npc.npcId}|${call.string("base_img_url")}|${call.string("new_img_desc")}"
            json { add("portrait_urls", portraits(seed)) }
        }
        // ChooseImgResult: status only; the picture joins the user's gallery of the NPC.
        router.post("/npc/api/multi_img/choose", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            ugc.choose(call.userId, npc.npcId, call.requireString("img_url"), call.string("base_img_url"))
            JsonObject()
        }
        // DeleteImageResp: status only; body {npc_id, img_id}.
        router.post("/npc/api/multi_img/delete", auth = true) { call ->
            ugc.delete(call.userId, call.requireLong("npc_id"), call.requireLong("img_id"))
            JsonObject()
        }
        // UploadPicResult {image_url}: multipart, the picture in part base_image.
        router.post("/for_user/content/common_upload_pic", auth = true) { call ->
            val bytes = Base64.getDecoder().decode(call.requireString("base_image"))
            if (bytes.isEmpty()) throw ApiException(Status.INVALID_PARAM, "The picture is empty")
            val png = bytes.size > 4 && bytes[1] == 'P'.code.toByte() && bytes[2] == 'N'.code.toByte()
            json { addProperty("image_url", ugc.store(bytes, if (png) "png" else "jpg")) }
        }
    }

    private fun ownNpc(call: ApiCall): NpcState.Npc {
        val npc = npcs.requireNpc(call.requireLong("npc_id"))
        if (npc.ownerId != call.userId) throw ApiException(Status.FORBIDDEN, "Only the creator can change this character")
        return npc
    }

    private fun portraits(seed: String) = JsonArray().apply {
        repeat(PORTRAITS_PER_BATCH) { add(ugc.makePortrait("$seed#$it#${System.nanoTime()}")) }
    }

    /** The voice with the largest share in the request's tone mix. */
    private fun mainTone(call: ApiCall): UgcState.Tone? {
        val mix = call.body.getAsJsonObject("tone")?.entrySet()?.maxByOrNull { it.value.asInt }?.key
        return ugc.tones.firstOrNull { it.modelName == mix }
    }

    private fun voiced(call: ApiCall, text: String): String =
        mainTone(call)?.let { "(${it.displayName} voice) $text" } ?: text

    private fun pronouns(gender: Long?): Pair<String, String> = when (gender) {
        1L -> "He" to "young man"
        2L -> "She" to "young woman"
        else -> "They" to "person"
    }

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        const val DESC_MAX = 300
        const val TAGS_MAX = 5
        const val PORTRAITS_PER_BATCH = 6
        const val REVIEW_PASSED = 0
        private val TRAITS = listOf("cheerful", "thoughtful", "curious", "gentle")
        private val LOOKS = listOf("short dark hair", "long silver hair", "curly red hair", "a neat ponytail")
        private val FILTERS = listOf("Watercolour" to "soft watercolour painting", "Anime" to "clean anime line art")
    }
}
