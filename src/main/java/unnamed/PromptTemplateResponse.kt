/*
 * Gson model of a prompt-template reply; each field is filled from its snake_case JSON key, and
 * every field is nullable, so any key missing from the JSON stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PromptTemplateResponse(
    @SerializedName("created_prompt")
    val createdPrompt: String?,
    @SerializedName("preview_prompt")
    val previewPrompt: String?,
    @SerializedName("template_text")
    val templateText: List<String>?,
    @SerializedName("word_mark")
    val wordMark: List<HighlightRange>?,
    @SerializedName("base_resp")
    val baseResp: StatusResponse?
)
