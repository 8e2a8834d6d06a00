package unnamed

import android.util.Log
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Analytics events of NPC creation: portrait (avatar) generation and editing, the preview and
 * timbre pages, topics and the photo album. Each call sends one event through SensorsDataAPI and
 * writes it to logcat under [TAG].
 *
 * Properties: null values are left out; numbers and booleans are sent as they are; text is cut to
 * [MAX_VALUE_BYTES] UTF-8 bytes; any other object is sent as its JSON text. "Param bags"
 * (trackParams, eventParams, pageParams, params) may be a UgcEventParams, a Map, or any object
 * whose JSON form is an object; their entries become top-level properties. Functions with named
 * optional parameters serve callers that know different fields of the same event.
 */
object PortraitEventTracker {

    private const val TAG = "PortraitEventTracker"

    /**
     * Longest text property in UTF-8 bytes. SensorsData trims longer string values, so text is cut
     * here first, on a character boundary.
     */
    private const val MAX_VALUE_BYTES = 8191

    /** The topic create/edit page's confirm button. */
    fun trackTopicConfirm(
        entrance: String?,
        topicGroupId: Any?,
        npcGroupId: Any?,
        topicType: Any?,
        topicName: String?,
        topicDesc: String?,
        topicOpinion: String?,
        topicOpinionRefer: String?
    ) {
        send(
            "topic_confirm_click", null,
            "entrance" to entrance,
            "topic_group_id" to topicGroupId,
            "npc_group_id" to npcGroupId,
            "topic_type" to topicType,
            "topic_name" to topicName,
            "topic_desc" to topicDesc,
            "topic_opinion" to topicOpinion,
            "topic_opinion_refer" to topicOpinionRefer
        )
    }

    /** The portrait step's "next"/skip after a portrait was made or picked. */
    fun trackPortraitConfirmNextStep(
        baseDesc: String? = null,
        extraDesc: String? = null,
        imageUrl: String? = null,
        trackParams: Any? = null,
        materialId: Any? = null,
        taskId: String? = null,
        resourceStatus: Any? = null,
        materialFrom: Any? = null
    ) {
        send(
            "portrait_next_step_click", trackParams,
            "image_recognition_result" to baseDesc,
            "image_recognition_result_extra" to extraDesc,
            "confirmed_image_url" to imageUrl,
            "material_id" to materialId,
            "task_id" to taskId,
            "resource_status" to resourceStatus,
            "material_from" to materialFrom
        )
    }

    /** The portrait step's upload button. */
    fun trackUploadClick(trackParams: Any?) {
        send("portrait_upload_click", trackParams)
    }

    /** Opening the crop/tailor editor on the current portrait. */
    fun trackPortraitTailorClick(
        imageRecognitionResult: String? = null,
        imageRecognitionResultExtra: String? = null,
        confirmedImageUrl: String? = null,
        trackParams: Any? = null,
        materialId: Any? = null,
        taskId: String? = null,
        resourceStatus: Any? = null,
        materialFrom: Any? = null
    ) {
        send(
            "portrait_tailor_click", trackParams,
            "image_recognition_result" to imageRecognitionResult,
            "image_recognition_result_extra" to imageRecognitionResultExtra,
            "confirmed_image_url" to confirmedImageUrl,
            "material_id" to materialId,
            "task_id" to taskId,
            "resource_status" to resourceStatus,
            "material_from" to materialFrom
        )
    }

    /** Asking for another portrait while one is shown. */
    fun trackPortraitChangeClick(
        imageRecognitionResult: String? = null,
        confirmedImageUrl: String? = null,
        confirmedText: String? = null,
        finish_reason: Any? = null,
        trackParams: Any? = null,
        materialId: Any? = null,
        taskId: String? = null,
        resourceStatus: Any? = null,
        styleData: Any? = null,
        materialFrom: Any? = null
    ) {
        send(
            "portrait_change_click", trackParams,
            "image_recognition_result" to imageRecognitionResult,
            "confirmed_image_url" to confirmedImageUrl,
            "confirmed_text" to confirmedText,
            "finish_reason" to finish_reason,
            "material_id" to materialId,
            "task_id" to taskId,
            "resource_status" to resourceStatus,
            "style_data" to styleData,
            "material_from" to materialFrom
        )
    }

    /** Generating a portrait from a written description; [detail] is sent as its JSON text. */
    fun trackPortraitDetail(detail: Any?, trackParams: Any?) {
        send("portrait_generate_click", trackParams, "portrait_detail" to detail)
    }

    /** The portrait page was shown. */
    fun trackPortraitPageView(trackParams: Any? = null, materialFrom: Any? = null) {
        send("portrait_page_view", trackParams, "material_from" to materialFrom)
    }

    /** Replacing one of the generated portraits of a batch. */
    fun trackReplaceClick(
        descType: String?,
        batchId: String?,
        url: String?,
        page: Int?,
        portraitDetail: String?,
        eventParams: UgcEventParams?,
        extraKVs: Map<String, Any?> = emptyMap()
    ) {
        send(
            "portrait_replace_click", eventParams,
            "desc_type" to descType,
            "batch_id" to batchId,
            "url" to url,
            "page" to page,
            "portrait_detail" to portraitDetail,
            extras = extraKVs
        )
    }

    /** Confirming one generated portrait of a batch. */
    fun trackPortraitConfirmClick(
        traceId: Any?,
        batchId: String?,
        url: String?,
        page: Int?,
        eventParams: UgcEventParams?,
        extraKVs: Map<String, Any?> = emptyMap()
    ) {
        send(
            "portrait_confirm_click", eventParams,
            "trace_id" to traceId,
            "batch_id" to batchId,
            "url" to url,
            "page" to page,
            extras = extraKVs
        )
    }

