/*
 * Keeps the guide-display flags and a chat-page entry counter as MmkvProperty delegates over
 * ConversationRepository.repo, together with an in-memory copy of the guide info fetched from the
 * server. Each flag has its own key and the default given at declaration. fetchGuideInfo makes a
 * blocking network call, so it must run off the main thread. A result replaces the cache only when
 * its baseResp reports success.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty

object GuideState {
    /**
     * The last successful guide response; fetchGuideInfo returns copy() of it rather than this
     * instance.
     */
    var cachedGuideInfo: GuideParams? = null

    var hasShownChatNewbieGuide by ConversationRepository.repo.preference("has_shown_chat_newbie_guide", false)

    var hasShownChatSideFunctionGuide by ConversationRepository.repo.preference(
        "has_shown_chat_side_function_guide",
        false
    )

    var hasShownClickBubbleGuide by ConversationRepository.repo.preference("has_shown_click_bubble_guide", false)

    var hasShownPressBubbleGuide by ConversationRepository.repo.preference("has_shown_press_bubble_guide", false)

    var hasShownFunctionPanelGuide by ConversationRepository.repo.preference("has_shown_function_panel_guide", false)

    var hasShownChatCountGuide by ConversationRepository.repo.preference("has_shown_chat_count_guide", false)

    var hasShownChatRewriteGuide by ConversationRepository.repo.preference("has_shown_chat_rewrite_guide", false)

    /**
     * The Int default makes preference take its Int branch, so the stored value stays an Int.
     */
    var chatPageEnterTimes by ConversationRepository.repo.preference("chat_page_enter_times", 0)

    @WorkerThread
    fun fetchGuideInfo(ignoreCache: Boolean = false): GuideParams? {
        // Passing ignoreCache = true skips the cached value and always makes the network call.
        if (!ignoreCache) {
            cachedGuideInfo?.let { return it.copy() }
        }
        // Query params and headers are empty, so stringParams is an empty map.
        val params: Map<String, Any>? = mapOf()
        val header: Map<String, String> = mapOf()
        var parsed: Any? = null
        try {
            val api = NetworkManager.api
            val stringParams = params?.mapValues { it.value.toString() }
            // execute() blocks the calling thread until the response arrives, which is why the
            // method is @WorkerThread.
            val resp = api.fetchHeaders("/conversation/info/guide_info", stringParams, header).execute()
            val body = resp.body()
            NetworkManager.responseHandler.recordResponse(resp)
            parsed = if (GuideParams::class == String::class) {
                body as? GuideParams
            } else {
                // The anonymous TypeToken subclass gives Gson the full GuideParams type to parse
                // the body into.
                NetworkManager.gson.fromJson(body, object : TypeToken<GuideParams>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val result = parsed as GuideParams?
        return result.also {
            // A failed response still goes back to the caller, but the previous cache stays in
            // place.
            if (it?.baseResp.isSuccess()) {
                cachedGuideInfo = it
            }
        }
    }

    // Builds the MMKV-backed delegate matching the property's value type
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> MMKV.preference(key: String, default: T): ReadWriteProperty<Any?, T> {
        // The delegates are built when GuideState is initialized, so a type outside these six
        // branches throws at that point.
        val property: MmkvProperty<*> = when (T::class) {
            Boolean::class -> MmkvProperty(Boolean::class, this, key, default as? Boolean)
            String::class -> MmkvProperty(String::class, this, key, default as? String)
            Int::class -> MmkvProperty(Int::class, this, key, default as? Int)
            Long::class -> MmkvProperty(Long::class, this, key, default as? Long)
            Float::class -> MmkvProperty(Float::class, this, key, default as? Float)
            Double::class -> MmkvProperty(Double::class, this, key, default as? Double)
            else -> throw IllegalStateException("Type:" + T::class.simpleName + " not supported by MMKV")
        }
        // The unchecked cast holds because the chosen branch's class matches T.
        return property as ReadWriteProperty<Any?, T>
    }
}
