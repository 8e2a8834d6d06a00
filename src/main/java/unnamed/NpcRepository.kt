/*
 * NpcRepository is a singleton that sends NPC creation, preview, audit and image requests to the
 * server, and keeps a stored map of picture edit rectangles keyed by Long id. Most calls go
 * through postForResult or getForResult. These run the request with a blocking execute(), hand the
 * response to ApiClient.responseHandler, then parse the body with Gson, so they must not run on
 * the main thread. Each endpoint method builds its JSON or query map and picks one field of the
 * parsed result, falling back to null, false or an empty list. The three portrait preview methods
 * use ApiClient.requestJsonResponse instead, and return the image URLs together with the Trace-Id
 * header.
 */
package unnamed

import android.graphics.Rect
import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.ugc.CreateNpcReq
import com.tencent.mmkv.MMKV
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import retrofit2.Response

object NpcRepository {
    /** This object, for callers that reach the repository through an instance. */
    @JvmStatic
    val instance: NpcRepository get() = this

    /**
     * MMKV store that holds the rectangle map, serialized as one JSON string under the key used by
     * the delegated property below.
     */
    private val repo = MMKV.mmkvWithID("UgcNpcRepository")
    private var npcPrivatePicEditRectMapStr: String by MmkvProperty(String::class, repo, "npc_private_pic_edit_rect_map", "")

    const val SUCCESS_CODE = 10020001

    /**
     * Built on first access. It parses the stored JSON into a fresh map and wraps that map in
     * LiveData, then observes it forever so that every later value is written back as JSON.
     * LiveData's observeForever must be called on the main thread, so the first read of
     * picEditRectMap has to happen there. The LiveData starts with a value, so the observer fires
     * at once and re-saves the loaded map if it is non-empty.
     */
    private val picEditRectMapLazy = lazy {
        val map = mutableMapOf<Long, Rect>()
        MainThreadRunner.runSafely {
            val str = npcPrivatePicEditRectMapStr
            // The TypeToken keeps the full Map<Long, Rect> type so that Gson turns the JSON object
            // keys back into Long ids. If the parse yields null, the map stays empty.
            JsonUtils.gson.fromJson<Map<Long, Rect>>(str, object : TypeToken<Map<Long, Rect>>() {}.type)?.let {
                map.putAll(it)
            }
        }
        MutableLiveData<Map<Long, Rect>>(map).apply {
            observeForever {
                // An empty map is never written. For example, posting emptyMap() leaves the
                // previously stored JSON in place, and that JSON is loaded again on the next
                // start.
                if (it.isNotEmpty()) {
                    MainThreadRunner.runSafely {
                        npcPrivatePicEditRectMapStr = JsonUtils.toJson(it)
                    }
                }
            }
        }
    }

    val picEditRectMap: MutableLiveData<Map<Long, Rect>> by picEditRectMapLazy

