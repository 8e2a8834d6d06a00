/*
 * Fetches new-user data with blocking calls meant for worker threads: a guide, preferred tags and
 * recommended NPCs. Each method posts an empty JSON body with no query or headers through
 * NetworkManager.api, records the raw response with the response handler, then parses the body
 * with Gson through a private TypeToken. Any exception is printed and the method returns null.
 * Only the guide is cached.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object NewUserRepository {

    /**
     * Holds the last guide whose baseResp passed isCountZero; it stays null until one loads.
     */
    var cachedGuide: HomeConfig? = null

    @WorkerThread
    fun fetchGuide(ignoreCache: Boolean = false): HomeConfig? {
        if (!ignoreCache) {
            // Unless ignoreCache is true, a cached guide is returned through copy() and no request
            // is made.
            cachedGuide?.let { return it.copy() }
        }
        val queryMap: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        var response: HomeConfig? = null
        try {
            val resp = NetworkManager.api.postJson(
                "/user/new/guide", queryMap.mapValues { it.value.toString() }, body, headers
            ).execute()
            val json = resp.body()
            NetworkManager.responseHandler.recordResponse(resp)
            response = NetworkManager.gson.fromJson(json, GuideTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A failed or missing guide is still returned but leaves the old cache in place; with
        // ignoreCache, a good response replaces it.
        response?.takeIf { it.baseResp?.isCountZero() == true }?.also { cachedGuide = it }

        return response
    }

    @WorkerThread
    fun fetchTags(): NewbiePreferTagResp? {
        val queryMap: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        var response: NewbiePreferTagResp? = null
        try {
            val resp = NetworkManager.api.postJson(
                "/user/tags", queryMap.mapValues { it.value.toString() }, body, headers
            ).execute()
            val json = resp.body()
            NetworkManager.responseHandler.recordResponse(resp)
            response = NetworkManager.gson.fromJson(json, TagsTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    @WorkerThread
    fun fetchRecommend(): NewbieNpcResp? {
        val queryMap: Map<String, Any> = emptyMap()
        val body = JsonObject()
        val headers: Map<String, String> = emptyMap()
        var response: NewbieNpcResp? = null
        try {
            val resp = NetworkManager.api.postJson(
                "/user/new/recommend", queryMap.mapValues { it.value.toString() }, body, headers
            ).execute()
            val json = resp.body()
            NetworkManager.responseHandler.recordResponse(resp)
            response = NetworkManager.gson.fromJson(json, RecommendTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    private class TagsTypeToken : TypeToken<NewbiePreferTagResp>()
    private class GuideTypeToken : TypeToken<HomeConfig>()
    private class RecommendTypeToken : TypeToken<NewbieNpcResp>()
}
