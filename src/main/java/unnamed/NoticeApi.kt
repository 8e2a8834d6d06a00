/*
 * Blocking wrappers for three notice endpoints: each posts a JSON body with no query params or
 * headers, hands the raw response to the shared handler, and parses the body with Gson. Any
 * exception is printed and turned into null, which getUnreadNoticeCount further reduces to zero.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object NoticeApi {
  /**
   * Marked for a background thread because execute is called synchronously; returns null when the
   * body is null or any step throws.
   */
  @WorkerThread
  fun getGroupInfo(group: Int): GroupInfo? {
    val params = JsonUtils.toJsonObject("group" to group)
    return try {
      NetworkManager.api.postJson(
        "/notice/get_group_info",
        emptyMap<String, Any>().mapValues { it.value.toString() },
        params,
        emptyMap()
      ).execute().also { resp ->
        NetworkManager.responseHandler.recordResponse(resp)
      }.body()?.let {
        // The anonymous TypeToken subclass supplies the target type for Gson's generic fromJson.
        NetworkManager.gson.fromJson<GroupInfo>(it, object : TypeToken<GroupInfo>() {}.type)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  @WorkerThread
  fun getNoticeMessages(
    group: Int,
    page: Int,
    size: Int? = 10
  ): PagingNoticeResp? {
    // size defaults to 10, but a caller may pass null, which is then handed to toJsonObject as a
    // null value.
    val params = JsonUtils.toJsonObject("page" to page, "size" to size, "group" to group)
    return try {
      NetworkManager.api.postJson(
        path = "/notice/get_notice_messages",
        params = emptyMap<String, Any>().mapValues { it.value.toString() },
        body = params,
        headers = emptyMap(),
      ).execute().also { resp ->
        NetworkManager.responseHandler.recordResponse(resp)
      }.body()?.let { NetworkManager.gson.fromJson<PagingNoticeResp>(it, object : TypeToken<PagingNoticeResp>() {}.type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  @WorkerThread
  fun getUnreadNoticeCount(): Int {
    val params = JsonObject()
    val result = try {
      NetworkManager.api.postJson(
        path = "/notice/get_unread_notice_number",
        params = emptyMap<String, Any>().mapValues { it.value.toString() },
        body = params,
        headers = emptyMap(),
      ).execute().also { resp ->
        NetworkManager.responseHandler.recordResponse(resp)
      }.body()?.let { NetworkManager.gson.fromJson<UnreadCountResp>(it, object : TypeToken<UnreadCountResp>() {}.type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
    // Falls back to 0 when the request failed, baseResp is missing, isCountZero rejects it, or
    // unreadCount is null, so callers cannot tell an error from no unread notices.
    var count = 0
    if (result != null) {
      val baseResp = result.baseResp
      // The unread count is used only when isCountZero accepts the base response.
      if (baseResp != null && baseResp.isCountZero()) {
        count = result.unreadCount ?: 0
      }
    }
    return count
  }

  /**
   * Notice type codes; none of the requests in this object use them.
   */
  const val TYPE_GENERAL = 1
  const val TYPE_GROUP = 2
}
