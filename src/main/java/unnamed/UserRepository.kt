/*
 * Keeps a few user flags and a cached profile in one MMKV instance, and wraps the user and NPC
 * HTTP endpoints in calls that run on the calling thread. Each request method builds a query map,
 * a JSON body for posts, and empty headers. It runs the call through NetworkManager.api with
 * execute(), passes the raw response to responseHandler.recordResponse, then parses the body with
 * NetworkManager.gson. Any exception in that sequence is printed and becomes null, so callers get
 * null for both transport and parse failures. fetchProfile writes a successful profile into
 * userProfile, and the logout listener sets it back to null, so these two share that cached value.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.bean.user.UserProfileBean
import com.tencent.mmkv.MMKV

object UserRepository {
    /**
     * This object, for callers that write `UserRepository.instance.x`.
     */
    val instance: UserRepository
        get() = this

    /**
     * All four delegated properties below read and write this one named MMKV instance, each under
     * its own key.
     */
    private val store = MMKV.mmkvWithID("UserRepository")

    /**
     * Reads and writes go through MmkvPropertyFactory.delegate with the key and defaultValue given
     * here. The same pattern repeats for the other flags, with 0L as the default for the upload
     * time.
     */
    var showNightModeGuide: Boolean by MmkvPropertyFactory.delegate(
        repo = store,
        key = "SHOW_NIGHT_MODE_GUIDE",
        defaultValue = true
    )

    var lastUploadVlogTime: Long by MmkvPropertyFactory.delegate(
        repo = store,
        key = "LAST_UPLOAD_VLOG_TIME",
        defaultValue = 0L
    )

    /**
     * Uses parcelableDelegate rather than delegate. fetchProfile assigns it after a successful
     * reply, and the listener from registerLogoutListener sets it to null.
     */
    var userProfile: UserProfileBean? by MmkvPropertyFactory.parcelableDelegate(
        repo = store,
        key = "USER_PROFILE",
        defaultValue = null
    )

    var showEditGuide: Boolean by MmkvPropertyFactory.delegate(
        repo = store,
        key = "SHOW_EDIT_GUIDE",
        defaultValue = true
    )


    fun checkNickname(nickname: String): StatusResponse? {
        val requestObject: JsonObject = GsonProvider.toJsonObject("nick_name" to nickname)
        val query: Map<String, Any> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val result: CheckNicknameResp? = try {
            val response = NetworkManager.api.postJson(
                "/user/check_nickname",
                query.mapValues { it.value.toString() },
                requestObject,
                headers
            ).execute()
            val responseString = response.body()
            // recordResponse runs before parsing, so the response is recorded even when the body
            // then fails to parse.
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson
                .fromJson<CheckNicknameResp>(responseString, object : TypeToken<CheckNicknameResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return result?.baseResp
    }

    /**
     * @param nickname 需要修改的昵称，不需要修改时可不传
     * @param gender 需要修改的性别，不需要修改时可不传
     * @param birth 需要修改的生日，不需要修改时可不传
     * @return 编辑结果
     */
    @WorkerThread
    fun editProfile(
        nickname: String? = null,
        syncNickname: Boolean? = null,
        syncGender: Boolean? = null, // 是否同步修改npc性别
        gender: Int?=null,
        birth: Long?=null,
        tags: List<Long>? = null,
    ): StatusResponse? {
        // Only non-null arguments become fields, so an omitted argument is left out of the request
        // rather than sent as null. For example, gender = 1 and tags = [3, 5] give
        // {"gender":1,"tag_ids":[3,5]}. An empty tags list still adds "tag_ids": [].
        val body = JsonObject().apply {
            nickname?.let { addProperty("nick_name", it) }
            syncNickname?.let { addProperty("sync_remark_nickname", it) }
            syncGender?.let { addProperty("sync_remark_gender", it) }
            gender?.let { addProperty("gender", it) }
            birth?.let { addProperty("birthday", it) }
            tags?.let {
                add("tag_ids", JsonArray().apply {
                    tags.forEach { tagId ->
                        add(tagId)
                    }
                })
            }
        }
        val query: Map<String, Any> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val result: UserEditResp? = try {
            val response = NetworkManager.api.postJson(
                "/user/edit_profile",
                query.mapValues { it.value.toString() },
                body,
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson
                .fromJson<UserEditResp>(responseString, object : TypeToken<UserEditResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Returns baseResp whatever status it carries; null appears only when the call or parse
        // failed.
        return result?.baseResp
    }

    @WorkerThread
    fun getCreatedCount(npcId: Long? = null): Long? {
        // The NPC id is wrapped in a one-element list and converted to a JSON element. mapValues
        // then calls toString on it, so npcId = 42 sends npc_ids as the text [42]. With no npcId
        // the query is empty.
        val query: Map<String, Any> = npcId?.let { mapOf("npc_ids" to GsonProvider.toJsonElement(listOf(it))) }
            ?: emptyMap()
        val headers: Map<String, String> = emptyMap()
        val result: CreatedCountResp? = try {
            val response = NetworkManager.api.fetchHeaders(
                "for_user/memory/get_created_count",
                query.mapValues { it.value.toString() },
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson.fromJson<CreatedCountResp>(responseString,
                object : TypeToken<CreatedCountResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The count is returned only when baseResp.isCountZero() is true. Otherwise, and on
        // failure, the result is null, so a caller cannot tell a failed call from one whose status
        // fails that check.
        return if (result != null && result.baseResp.isCountZero())
            result.count
        else null
    }

    @WorkerThread
    fun getMyNpcPortraits(): List<String>? {
        val query: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        val result: NpcAvatarsResp? = try {
            val response = NetworkManager.api.postJson(
                "/npc/api/get_my_npc_portraits",
                query.mapValues { it.value.toString() },
                body,
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson.fromJson<NpcAvatarsResp>(responseString, object : TypeToken<NpcAvatarsResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return if (result != null && result.baseResp.isCountZero())
            // ifEmpty turns an empty portrait list into null. So null covers a failed call, a
            // status that fails isCountZero, a missing list and an empty list alike.
            result.portraits?.ifEmpty { null }
        else null
    }

    @WorkerThread
    fun getCreatedNpcCount(): Int? {
        val query: Map<String, Any> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val result: CreatedNpcCountResp? = try {
            val response = NetworkManager.api.fetchHeaders(
                "/npc/api/get_created_npc_count",
                query.mapValues { it.value.toString() },
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson.fromJson<CreatedNpcCountResp>(responseString, object : TypeToken<CreatedNpcCountResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // count is taken without looking at baseResp, unlike getCreatedCount.
        return result?.count
    }

    fun fetchProfile(): GetProfileResp? {
        val query: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        val result: GetProfileResp? = try {
            val response = NetworkManager.api.postJson(
                "/user/get_profile",
                query.mapValues { it.value.toString() },
                body,
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson
                .fromJson<GetProfileResp>(responseString, object : TypeToken<GetProfileResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // isCountZero is called here on a possibly null baseResp. The profile is cached only when
        // that check holds and the profile is present. The full result is returned either way, so
        // the caller can still inspect a failing status.
        if (result?.baseResp.isCountZero() && result?.profile != null) {
            userProfile = result.profile
        }
        return result
    }

    fun fetchTags(): NewbiePreferTagResp? {
        val query: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        // The parsed reply is returned from inside try without any status check. The trailing
        // return null is reached only after an exception.
        try {
            val response = NetworkManager.api.postJson(
                "/user/tags",
                query.mapValues { it.value.toString() },
                body,
                headers
            ).execute()
            val responseString = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            return NetworkManager.gson
                .fromJson<NewbiePreferTagResp>(responseString, object : TypeToken<NewbiePreferTagResp>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @WorkerThread
    fun getMyTopicCount(): Int? {
        val query: Map<String, Any> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val result: TopicCountCreatedByMeResp? = try {
            val response = NetworkManager.api.fetchHeaders(
                "/for_user/topic/list_mine_count",
                query.mapValues { it.value.toString() },
                headers
            ).execute()
            val resp: String? = response.body()
            NetworkManager.responseHandler.recordResponse(response)
            NetworkManager.gson.fromJson<TopicCountCreatedByMeResp>(
                resp,
                object : TypeToken<TopicCountCreatedByMeResp>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // As in getCreatedNpcCount, count is read without checking baseResp.
        return result?.count
    }


    /**
     * Each call adds another AccountListener, so calling this twice registers two. Login is
     * ignored; logout sets userProfile to null, so no profile stays cached after the account logs
     * out.
     */
    fun registerLogoutListener() {
        AccountManager.addListener(object : AccountListener {
            override fun onLogin(loginFrom: LoginSource, uid: Long) {
            }

            override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                userProfile = null
            }
        })
    }
}