    /** Leaving the NPC preview page without creating. */
    fun trackPreviewCancel(eventParams: Any?) {
        send("npc_preview_cancel_click", eventParams)
    }

    /** The NPC preview page was shown. */
    fun trackPreviewPageView(eventParams: Any?) {
        send("npc_preview_page_view", eventParams)
    }

    /** The timbre (voice) page was shown. */
    fun trackTimbrePageView(pageParams: Any?) {
        send("timbre_page_view", pageParams)
    }

    /**
     * A generated portrait became visible: either a batch item (descType, batchId, url,
     * eventParams, extraKVs) or the edited bust ([modifyDetail], [materialFrom]).
     */
    fun trackPortraitView(
        modifyDetail: String? = null,
        materialFrom: Any? = null,
        descType: String? = null,
        batchId: String? = null,
        url: String? = null,
        eventParams: UgcEventParams? = null,
        extraKVs: Map<String, Any?> = emptyMap()
    ) {
        send(
            "portrait_view", eventParams,
            "modify_detail" to modifyDetail,
            "material_from" to materialFrom,
            "desc_type" to descType,
            "batch_id" to batchId,
            "url" to url,
            extras = extraKVs
        )
    }

    /** A description tag was tapped; [labelType] is 1 look, 2 expression, 3 environment, 0 other. */
    fun trackLabelClick(labelType: Int, eventParams: UgcEventParams?) {
        send("portrait_label_click", eventParams, "label_type" to labelType)
    }

    /** A photo of the album was opened; [position] is 1-based. */
    fun trackAlbumPhotoClick(imageUrl: String?, position: Int) {
        send("album_photo_click", null, "image_url" to imageUrl, "position" to position)
    }

    /** Feedback sent on one portrait; [avatar] is sent as its JSON text. */
    fun trackFeedbackConfirm(
        avatar: Any?,
        eventParams: UgcEventParams?,
        reasonType: String?,
        reasonDetail: String?,
        extraKVs: Map<String, Any?> = emptyMap()
    ) {
        send(
            "portrait_feedback_confirm_click", eventParams,
            "avatar" to avatar,
            "reason_type" to reasonType,
            "reason_detail" to reasonDetail,
            extras = extraKVs
        )
    }

    /** The NPC image editor's enlarge action. */
    fun trackNpcEnlargeClick(npcId: Any?, labelId: String?, params: Any?) {
        send("npc_enlarge_click", params, "npc_id" to npcId, "label_id" to labelId)
    }

    /** The crop/tailor editor returned an edited portrait. */
    fun trackPortraitTailorFinish(
        sessionId: Any?,
        templateId: String?,
        engineName: Any?,
        eventParams: UgcEventParams?
    ) {
        send(
            "portrait_tailor_finish", eventParams,
            "session_id" to sessionId,
            "template_id" to templateId,
            "engine_name" to engineName
        )
    }

    /**
     * [text] cut to at most [maxBytes] UTF-8 bytes, never inside a character (a surrogate pair
     * counts as one 4-byte character). Shorter text is returned unchanged.
     */
    fun truncateToMaxBytes(text: String, maxBytes: Int = MAX_VALUE_BYTES): String {
        var bytes = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val size = when {
                cp < 0x80 -> 1
                cp < 0x800 -> 2
                cp < 0x10000 -> 3
                else -> 4
            }
            if (bytes + size > maxBytes) return text.substring(0, i)
            bytes += size
            i += Character.charCount(cp)
        }
        return text
    }

    /**
     * Builds the properties (bag entries first, then [fields], then [extras], later keys winning),
     * logs the event and sends it. Failures are logged, never thrown to the caller.
     */
    private fun send(
        event: String,
        bag: Any?,
        vararg fields: Pair<String, Any?>,
        extras: Map<String, Any?> = emptyMap()
    ) {
        val props = JSONObject()
        try {
            bagEntries(bag).forEach { (key, value) -> putValue(props, key, value) }
            fields.forEach { (key, value) -> putValue(props, key, value) }
            extras.forEach { (key, value) -> putValue(props, key, value) }
            Log.d(TAG, "$event $props")
            SensorsDataAPI.sharedInstance().track(event, props)
        } catch (t: Throwable) {
            Log.w(TAG, "track $event failed", t)
        }
    }

    private fun bagEntries(bag: Any?): Map<String, Any?> = when (bag) {
        null -> emptyMap()
        is UgcEventParams -> bag.toMap()
        is Map<*, *> -> bag.entries.associate { (key, value) -> key.toString() to value }
        else -> {
            val tree = GsonHolder.gson.toJsonTree(bag)
            if (tree is JsonObject) {
                tree.entrySet().associate { (key, value) ->
                    key to when {
                        value.isJsonNull -> null
                        value is JsonPrimitive && value.isNumber -> value.asNumber
                        value is JsonPrimitive && value.isBoolean -> value.asBoolean
                        value is JsonPrimitive -> value.asString
                        else -> value.toString()
                    }
                }
            } else {
                mapOf("params" to bag.toString())
            }
        }
    }

    private fun putValue(props: JSONObject, key: String, value: Any?) {
        val normalized: Any = when (value) {
            null -> return
            is Number, is Boolean -> value
            is CharSequence -> truncateToMaxBytes(value.toString())
            is Enum<*> -> value.name
            else -> truncateToMaxBytes(GsonHolder.gson.toJson(value))
        }
        props.put(key, normalized)
    }
}