    // POSTs the JSON body and parses the response; a String result type gets the raw body, failures give null
    private inline fun <reified T> postForResult(
        url: String,
        body: JsonObject,
        queryMap: Map<String, Any>? = emptyMap(),
        headerMap: Map<String, String> = emptyMap()
    ): T? = try {
        // Query values are stringified, so npcId 42L is sent as "42". A null queryMap is passed
        // through as null.
        val response = ApiClient.api.postJson(url, queryMap?.mapValues { it.value.toString() }, body, headerMap).execute()
        val responseBody = response.body()
        // The response is recorded before parsing, so responses whose body later fails to parse
        // are still recorded.
        ApiClient.responseHandler.recordResponse(response)
        // The function is inline with a reified T so that it can compare T with String and build a
        // TypeToken for the real T. A String caller gets the raw body, and every other type is
        // parsed from it.
        if (T::class == String::class) {
            responseBody as? T
        } else {
            ApiClient.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    // GETs with the query map and parses the response; a String result type gets the raw body, failures give null
    private inline fun <reified T> getForResult(
        url: String,
        queryMap: Map<String, Any>? = emptyMap(),
        headerMap: Map<String, String> = emptyMap()
    ): T? = try {
        // Same flow as postForResult, but sends a GET request with query parameters and headers
        // and no body.
        val response = ApiClient.api.fetchHeaders(url, queryMap?.mapValues { it.value.toString() }, headerMap).execute()
        val responseBody = response.body()
        ApiClient.responseHandler.recordResponse(response)
        if (T::class == String::class) {
            responseBody as? T
        } else {
            ApiClient.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Returns true only when the parsed baseResp has statusCodeValue 0. A failed request or a
     * missing baseResp gives false.
     */
    @WorkerThread
    fun updateNpcProfile(npcId: Long, createNpcReq: CreateNpcReq): Boolean = postForResult<UpdateNpcProfileResult>(
        "/npc/api/update_npc_profile",
        JsonUtils.toJsonObject(
            "npc_id" to npcId,
            "profile_url" to createNpcReq.bustUrl,
            "profile_head_url" to createNpcReq.portraitUrl,
            "reference_portrait" to createNpcReq.referencePortrait,
            "portrait_desc_detail" to createNpcReq.portraitDescDetail
        )
    )?.baseResp?.let { it.statusCodeValue == 0 } ?: false

    /**
     * Sends the tone map as a JSON element together with the prologue text, and returns the
     * prologue field of the response.
     */
    fun previewPrologue(toneMap: Map<String, Int>, prologue: String): String? =
        postForResult<PreviewPrologueResult>(
            "/npc/api/preview_prologue",
            JsonUtils.toJsonObject(
                "tone" to JsonUtils.toJsonElement(toneMap), "prologue" to prologue
            )
        )?.prologue

    /**
     * Reuses PreviewPrologueResult and reads its prologue field, even though only the tone map is
     * sent.
     */
    fun previewTone(toneMap: Map<String, Int>): String? =
        postForResult<PreviewPrologueResult>(
            "/npc/api/preview_tone",
            JsonUtils.toJsonObject("tone" to JsonUtils.toJsonElement(toneMap))
        )?.prologue

    /**
     * Streams the picture straight from the content URI as the "base_image" form part, without
     * loading it into memory first.
     */
    fun uploadCommonPic(
        uri: Uri, partMap: MutableMap<String, RequestBody> = mutableMapOf()
    ): Response<String>? =
        ApiClient.requestMultipartResponse(
            "/for_user/content/common_upload_pic",
            mutableMapOf(),
            partMap,
            MultipartBody.Part.createFormData("base_image", "image", object : RequestBody() {
                override fun contentType(): MediaType {
                    return "image/*".toMediaType()
                }

                override fun contentLength(): Long {
                    // A length of -1 tells OkHttp that the size is unknown, so the body is sent
                    // without a Content-Length header.
                    return -1
                }

                override fun writeTo(sink: BufferedSink) {
                    // The stream is opened anew on each writeTo call and closed by use. The !!
                    // throws if the resolver returns null for the URI.
                    val array = AppHolder.instance.context.contentResolver.openInputStream(uri)!!
                    array.source().use { sink.writeAll(it) }
                }
            })
        )

    @WorkerThread
    fun checkContentSafety(content: String): ContentCheckResult? {
        // No request is made. Every call returns a new ContentCheckResult built from a default
        // BaseResp and true.
        return ContentCheckResult(BaseResp(), true)
    }

    /**
     * The NPC is identified by npcGroupId. The description and reference URL are added to the body
     * only when they are non-empty.
     */
    fun auditNpc(npcBean: NpcBean, desc: String, referUrl: String? = null, portraitUrl: String): NpcAuditResult? {
        val jsonObject = JsonUtils.toJsonObject(
            "npc_id" to npcBean.npcGroupId, "portrait_url" to portraitUrl
        )
        desc.takeIf { it.isNotEmpty() }?.let {
            jsonObject.addProperty("portrait_desc", it)
        }
        referUrl?.takeIf { it.isNotEmpty() }?.let {
            jsonObject.addProperty("reference_portrait", it)
        }
        return postForResult<NpcAuditResult>("/npc/api/audit_npc", jsonObject)
    }

    fun checkCreateNpcValid(req: CheckCreateNpcReq): CheckCreateNpcResult? = postForResult<CheckCreateNpcResult>(
        "/npc/api/check_if_create_npc_valid", JsonUtils.toJsonObject(
            "nick_name" to req.nickName,
            "npc_desc" to req.npcDesc,
            "portrait_desc" to req.portraitDescDetail?.copy(),
            "reference_role" to req.referenceRole,
            "prologue" to req.opening,
            "npc_label_list" to req.tags?.let { JsonUtils.toJsonArray(it) })
    )

    /**
     * The user id is read from AccountManager each time this is called.
     */
    fun isExceedAiLimit(): AiLimitResult? = postForResult<AiLimitResult>(
        "/npc/api/is_exceed_ai_limit",
        JsonUtils.toJsonObject("user_id" to AccountManager.getUserInfo().userId)
    )

    fun createNpc(createNpcReq: CreateNpcReq): CreateNpcResp? =
        postForResult<CreateNpcResp>("/npc/api/create_npc", JsonUtils.toJsonObject(
            "nick_name" to createNpcReq.nickName,
            "gender" to createNpcReq.gender,
            "portrait_desc_detail" to createNpcReq.portraitDescDetail?.let { JsonUtils.toJsonElement(it) },
            "portrait_url" to createNpcReq.portraitUrl,
            "portrait_style" to createNpcReq.portraitStyle,
            "reference_portrait" to createNpcReq.referencePortrait,
            "npc_desc" to createNpcReq.npcDesc,
            "reference_role" to createNpcReq.referenceRole,
            "tone" to JsonUtils.toJsonElement(createNpcReq.tone),
            "prologue" to createNpcReq.prologue,
            "permission_status" to if (createNpcReq.`public`) {
                // permission_status is 1 for a public NPC and 2 otherwise.
                1
            } else {
                2
            },
            "npc_label_list" to createNpcReq.tags?.let { JsonUtils.toJsonArray(it) },
            "profile_url" to createNpcReq.bustUrl
        ))

    fun generateNpcDesc(gender: Int): NpcDescResult? =
        postForResult<NpcDescResult>(
            "/npc/api/generate_npc_desc_v2",
            JsonUtils.toJsonObject("gender" to gender)
        )

    fun generatePortraitDesc(gender: Int): String? =
        postForResult<PortraitDescResult>(
            "/npc/api/generate_portrait_desc_v2",
            JsonUtils.toJsonObject("gender" to gender)
        )?.portraitDesc

    fun previewNpc(createNpcReq: CreateNpcReq): PreviewNpcResult? =
        postForResult<PreviewNpcResult>(
            "/npc/api/preview_npc", JsonUtils.toJsonObject(
                "nick_name" to createNpcReq.nickName,
                "gender" to createNpcReq.gender,
                "npc_desc" to createNpcReq.npcDesc,
                "reference_role" to createNpcReq.referenceRole
            )
        )

    /**
     * The Boolean tells the two empty cases apart. (true, empty) means the request succeeded with
     * no filters, and (false, empty) means it failed.
     */
    fun getPortraitFilter(): Pair<Boolean, List<NpcPortraitFilter>> {
        val result =
            postForResult<PortraitFilterResult>("/npc/api/portrait_filter", JsonObject())
        return if (result != null) {
            Pair(true, result.filters ?: emptyList())
        } else {
            Pair(false, emptyList())
        }
    }

    /**
     * GET request with npc_id and user_id sent as query parameters. Returns null on failure.
     */
    fun getMultiImgWall(npcId: Long, userId: Long): GalleryState? = getForResult<GalleryState>(
        "/npc/api/multi_img/img_wall", mapOf(
            "npc_id" to npcId, "user_id" to userId
        )
    )

    fun getPortraitInfo(npcBean: NpcBean): PortraitInfoResult? =
        postForResult<PortraitInfoResult>(
            "/npc/api/get_portrait_info",
            JsonUtils.toJsonObject("npc_id" to npcBean.npcGroupId)
        )

    fun getPortraitStyles(): List<PortraitStyleItem> {
        val result = getForResult<PortraitStyleResult>("/npc/api/portrait_style")

        return result?.styleList ?: emptyList()
    }

    /**
     * A null baseImgUrl is sent as an empty base_img_url parameter, never left out.
     */
    fun getMultiImgPrompt(npcId: Long, baseImgUrl: String?): MultiImgPromptResult? =
        getForResult<MultiImgPromptResult>(
            "/npc/api/multi_img/get_prompt", mutableMapOf(
                "npc_id" to npcId,
                "user_id" to AccountManager.getUserInfo().userId,
                "base_img_url" to (baseImgUrl ?: "")
            )
        )

    fun getTones(): List<NpcTone>? {
        val result = getForResult<TonesResult>("/npc/api/get_tones")
        return result?.tones
    }

    fun previewTopic(
        topicName: String, topicBody: String, npcId: Long, opening: String, openingPattern: String
    ): PromptTemplateResponse? =
        postForResult<PromptTemplateResponse>("/for_user/topic/preview",
            JsonUtils.toJsonObject("topic_name" to topicName,
                "topic_body" to topicBody,
                "link_with_npc" to JsonUtils.toJsonObject(
                    "npc_id" to npcId,
                    "opening" to opening,
                    "opening_pattern" to openingPattern
                ))
        )

    /**
     * Returns whatever baseResp.isCountZero() reports, or false when the request fails or baseResp
     * is absent.
     */
    fun chooseMultiImg(npcId: Long, userId: Long, imgUrl: String, baseImgUrl: String?): Boolean {
        val result = postForResult<ChooseImgResult>(
            "/npc/api/multi_img/choose",
            JsonUtils.toJsonObject("npc_id" to npcId, "user_id" to userId, "img_url" to imgUrl, "base_img_url" to baseImgUrl)
        )
        return result?.baseResp?.isCountZero() ?: false
    }

    fun previewMultiImg(jsonObject: JsonObject): Pair<List<String>, String> {
        // Uses requestJsonResponse instead of postForResult, because the Trace-Id response header
        // is needed as well as the body.
        val hr = ApiClient.requestJsonResponse("/npc/api/multi_img/preview", body = jsonObject)
        return if (hr != null) {
            try {
                val t =
                    JsonUtils.gson.fromJson<PreviewPortraitResult>(hr.body(), object : TypeToken<PreviewPortraitResult>() {}.type)
                // A null parse result or missing header falls back to an empty list and an empty
                // trace id, as do exceptions and a null response.
                Pair(t?.portraitUrls ?: emptyList(), hr.headers()["Trace-Id"] ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(emptyList(), "")
            }
        } else {
            Pair(emptyList(), "")
        }
    }

    fun previewPortrait(desc: String, gender: Int, referUrl: String? = null): String? {
        val jsonObject = JsonUtils.toJsonObject(
            "portrait_desc" to desc, "gender" to gender, "user_id" to AccountManager.getUserInfo().userId
        )
        // reference_portrait is added only when referUrl is neither null nor empty.
        referUrl.takeIf { !it.isNullOrEmpty() }?.let {
            jsonObject.addProperty("reference_portrait", it)
        }
        return postForResult<PreviewPortraitDescResult>(
            "/npc/api/preview_portrait", jsonObject
        )?.portraitDesc
    }

    fun previewPortraitV2(body: JsonObject): Pair<List<String>, String> {
        // Same flow as previewMultiImg against the v2 endpoint: the caller builds the whole body,
        // and gets back the URL list with the Trace-Id.
        val hr = ApiClient.requestJsonResponse("/npc/api/preview_portrait/v2", body = body)
        return if (hr != null) {
            try {
                val t =
                    JsonUtils.gson.fromJson<PreviewPortraitResult>(hr.body(), object : TypeToken<PreviewPortraitResult>() {}.type)
                Pair(t?.portraitUrls ?: emptyList(), hr.headers()["Trace-Id"] ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(emptyList(), "")
            }
        } else {
            Pair(emptyList(), "")
        }

    }

    fun previewPortraitV3(body: JsonObject): Pair<List<String>, String> {
        // v3 variant of the same request and parsing path. On any failure it gives an empty list
        // and an empty trace id.
        val hr = ApiClient.requestJsonResponse("/npc/api/preview_portrait/v3", body = body)
        return if (hr != null) {
            try {
                val t =
                    JsonUtils.gson.fromJson<PreviewPortraitResult>(hr.body(), object : TypeToken<PreviewPortraitResult>() {}.type)
                Pair(t?.portraitUrls ?: emptyList(), hr.headers()["Trace-Id"] ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(emptyList(), "")
            }
        } else {
            Pair(emptyList(), "")
        }
    }
}
