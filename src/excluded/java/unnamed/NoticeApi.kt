package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object NoticeApi {
  /**
   * Blocks on execute(), so it must run off the main thread. Any exception, including a parse
   * failure, yields null.
   */
  @WorkerThread
  fun getGroupInfo(group: Int): GroupInfo? {
    val params = JsonUtils.jsonOf("group" to group)
    return try {
      NetworkManager.getApi().postJson(
        "/notice/get_group_info",
        emptyMap<String, Any>().mapValues { it.value.toString() },
        params,
        emptyMap()
      ).execute().also { resp ->
        NetworkManager.getResponseHandler().recordResponse(resp)
      }.body()?.let {
        // A null body yields null rather than an empty GroupInfo.
        NetworkManager.getGson().fromJson<GroupInfo>(it, object : TypeToken<GroupInfo>() {}.type)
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
    val params = JsonUtils.jsonOf("page" to page, "size" to size, "group" to group)
    return try {
      NetworkManager.getApi().postJson(
        path = "/notice/get_notice_messages",
        query = emptyMap<String, Any>().mapValues { it.value.toString() },
        body = params,
        header = emptyMap(),
      ).execute().also { resp ->
        NetworkManager.getResponseHandler().recordResponse(resp)
      }.body()?.let { NetworkManager.getGson().fromJson<PagingNoticeResp>(it, object : TypeToken<PagingNoticeResp>() {}.type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  @WorkerThread
  fun getUnreadNoticeCount(): Int {
    val params = JsonObject()
    val result = try {
      NetworkManager.getApi().postJson(
        path = "/notice/get_unread_notice_number",
        query = emptyMap<String, Any>().mapValues { it.value.toString() },
        body = params,
        header = emptyMap(),
      ).execute().also { resp ->
        NetworkManager.getResponseHandler().recordResponse(resp)
      }.body()?.let { NetworkManager.getGson().fromJson<UnreadCountResp>(it, object : TypeToken<UnreadCountResp>() {}.type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
    // Stays 0 on network failure, a null baseResp or a failed check, so those cases look the same
    // as no unread notices.
    var count = 0
    if (result != null) {
      val baseResp = result.baseResp()
      // The unread count is used only when ApiResultChecker.isCountZero accepts the base response.
      if (baseResp != null && ApiResultChecker.isCountZero(baseResp)) {
        count = result.unreadCount() ?: 0
      }
    }
    return count
  }

  const val TYPE_GENERAL = 1
  const val TYPE_GROUP = 2
}
